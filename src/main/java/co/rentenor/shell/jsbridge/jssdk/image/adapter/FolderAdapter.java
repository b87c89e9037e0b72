/*
 * Lists image folders, each row with a cover thumbnail loaded by Glide, its name, an image count
 * and a mark on the selected row. selectedPosition is shared with FolderClickListener, which
 * updates it, refreshes the list and passes the chosen folder's name and images to listener. The
 * folders list is public and read directly on each bind; this class never notifies anyone when the
 * list changes.
 */
package co.rentenor.shell.jsbridge.jssdk.image.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import co.rentenor.shell.jsbridge.Mipmap;
import co.rentenor.shell.jsbridge.Layout;
import co.rentenor.shell.jsbridge.Strings;
import co.rentenor.shell.jsbridge.jssdk.image.b.ImageFolder;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 文件夹适配器
 */
public final class FolderAdapter extends RecyclerView.Adapter {
    public OnFolderSelectListener listener;//点击监听
    public List<ImageFolder> folders = new ArrayList<>();//文件夹
    /**
     * Starts at 0, so the first folder shows the mark before any click.
     */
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
    public final int getItemCount() {
        return folders.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(Layout.item_folder, parent, false);
        return new FolderViewHolder(this, view);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        FolderViewHolder holder = (FolderViewHolder) viewHolder;
        ImageFolder folder = folders.get(position);
        // The cover is loaded from a file path; if loading fails, the placeholder is shown.
        Glide.with(context).load(new File(folder.cover)).placeholder(Mipmap.ic_placeholder).error(Mipmap.ic_placeholder).centerCrop().into(holder.cover);
        holder.folderName.setText(folder.name);
        holder.imageCount.setText(context.getString(Strings.image_num_postfix, folder.count));
        holder.selectedMark.setVisibility(selectedPosition == position ? View.VISIBLE : View.GONE);
        // A new listener is created on each bind so it captures this row's position and folder.
        holder.itemView.setOnClickListener(new FolderClickListener(this, position, folder));
    }
}
