/*
 * Builds and shows a dialog from an inflated layout. Call order matters: create() must run first,
 * because it looks up every view and makes the Dialog. Before that the fields are null and every
 * setter or show() would throw. The setters only make a part visible and never hide one again.
 * show() decides from the two buttons' visibility whether the divider line appears, then shows the
 * dialog.
 */
package co.rentenor.shell.general.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import co.rentenor.shell.general.IdResources;
import co.rentenor.shell.jsbridge.Layout;

/**
 * Builder-style alert: title, message and up to two buttons. A button closes the dialog, then
 * calls its listener.
 */
public class MessageDialog {

    private final Context context;
    public Dialog dialog;
    public TextView titleView;
    public TextView messageView;
    private Button negativeButton;
    private Button positiveButton;
    private ImageView lineView;

    public MessageDialog(Context context) {
        this.context = context;
    }

    /**
     * Inflates with a null parent, so the root's layout params are dropped and the Dialog's window
     * sizes the content. The transparent window background lets the layout's own background show.
     */
    public MessageDialog create() {
        View view = LayoutInflater.from(context).inflate(Layout.loading_dialog, null);
        titleView = (TextView) view.findViewById(IdResources.txt_title);
        messageView = (TextView) view.findViewById(IdResources.txt_msg);
        negativeButton = (Button) view.findViewById(IdResources.btn_neg);
        positiveButton = (Button) view.findViewById(IdResources.btn_pos);
        lineView = (ImageView) view.findViewById(IdResources.img_line);
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return this;
    }

    public MessageDialog setTitle(String title) {
        // The title view is made visible only here, so a dialog built without setTitle keeps the
        // layout's own visibility for it.
        titleView.setText(title);
        titleView.setVisibility(View.VISIBLE);
        return this;
    }

    public MessageDialog setMessage(String message) {
        messageView.setText(message);
        messageView.setVisibility(View.VISIBLE);
        return this;
    }

    public MessageDialog setNegativeButton(String text, View.OnClickListener listener) {
        setButton(negativeButton, text, listener);
        return this;
    }

    public MessageDialog setPositiveButton(String text, View.OnClickListener listener) {
        setButton(positiveButton, text, listener);
        return this;
    }

    /**
     * Each call replaces the button's previous click listener. The button text and listener are
     * fixed by the last call for that button.
     */
    private void setButton(Button button, String text, final View.OnClickListener listener) {
        button.setText(text);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the listener runs, so a listener that opens
                // another dialog is not covered by this one. A null listener makes the button only
                // close the dialog.
                dialog.dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
    }

    public void show() {
        // The line is shown only when both buttons are visible. With one button, or none, it keeps
        // the layout's visibility.
        if (negativeButton.getVisibility() == View.VISIBLE && positiveButton.getVisibility() == View.VISIBLE) {
            lineView.setVisibility(View.VISIBLE);
        }
        dialog.show();
    }
}
