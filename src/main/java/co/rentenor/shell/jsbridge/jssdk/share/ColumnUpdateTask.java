/*
 * Polls the share dialog's orientation once a second and, when it has changed, switches the grid
 * between 4 columns (0) and 6 columns (1) and redraws it.
 */
package co.rentenor.shell.jsbridge.jssdk.share;

final class ColumnUpdateTask implements Runnable {

    final ShareDialog dialog;

    ColumnUpdateTask(ShareDialog dialog) {
		this.dialog = dialog;
	}

    @Override
    public final void run() {
        int orientation = dialog.getOrientation();
        if (orientation != dialog.orientation) {
            if (orientation == 0) {
                dialog.gridView.setNumColumns(4);
            } else {
                dialog.gridView.setNumColumns(6);
            }
            dialog.orientation = orientation;
            ((ShareItemAdapter)dialog.gridView.getAdapter()).notifyDataSetChanged();
        }
        // Reposts itself unconditionally; only the dialog's dismiss listener stops the loop.
        dialog.handler.postDelayed(this, 1000);
    }

}
