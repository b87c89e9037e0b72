package co.rentenor.shell.jsbridge.jssdk.image.adapter;

import android.content.Context;
import android.support.v7.widget.dt;
import android.support.v7.widget.es;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import co.rentenor.shell.jsbridge.Drawable;
import co.rentenor.shell.jsbridge.Layout;
import co.rentenor.shell.jsbridge.Strings;
import co.rentenor.shell.jsbridge.jssdk.image.b.ImageFolder;

import com.bumptech.glide.h_2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 文件夹适配器
 */
public final class FolderAdapter extends dt {
    public OnFolderSelectListener listener;//点击监听
    public List<ImageFolder> folders = new ArrayList<>();//文件夹
    int selectedPosition = 0;//选中位置
    private Context context;//上下文

    /**
     * 构造
     * @param context 上下文
     */
    public FolderAdapter(Context context) {
        this.context = context;
    }

    @Override
    public final int a() {
        return folders.size();
    }

    @Override
    public final es a(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(Layout.item_folder, parent, false);
        return new FolderViewHolder(this, view);
    }

    @Override
    public final void a(es viewHolder, int position) {
        FolderViewHolder holder = (FolderViewHolder) viewHolder;
        ImageFolder folder = folders.get(position);
        h_2.b(context).a(new File(folder.cover)).c(Drawable.ic_placeholder).d(Drawable.ic_placeholder).f().a(holder.cover);
        holder.folderName.setText(folder.name);
        holder.imageCount.setText(context.getString(Strings.image_num_postfix, folder.count));
        holder.selectedMark.setVisibility(selectedPosition == position ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(new FolderClickListener(this, position, folder));
    }
}
