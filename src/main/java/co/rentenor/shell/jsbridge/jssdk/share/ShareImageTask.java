/*
 * Runs on an AsyncTask worker thread to pick the Weibo share path: with an image URL it starts a
 * download whose result ShareImageCallback turns into the message, otherwise it sends title,
 * summary and link with no image.
 */
package co.rentenor.shell.jsbridge.jssdk.share;

import android.os.AsyncTask;
import android.text.TextUtils;

import co.rentenor.shell.jsbridge.webapp.OkHttpUtils;

/**
 * 下载分享图片并分享到微博的task
 */
final class ShareImageTask extends AsyncTask {

	final WBShareActivity	activity;

	ShareImageTask(WBShareActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final Object doInBackground(Object[] objects) {
		if (!TextUtils.isEmpty(activity.shareParams.imageUrl)) {
			OkHttpUtils.get().url(activity.shareParams.imageUrl).build().execute(new ShareImageCallback(this));
		} else {
			WBShareActivity.sendMultiMessage(activity, activity.shareParams.title, activity.shareParams.summary, activity.shareParams.targetUrl, null);
		}
		// No result is passed on; the work ends in the callback or in sendMultiMessage.
		return null;
	}
}
