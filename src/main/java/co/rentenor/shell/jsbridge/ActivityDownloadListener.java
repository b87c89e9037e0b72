package co.rentenor.shell.jsbridge;

import android.webkit.DownloadListener;

import com.thefinestartist.finestwebview.listeners.BroadCastManager;

/**
 * Hands every download the WebView reports, together with the activity and its builder, to a
 * static handler without changing any parameter.
 */
final class ActivityDownloadListener
    implements DownloadListener
{

    ActivityDownloadListener(AssistantWebViewActivity assistantwebviewactivity)
    {
        activity = assistantwebviewactivity;
    }

    public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength)
    {
        BroadCastManager.onDownloadStart(activity, activity.builder, url, userAgent, contentDisposition, mimetype, contentLength);
    }

    final AssistantWebViewActivity activity;
}
