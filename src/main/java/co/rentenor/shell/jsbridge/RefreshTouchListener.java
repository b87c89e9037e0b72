package co.rentenor.shell.jsbridge;

import android.view.MotionEvent;
import android.view.View;

final class RefreshTouchListener
    implements android.view.View.OnTouchListener
{

    RefreshTouchListener(BridgeActivity activity)
    {
        this.activity = activity;
    }

    /**
     * On the home page the WebView asks its parents not to intercept touches until the finger
     * lifts (action 1 is ACTION_UP). Returning false still lets the event reach the view.
     */
    public final boolean onTouch(View view, MotionEvent motionevent)
    {
        if(activity.webView.isAtHome())
            if(motionevent.getAction() == 1)
                activity.webView.requestDisallowInterceptTouchEvent(false);
            else
                activity.webView.requestDisallowInterceptTouchEvent(true);
        return false;
    }

    final BridgeActivity activity;
}
