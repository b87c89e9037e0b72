/*
 * Shares a link to QZone through the Tencent SDK, using the same static listener and callback
 * relay as the QQ target.
 */
package co.rentenor.shell.jsbridge.jssdk.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.tauth.Tencent;

import java.util.ArrayList;

public final class QZoneShare extends SharePlatform {

    protected Tencent tencent;

    public QZoneShare(Activity activity, Tencent tencent) {
        super(activity);
        this.tencent = tencent;
    }

    /**
     * Forwards activity results to the SDK with the shared listener; QQShare.onActivityResult does
     * the same, so either one reaches the same callback.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        Tencent.onActivityResultData(requestCode, resultCode, data, listener);
    }

    @Override
    public final void share(ShareParams shareParams) {
        Bundle params = new Bundle();
        params.putString("title", shareParams.title);
        params.putString("summary", shareParams.summary);
        params.putString("targetUrl", shareParams.targetUrl);
        // The image URL goes in as a one-element list; a null URL still yields a list holding one
        // null.
        ArrayList<String> imageUrls = new ArrayList<String>(1);
        imageUrls.add(shareParams.imageUrl);
        params.putStringArrayList("imageUrl", imageUrls);
        tencent.shareToQzone(activity, params, listener);
    }

}
