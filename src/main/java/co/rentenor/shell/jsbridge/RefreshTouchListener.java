package co.rentenor.shell.jsbridge;

import android.view.MotionEvent;
import android.view.View;

final class RefreshTouchListener
    implements View.OnTouchListener
{

    RefreshTouchListener(BridgeActivity activity)
    {
        this.activity = activity;
    }

    /**
     * On the home page the WebView asks its parents not to intercept touches until the finger
     * lifts. Returning false still lets the event reach the view.
     */
    public final boolean onTouch(View view, MotionEvent event)
    {
        if(activity.webView.isAtHome())
            if(event.getAction() == MotionEvent.ACTION_UP)
                activity.webView.requestDisallowInterceptTouchEvent(false);
            else
                activity.webView.requestDisallowInterceptTouchEvent(true);
        return false;
    }

    final BridgeActivity activity;
}
