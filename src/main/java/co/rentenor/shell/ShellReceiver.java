/*
 * Handles push broadcasts, but only the notification-opened action is processed here; every other
 * action is passed on to PushReceiver. From the notification's extra JSON it reads "url". A
 * relative url gets the stored server address in front and opens in NotificationActivity through a
 * styled WebViewBuilder. An empty url or unparseable JSON opens MainActivity in a new task
 * instead.
 */
package co.rentenor.shell;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import co.rentenor.shell.jsbridge.WebViewBuilder;
import co.rentenor.shell.jsbridge.app.AppPreferences;
import co.rentenor.shell.jsbridge.push.PushReceiver;
import co.rentenor.shell.lionmall.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description 消息推送处理
 */
public class ShellReceiver extends PushReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        if(JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())){//从通知栏打开
            // The extra is a JSON string. If the "url" key is missing, getString throws
            // JSONException and the catch opens MainActivity.
            String json = bundle.getString(JPushInterface.EXTRA_EXTRA);
            try {
                JSONObject jsonObject = new JSONObject(json);
                String url = jsonObject.getString("url");
                if (!TextUtils.isEmpty(url)) {
                    if (!url.startsWith("http://")&& !url.startsWith("https://")) {
                        url = AppPreferences.getServerAddr(context) + url;
                    }
                    WebViewBuilder builder=new WebViewBuilder(context);
                    // The chain ends with launchWithClass, which opens the url in
                    // NotificationActivity, so Back from that page goes to MainActivity.
                    builder.setTheme(R.style.FinestWebViewTheme)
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
                            .setAnimations(R.anim.slide_left_in,R.anim.hold,R.anim.hold,R.anim.slide_right_out)
                            .hideMenu()
                            .showUrlBar()
                            .showTitleBar()
                            .showBackButton()
                            .showForwardButton()
                            .hideProgress()
                            .hideBackButton()
                            .hideClose()
                            .hideForwardButton()
                            .launchWithClass(url,NotificationActivity.class);
                }else{
                    Intent mainIntent = new Intent(context,MainActivity.class);
                    // A receiver's context is not an activity, so starting an activity from it
                    // needs FLAG_ACTIVITY_NEW_TASK.
                    mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(mainIntent);//启动app主页面
                }
            } catch (JSONException ex) {
                // Parse failures fall back to the same main-page launch used for an empty url.
                Log.e("JPush", ex.getMessage());
                Intent mainIntent = new Intent(context,MainActivity.class);
                mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(mainIntent);
            }
        }else{
            super.onReceive(context,intent);
        }
    }

}
