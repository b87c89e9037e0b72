/*
 * Holder for the camera tile that ImageAdapter shows as the first grid item when the camera is
 * enabled.
 */
package co.rentenor.shell.jsbridge.jssdk.image.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

final class CameraViewHolder extends RecyclerView.ViewHolder {
    View itemView;

    public CameraViewHolder(View itemView) {
        super(itemView);
        this.itemView = itemView;
    }
}
