/*
 * Handles JPush broadcasts for the vivo build, using resources from the lionmall R class. When a
 * notification is opened, it parses the JSON extra and takes its "url" value, prefixing relative
 * paths with the server address from AppPreferences. The page is shown in NotificationActivity
 * with a configured WebViewBuilder. If the url is empty or the extra is not valid JSON,
 * MainActivity starts instead. Any other action is passed to PushReceiver.
 */
package co.rentenor.shell.vivo;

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
import co.rentenor.shell.lionmall.R;

import org.json.JSONException;
import org.json.JSONObject;

public class ShellReceiver extends PushReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();

        // The action check comes first, so only opened notifications read the extras; registration
        // and message broadcasts reach the superclass untouched.
        if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            String extra = bundle.getString(JPushInterface.EXTRA_EXTRA);
            try {
                JSONObject json = new JSONObject(extra);
                // A missing "url" key makes getString throw JSONException, which leads to the same
                // MainActivity fallback as an empty string.
                String url = json.getString("url");
                if (!TextUtils.isEmpty(url)) {
                    if (!url.startsWith("http://") && !url.startsWith("https://"))
                        url = AppPreferences.getServerAddr(context) + url;
                    // The builder is given the application theme and colours, then launched with
                    // the resolved url and NotificationActivity as the target activity.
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
                    // FLAG_ACTIVITY_NEW_TASK is required because a receiver context has no
                    // activity task to start into.
                    Intent mainIntent = new Intent(context, MainActivity.class);
                    mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(mainIntent);
                }
            } catch (JSONException e) {
                // JSON errors are logged under the JPush tag, and the app still opens at
                // MainActivity so the tap is not lost.
                Log.e("JPush", e.getMessage());
                Intent mainIntent = new Intent(context, MainActivity.class);
                mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(mainIntent);
            }
        } else super.onReceive(context, intent);
    }
}
