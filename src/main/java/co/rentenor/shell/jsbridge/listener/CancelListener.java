/*
 * Click handler with an empty body, so pressing it runs no code here.
 */
package co.rentenor.shell.jsbridge.listener;

import android.view.View;

/**
 * "Later" on the upgrade dialog: the dialog closes itself and nothing else happens.
 */
public class CancelListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
    }
}
