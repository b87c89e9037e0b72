package co.rentenor.shell.jsbridge;

import co.rentenor.shell.lionmall.R;

/**
 * Layout resource ids, named as in R.layout.
 */
public final class Layout {
    public static final int activity_assistant_web_view = R.layout.activity_assistant_web_view;
    public static final int activity_main = R.layout.activity_main;
    public static final int dlg_share = R.layout.dlg_share;
    public static final int dlg_share_item = R.layout.dlg_share_item;
    public static final int item_camera = R.layout.item_camera;
    public static final int item_folder = R.layout.item_folder;
    public static final int item_picture = R.layout.item_picture;
    public static final int loading_dialog = R.layout.loading_dialog;
}
