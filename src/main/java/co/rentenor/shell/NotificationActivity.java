/*
 * Web view screen opened from a tapped push notification. Back starts MainActivity with a hold and
 * slide-right-out transition, then finishes this screen.
 */
package co.rentenor.shell;

import android.content.Intent;
import android.os.Bundle;

import co.rentenor.shell.jsbridge.AssistantWebViewActivity;
import co.rentenor.shell.lionmall.R;

/**
 * @Description 极光推送点击跳转的回调类
 */
public class NotificationActivity extends AssistantWebViewActivity {
    @Override
    public void onBackPressed(){
        startActivity(new Intent(this,MainActivity.class));
        overridePendingTransition(R.anim.hold, R.anim.slide_right_out);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
