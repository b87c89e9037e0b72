/*
 * Caches the picture and check views of one grid item, found once by id. ImageAdapter binds the
 * image into picture and uses check's selected state to decide whether a tap adds or removes.
 */
package co.rentenor.shell.jsbridge.jssdk.image.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import co.rentenor.shell.jsbridge.Id;

final class PictureViewHolder extends RecyclerView.ViewHolder {
    View itemView;
    ImageView picture;//图片
    ImageView check;//复选框

    /**
     * 构造
     * @param itemView 项视图
     */
    public PictureViewHolder(View itemView) {
        super(itemView);

        this.itemView = itemView;
        this.picture = (ImageView) itemView.findViewById(Id.picture);
        this.check = (ImageView) itemView.findViewById(Id.check);
    }
}
