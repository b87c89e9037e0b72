/*
 * Runs a Weibo share in its own activity: onCreate registers with the Weibo SDK using the app id,
 * reads the ShareParams from the "shareParams" extra and, when Weibo is installed, starts a
 * ShareImageTask; otherwise it toasts and finishes. sendMultiMessage builds the webpage message,
 * with optional image bytes, and sends it. Responses come back through onNewIntent, or through the
 * saved-state path after recreation, into onResponse, which toasts and finishes. A second onResume
 * also finishes the activity, even if no response arrived.
 */
package co.rentenor.shell.jsbridge.jssdk.share;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.Toast;

import co.rentenor.shell.jsbridge.Strings;

import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.utils.Utility;

public class WBShareActivity extends Activity implements IWeiboHandler.Response {

	// IWeiboAPI 实例化
	IWeiboShareAPI weiboApi = null;
	ShareParams shareParams = null;
	private int resumeCount;

	/**
	 * Static, so the activity whose weiboApi sends the request is passed in; thumbData, when
	 * present, serves both as the attached image and as the webpage thumbnail.
	 */
	static void sendMultiMessage(WBShareActivity activity, String title, String description, String actionUrl,
			byte[] thumbData) {
		WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
		if (thumbData != null) {
			ImageObject imageObject = new ImageObject();
			imageObject.setImageObject(BitmapFactory.decodeByteArray(thumbData, 0, thumbData.length));
			weiboMessage.imageObject = imageObject;
		}
		WebpageObject webpageObject = new WebpageObject();
		webpageObject.identify = Utility.generateGUID();
		webpageObject.title = title;
		if (description == null) {
			webpageObject.description = "";
		} else {
			webpageObject.description = description;
		}
		if (thumbData != null) {
			webpageObject.thumbData = thumbData;
		}
		webpageObject.actionUrl = actionUrl;
		weiboMessage.mediaObject = webpageObject;
		SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
		// The transaction tag is the current time in milliseconds.
		request.transaction = String.valueOf(System.currentTimeMillis());
		request.multiMessage = weiboMessage;
		activity.weiboApi.sendRequest(activity, request);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 创建微博 SDK 接口实例
		weiboApi = WeiboShareSDK.createWeiboAPI(this, ShareUtils.getWeiboAppId(this));

		// 注册第三方应用到微博客户端中
		boolean registered = weiboApi.registerApp();
		shareParams = (ShareParams) getIntent().getSerializableExtra("shareParams");
		if (registered && (shareParams != null)) {
			if (weiboApi.isWeiboAppInstalled()) {
				ShareImageTask task = new ShareImageTask(this);
				task.execute();
			}
			else {
				Toast.makeText(this, getString(Strings.share_platform_uninstalled_tip) + getString(Strings.share_platform_weibo), Toast.LENGTH_SHORT).show();
				finish();
			}
		}
		else {
            Toast.makeText(this,  getString(Strings.share_failed), Toast.LENGTH_LONG).show();
            // finish() does not return, so the rest of onCreate still runs after either failure
            // branch.
            finish();
		}
		// 当 Activity 被重新初始化时（该 Activity 处于后台时，可能会由于内存不足被杀掉了），
		// 需要调用 {@link IWeiboShareAPI#handleWeiboResponse} 来接收微博客户端返回的数据。

		resumeCount = 0;
		// Counts resumes so onResume can tell the first one, right after creation, from a later
		// return to this activity.
		if (savedInstanceState != null) {
			weiboApi.handleWeiboResponse(getIntent(), this);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// 从微博返回到当前应用时，接收微博客户端返回的数据
		weiboApi.handleWeiboResponse(intent, this);
	}


	@Override
	public void onResponse(BaseResponse baseResp) {
		// Codes 0, 1 and 2 show the completed, canceled and failed strings; any other code closes
		// without a toast.
		switch (baseResp.errCode) {
		case 0:
			Toast.makeText(this, getString(Strings.share_completed), Toast.LENGTH_LONG).show();
			break;
		case 1:
			Toast.makeText(this, getString(Strings.share_canceled), Toast.LENGTH_LONG).show();
			break;
		case 2:
			Toast.makeText(this, getString(Strings.share_failed), Toast.LENGTH_LONG).show();
			break;
		}
		finish();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Trace: onCreate sets 0; the first resume sees 0 and leaves 1; the next resume, after
		// coming back from Weibo, finishes.
		if (resumeCount == 1) {
			finish();
		}
		resumeCount++;
	}
}
