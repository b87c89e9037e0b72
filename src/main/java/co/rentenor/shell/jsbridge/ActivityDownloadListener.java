/*
 * Passes each WebView download request of an AssistantWebViewActivity, with all five details
 * unchanged, to BroadCastManager tagged with the activity's builderId; no download is started
 * here.
 */
package co.rentenor.shell.jsbridge;

import android.webkit.DownloadListener;

import com.thefinestartist.finestwebview.listeners.BroadCastManager;

final class ActivityDownloadListener
    implements DownloadListener
{

    ActivityDownloadListener(AssistantWebViewActivity activity)
    {
        this.activity = activity;
    }

    public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength)
    {
        BroadCastManager.onDownloadStart(activity, activity.builderId, url, userAgent, contentDisposition, mimetype, contentLength);
    }

    final AssistantWebViewActivity activity;
}
