/*
 * Shows a bottom-anchored, full-width grid of share targets and carries out the chosen share.
 * ShareManager must fill shareItems and set callback before show(), because onCreate, run during
 * show, binds the adapter that reads that list. A click checks that the target's app is installed,
 * builds ShareParams from the four strings given at construction and hands them to a target from
 * ShareTargetFactory, or starts an email chooser or SMS screen. A once-a-second task keeps the
 * column count in step with orientation until dismissal.
 */
package co.rentenor.shell.jsbridge.jssdk.share;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.Toast;

import co.rentenor.shell.jsbridge.Id;
import co.rentenor.shell.jsbridge.Layout;
import co.rentenor.shell.jsbridge.StyleIds;
import co.rentenor.shell.jsbridge.Strings;

import java.util.List;

public final class ShareDialog extends Dialog implements AdapterView.OnItemClickListener {

	/**
	 * Share content given at construction; every platform branch reads from these.
	 */
	private String title, desc, imgUrl, link;

	GridView gridView;
	private Button cancelButton;
	List<ShareItem> shareItems;
	ShareCallback callback;
	/**
	 * Created on the thread that builds the dialog, so the column task runs on that thread's
	 * looper.
	 */
	Handler handler = new Handler();
	Runnable orientationTask = new ColumnUpdateTask(this);
	/**
	 * Orientation the grid was last laid out for, in the 0/1 form returned by getOrientation.
	 */
	int orientation;

	public ShareDialog(Context context, String title, String desc, String imgUrl, String link) {
		super(context, StyleIds.ShareDialogTheme);
		this.title = title;
		this.desc = desc;
		this.imgUrl = imgUrl;
		this.link = link;
	}
	
	// 1 when the display is wider than high, otherwise 0
	public final int getOrientation() {
        Point size = new Point();
        // Measures the current display size, so the result follows rotation; a square display
        // counts as 0.
        getWindow().getWindowManager().getDefaultDisplay().getSize(size);
        return size.x > size.y ? 1 : 0;
    }

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(Layout.dlg_share);
		gridView = (GridView) findViewById(Id.gv_share);
		cancelButton = (Button) findViewById(Id.btn_cancelShare);
		cancelButton.setOnClickListener(new CancelClickListener(this));
        Window window = getWindow();
        
        View decorView = window.getDecorView();
        int horizontalPadding = 0;
        int verticalPadding = 0;
        // All padding is zeroed on the decor view so the panel can reach both screen edges with
        // the match-parent width set below.
        decorView.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        window.setGravity(Gravity.BOTTOM);
		// Portrait gets 4 columns and landscape 6, the same mapping ColumnUpdateTask applies on
		// later changes.
		if (getOrientation() == 0) {
			orientation = 0;
			gridView.setNumColumns(4);
		} else {
			gridView.setNumColumns(6);
			orientation = 1;
		}
		gridView.setAdapter(new ShareItemAdapter(this));
		gridView.setOnItemClickListener(this);
		// Starts the orientation polling loop; the dismiss listener registered next removes it.
		handler.postDelayed(orientationTask, 1000);
		setOnDismissListener(new DismissListener(this));
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ShareItem item = shareItems.get(position);
		
		// check application installed
		if (!item.packageName.isEmpty()) {
		    boolean isInstalled = isAppInstalled(item.packageName);
		    if (!isInstalled) {
		        String appName = item.title;
		        // Both WeChat targets share this package, so the tip names WeChat rather than the
		        // item's own title, e.g. for the Moments item.
		        if (item.packageName.equals("com.tencent.mm")) {
		            appName = getContext().getString(Strings.share_platform_wechat);
		        }
	            Toast.makeText(getContext(), getContext().getString(Strings.share_platform_uninstalled_tip) + appName, Toast.LENGTH_SHORT).show();
	            // Returning here leaves the dialog open so another target can be picked.
	            return;
		    }
		}
		
