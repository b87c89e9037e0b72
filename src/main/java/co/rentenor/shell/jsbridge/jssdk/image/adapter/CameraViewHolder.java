package co.rentenor.shell.jsbridge.jssdk.image.adapter;

import android.support.v7.widget.es;
import android.view.View;

final class CameraViewHolder extends es {
    View itemView;

    public CameraViewHolder(View itemView) {
        super(itemView);
        this.itemView = itemView;
    }
}
