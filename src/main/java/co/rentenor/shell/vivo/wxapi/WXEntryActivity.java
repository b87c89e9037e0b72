/*
 * Receives WeChat share callbacks. On creation and on each new intent, it passes the intent to an
 * IWXAPI built with the app id from ShareUtils. That api then calls back onReq or onResp on this
 * activity. Responses show a long toast for success, cancellation or failure, and the activity
 * then closes. Incoming requests are ignored.
 */
package co.rentenor.shell.vivo.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import co.rentenor.shell.jsbridge.jssdk.share.ShareUtils;
import co.rentenor.shell.lionmall.R;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * @description 用于分享回调。
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
	
	private static IWXAPI api;  
    
    @Override  
    public void onCreate(Bundle savedInstanceState) {  
        super.onCreate(savedInstanceState);  
        api = WXAPIFactory.createWXAPI(this, ShareUtils.getWxAppId(this));
        api.handleIntent(getIntent(), this);  
    }  
      
    @Override  
    protected void onNewIntent(Intent intent) {  
        super.onNewIntent(intent);  
        // setIntent keeps getIntent in step with the latest delivery before the SDK handles it.
        setIntent(intent);  
        api.handleIntent(intent, this);
    }  
      
    @Override  
    public void onReq(BaseReq req) {
    }  
  
    @Override  
    public void onResp(BaseResp resp) {
        // Every code other than ERR_OK and ERR_USER_CANCEL shows the failure message.
        switch (resp.errCode) {  
        case BaseResp.ErrCode.ERR_OK:{
        	Toast.makeText(this,getString(R.string.share_completed),Toast.LENGTH_LONG).show();
            break;
        }
        case BaseResp.ErrCode.ERR_USER_CANCEL:{
        	Toast.makeText(this,getString(R.string.share_canceled),Toast.LENGTH_LONG).show();
            break;
        }
        default:{
        	Toast.makeText(this,getString(R.string.share_failed),Toast.LENGTH_LONG).show();
            break;  
        }  
        }  
        // finish runs after every response, whatever its code, so this screen never stays open.
        finish();
    }  
	
}
