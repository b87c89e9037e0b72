/*
 * Feeds the share dialog's shareItems list to its grid, reading the list live so a
 * notifyDataSetChanged redraw picks up its current contents.
 */
package co.rentenor.shell.jsbridge.jssdk.share;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import co.rentenor.shell.jsbridge.Id;
import co.rentenor.shell.jsbridge.Layout;

final class ShareItemAdapter extends BaseAdapter {

	final ShareDialog dialog;

	public ShareItemAdapter(ShareDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final int getCount() {
		// Throws if shareItems is still null, so the list must be set before the adapter is
		// attached.
		return dialog.shareItems.size();
	}

	@Override
	public final Object getItem(int position) {
		// Always null here and 0 below; click handling reads shareItems by position instead.
		return null;
	}

	@Override
	public final long getItemId(int position) {
		return 0;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView; 
		// Recycled cells are reused as they are; only the icon and label are rebound below.
		if (view == null) {
			LayoutInflater inflater = LayoutInflater.from(dialog.getContext());
			view = inflater.inflate(Layout.dlg_share_item, null);
		}
		ShareItem item = dialog.shareItems.get(position);
		ImageView imgView = (ImageView) view.findViewById(Id.iv_shareItem);
		TextView textView = (TextView) view.findViewById(Id.tv_shareItem);
		imgView.setImageResource(item.iconRes);
		textView.setText(item.title);
		return view;
	}

}
