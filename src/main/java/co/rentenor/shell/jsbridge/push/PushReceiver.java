/*
 * Receives JPush broadcasts and branches on the intent action; the registration branch is the one
 * that keeps anything, saving the device's registration id through AppPreferences.
 */
package co.rentenor.shell.jsbridge.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import co.rentenor.shell.jsbridge.app.AppPreferences;

/**
 * 自定义接收器
 */
public class PushReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();

		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
			// Bundle.getString yields null when the extra is missing, and that null is what
			// setPushId then receives.
			AppPreferences.setPushId(context, bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID));
		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			new StringBuilder("[PushReceiver] 接收到推送下来的自定义消息: ").append(bundle.getString(JPushInterface.EXTRA_MESSAGE));
		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
			bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
		} else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
			new StringBuilder("[PushReceiver] 用户收到到RICH PUSH CALLBACK: ").append(bundle.getString(JPushInterface.EXTRA_EXTRA));
		} else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
			// Defaults to false when the broadcast carries no connection-state extra.
			boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
			new StringBuilder("[PushReceiver]").append(intent.getAction()).append(" connected state change to ").append(connected);
		} else {
			new StringBuilder("[PushReceiver] Unhandled intent - ").append(intent.getAction());
		}
	}
}
