/*
 * Receives the downloaded share image for the Weibo flow and passes the message to
 * WBShareActivity.sendMultiMessage, taking title, summary and target URL from the task's activity.
 */
package co.rentenor.shell.jsbridge.jssdk.share;

import android.graphics.Bitmap;

import co.rentenor.shell.jsbridge.webapp.callback.BitmapCallback;

import com.squareup.okhttp.Request;

final class ShareImageCallback extends BitmapCallback {

	final ShareImageTask	task;

	ShareImageCallback(ShareImageTask task){
		this.task = task;
	}

	@Override
	public final void onError(Request request, Exception e) {
		// A failed download still shares, just without an image.
		WBShareActivity.sendMultiMessage(task.activity, task.activity.shareParams.title, task.activity.shareParams.summary, task.activity.shareParams.targetUrl, null);
	}

	@Override
	public final void onResponse(Object response) {
		Bitmap bitmap = (Bitmap) response;
		// compressBitmap returns null when the JPEG cannot get under 32 KB, so an oversized image
		// also ends in a text-only share.
		WBShareActivity.sendMultiMessage(task.activity, task.activity.shareParams.title, task.activity.shareParams.summary, task.activity.shareParams.targetUrl,
				ShareUtils.compressBitmap(bitmap));
	}
}
