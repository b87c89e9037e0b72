/*
 * Handler bound to the constructing thread's Looper that keeps one BridgeActivity as a strong
 * field and a second, the owner, only through a WeakReference.
 */
package co.rentenor.shell.jsbridge;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

final class WeakActivityHandler extends Handler
{

    public WeakActivityHandler(BridgeActivity activity, BridgeActivity owner)
    {
        super();
        this.activity = activity;
        activityRef = new WeakReference<>(owner);
    }

    public final void handleMessage(Message message)
    {
        activityRef.get();
        int what = message.what;
    }

    private final WeakReference<BridgeActivity> activityRef;
    final BridgeActivity activity;
}
