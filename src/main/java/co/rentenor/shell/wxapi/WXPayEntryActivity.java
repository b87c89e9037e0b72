/*
 * Receives WeChat payment results. Each incoming intent is handed to an IWXAPI created with
 * ShareUtils' app id, which calls back onReq or onResp on this activity. For pay-command
 * responses, onResp shows a short toast for success, failure or cancellation, then closes the
 * activity.
 */
package co.rentenor.shell.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import co.rentenor.shell.jsbridge.jssdk.share.ShareUtils;
import co.rentenor.shell.lionmall.R;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, ShareUtils.getWxAppId(this));
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent keeps getIntent consistent with the one just delivered to
        // the SDK.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Responses of any other command type skip the toasts, but the activity still finishes.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // Only ERR_OK, ERR_COMM and ERR_USER_CANCEL show a message; other codes close without
            // one.
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    Toast.makeText(this,
                            getString(R.string.pay_success), Toast.LENGTH_SHORT).show();
                    break;
                case BaseResp.ErrCode.ERR_COMM:
                    Toast.makeText(this,
                            getString(R.string.pay_failed), Toast.LENGTH_SHORT).show();
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    Toast.makeText(this,
                            getString(R.string.pay_canceled), Toast.LENGTH_SHORT).show();
                    break;
            }
        }
        // Runs for every response type and code, so this screen never stays open.
        finish();
    }
}