		if ("SinaWeibo".equals(item.platform)) {
			ShareParams params = new ShareParams();
			params.title = title;
			params.summary = desc;
			params.imageUrl = imgUrl;
			params.targetUrl = link;
			SharePlatform shareTarget = ShareTargetFactory.create("SinaWeibo");
			// The callback is stored statically before sharing, so SDK listeners that fire later
			// report to this dialog's callback.
			SharePlatform.setShareCallback(callback);
			shareTarget.share(params);
		} else if ("QQ".equals(item.platform)) {
		    ShareParams params = new ShareParams();
            params.title = title;
            params.summary = desc;
            params.imageUrl = imgUrl;
            params.targetUrl = link;
            SharePlatform shareTarget = ShareTargetFactory.create("QQ");
            SharePlatform.setShareCallback(callback);
            shareTarget.share(params);
		} else if ("QZone".equals(item.platform)) {
		    ShareParams params = new ShareParams();
            params.title = title;
            params.targetUrl = link;
            // QZone falls back to the title when the description is empty or null.
            params.summary = TextUtils.isEmpty(desc) ? title : desc;
            params.imageUrl = imgUrl;
            SharePlatform shareTarget = ShareTargetFactory.create("QZone");
            SharePlatform.setShareCallback(callback);
            shareTarget.share(params);
		} else if ("Wechat".equals(item.platform)) {
		    ShareParams params = new ShareParams();
            params.title = title;
            params.summary = desc;
            params.imageUrl = imgUrl;
            params.targetUrl = link;
            SharePlatform shareTarget = ShareTargetFactory.create("Wechat");
            SharePlatform.setShareCallback(callback);
            shareTarget.share(params);
		} else if ("WechatMoments".equals(item.platform)) {
		    ShareParams params = new ShareParams();
            params.title = title;
            params.summary = desc;
            params.imageUrl = imgUrl;
            params.targetUrl = link;
            SharePlatform shareTarget = ShareTargetFactory.create("WechatMoments");
            SharePlatform.setShareCallback(callback);
            shareTarget.share(params);
		} else if ("Email".equals(item.platform)) {
			// The email carries only the title as subject and desc as body, sent through a system
			// chooser.
			Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
			emailIntent.setType("text/plain");
			emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, title);

			emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, desc);
			getContext().startActivity(Intent.createChooser(emailIntent, getContext().getString(Strings.share_email_title)));
		} else if ("ShortMessage".equals(item.platform)) {
			Uri uri = Uri.parse("smsto:");
			Intent smsIntent = new Intent(Intent.ACTION_VIEW, uri);
			// Parts are joined with newlines, skipping empty ones: title A, empty desc and link L
			// give A, a newline, then L; with an empty title the body starts with a newline.
			StringBuilder smsBody = new StringBuilder();
	        if (!TextUtils.isEmpty(title)) {
	            smsBody.append(title);
	        }
	        if (!TextUtils.isEmpty(desc)) {
	            smsBody.append("\n");
	            smsBody.append(desc);
	        }
	        if (!TextUtils.isEmpty(link)) {
	            smsBody.append("\n");
	            smsBody.append(link);
	        }
	        smsIntent.putExtra("sms_body", smsBody.toString()); 
	        smsIntent.setDataAndType(uri, "vnd.android-dir/mms-sms");
	        getContext().startActivity(smsIntent);
		}
		// Every branch that reaches here closes the panel, including an unmatched platform, which
		// does nothing else.
		dismiss();
	}

	/**
	 * Scans all installed packages linearly, comparing names case-insensitively, and stops at the
	 * first match.
	 */
	protected boolean isAppInstalled(String packageName) {
	    boolean installed = false;
	    // check application installed
        List<PackageInfo> packages = getContext().getPackageManager().getInstalledPackages(0);
        for (int i = 0; i < packages.size(); i++) {
            PackageInfo packageInfo = packages.get(i);
            if (packageInfo.packageName.equalsIgnoreCase(packageName)) {
                installed = true;
                break;
            }
        }
        return installed;
    }

	@Override
	public final void show() {
		super.show();
	}
}
