/*
 * Handles JPush broadcasts for the lionmall build. When a notification is opened, it reads the
 * "url" field from the JSON extra and turns a relative path into a full address using the stored
 * server address. It then opens the page in NotificationActivity through a styled WebViewBuilder.
 * An empty url or an extra that cannot be parsed opens MainActivity instead, and every other
 * broadcast action goes unchanged to PushReceiver.
 */
package co.rentenor.shell.lionmall;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import co.rentenor.shell.MainActivity;
import co.rentenor.shell.NotificationActivity;
import co.rentenor.shell.jsbridge.app.AppPreferences;
import co.rentenor.shell.jsbridge.WebViewBuilder;
import co.rentenor.shell.jsbridge.push.PushReceiver;

import org.json.JSONException;
import org.json.JSONObject;

public class ShellReceiver extends PushReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();

        // Only the notification-opened action is handled here; all other actions fall through to
        // the superclass call in the final else.
        if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            String extra = bundle.getString(JPushInterface.EXTRA_EXTRA);
            try {
                JSONObject json = new JSONObject(extra);
                // getString throws JSONException when the key is absent, so a missing "url" ends
                // in the catch block and opens MainActivity, just as an empty value does.
                String url = json.getString("url");
                if (!TextUtils.isEmpty(url)) {
                    // A value without an http or https scheme is treated as a path on the app's
                    // server, e.g. "/order/12" becomes the server address followed directly by
                    // "/order/12", with no separator added or removed.
                    if (!url.startsWith("http://") && !url.startsWith("https://"))
                        url = AppPreferences.getServerAddr(context) + url;
                    // launchWithClass receives the resolved url and the activity class to start,
                    // so the page opens in NotificationActivity using the lionmall theme, colours
                    // and animations.
                    new WebViewBuilder(context)
                            .setTheme(R.style.FinestWebViewTheme)
                            .clearTopPadding()
                            .setTitleColor(R.color.blackPrimaryDark)
                            .setUrlColor(R.color.blackPrimary)
                            .setButtonColor(R.color.finestWhite)
                            .setMenuColor(R.color.blackPrimaryLight)
                            .setProgressColor(R.color.finestWhite)
                            .setTextColor(R.color.actionsheet_blue)
                            .setDefaultElevation()
                            .setIconColor(R.color.blackPrimaryDark)
                            .setMenuTheme(R.drawable.selector_light_theme)
                            .setSdkLollipop()
                            .setMarginTop(R.dimen.defaultMenuTextPaddingLeft)
                            .zeroElevation()
                            .hideSwipeRefresh()
                            .setAnimations(R.anim.slide_left_in, R.anim.hold, R.anim.hold, R.anim.slide_right_out)
                            .hideMenu()
                            .showUrlBar()
                            .showTitleBar()
                            .showBackButton()
                            .showForwardButton()
                            .hideProgress()
                            .hideBackButton()
                            .hideClose()
                            .hideForwardButton()
                            .launchWithClass(url, NotificationActivity.class);
                } else {
                    // A broadcast receiver's context has no activity task of its own, so
                    // FLAG_ACTIVITY_NEW_TASK is needed for startActivity to work from here.
                    Intent mainIntent = new Intent(context, MainActivity.class);
                    mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(mainIntent);
                }
            } catch (JSONException e) {
                // Parse failures are logged under the JPush tag and still bring the user into the
                // app through MainActivity.
                Log.e("JPush", e.getMessage());
                Intent mainIntent = new Intent(context, MainActivity.class);
                mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(mainIntent);
            }
        } else super.onReceive(context, intent);
    }
}
