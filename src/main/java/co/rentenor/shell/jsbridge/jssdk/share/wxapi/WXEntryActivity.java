/*
 * Activity the WeChat SDK opens with the result of a share: it builds an IWXAPI from the app id in
 * ShareSDK.json, lets the SDK decode the intent, then shows a toast for the outcome and closes.
 */
package co.rentenor.shell.jsbridge.jssdk.share.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import co.rentenor.shell.jsbridge.Strings;
import co.rentenor.shell.jsbridge.jssdk.share.ShareUtils;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信Entry
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	/**
	 * Static, so onNewIntent on a reused instance uses the handle set by the latest onCreate.
	 */
	private static IWXAPI	wxApi;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		wxApi = WXAPIFactory.createWXAPI(this, ShareUtils.getWxAppId(this));
		wxApi.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent in step with the newest delivery.
		setIntent(intent);
		wxApi.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			Toast.makeText(this, this.getString(Strings.share_completed), Toast.LENGTH_LONG).show();
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			Toast.makeText(this, this.getString(Strings.share_canceled), Toast.LENGTH_LONG).show();
			break;
		default:
			Toast.makeText(this, this.getString(Strings.share_failed), Toast.LENGTH_LONG).show();
			break;
		}
		// Every response closes the activity, whatever its error code.
		finish();
	}
}
