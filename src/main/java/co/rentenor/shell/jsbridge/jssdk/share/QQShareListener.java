/*
 * Relays Tencent SDK share outcomes to the ShareCallback currently held in
 * SharePlatform.shareCallback; with none set, each event is dropped.
 */
package co.rentenor.shell.jsbridge.jssdk.share;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public final class QQShareListener implements IUiListener {

	protected QQShareListener(){}
	
    @Override
    public final void onCancel() {
        if (SharePlatform.shareCallback != null) {
            SharePlatform.shareCallback.onCancel();
        }
    }
    @Override
    public final void onComplete(Object values) {
        if (SharePlatform.shareCallback != null) {
            SharePlatform.shareCallback.onSuccess();
        }
    }
    @Override
    public final void onError(UiError e) {
        if (SharePlatform.shareCallback != null) {
        	// The three error fields are flattened into one message, e.g. code 3, message x,
        	// detail y gives "errorCode: 3 errorMessage: x errorDetail: y".
        	String errorMessage = "errorCode: " + e.errorCode + " errorMessage: " + e.errorMessage + " errorDetail: " + e.errorDetail;
            SharePlatform.shareCallback.onFailure(new Exception(errorMessage));
        }
    }
}
