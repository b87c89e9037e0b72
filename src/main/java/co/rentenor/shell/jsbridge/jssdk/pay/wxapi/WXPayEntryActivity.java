/*
 * Receives WeChat SDK callbacks for this app: each incoming intent, at creation or later, is
 * handed to an IWXAPI built with the WeChat app id, which calls back onReq or onResp on this
 * activity. Payment responses turn into a short toast for cancel, failure or success, and the
 * activity then closes.
 */
package co.rentenor.shell.jsbridge.jssdk.pay.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import co.rentenor.shell.jsbridge.Strings;
import co.rentenor.shell.jsbridge.jssdk.share.ShareUtils;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	private IWXAPI wxApi;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		wxApi = WXAPIFactory.createWXAPI(this, ShareUtils.getWxAppId(this));
		wxApi.handleIntent(getIntent(), this);
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replacing the stored intent keeps getIntent() in step with the intent just handed to the
		// SDK.
		setIntent(intent);
		wxApi.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		// payment response
		if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
		 	switch (resp.errCode) {
             case BaseResp.ErrCode.ERR_USER_CANCEL:
                 Toast.makeText(this, getString(Strings.pay_canceled), Toast.LENGTH_SHORT).show();
                 break;
             case BaseResp.ErrCode.ERR_COMM://错误
            	 Toast.makeText(this, getString(Strings.pay_failed), Toast.LENGTH_SHORT).show();
            	 break;
             case BaseResp.ErrCode.ERR_OK://成功
            	 Toast.makeText(this, getString(Strings.pay_success), Toast.LENGTH_SHORT).show();
            	 break;
             default:
            	 break;
		 	}
		}
		// Runs for every response type and every error code, so the activity never stays on screen
		// after a callback.
		finish();
	}
}
