/*
 * Reports page progress, titles and touch icons of an AssistantWebViewActivity to BroadCastManager
 * under its builderId, and drives the activity's swipe-refresh spinner and progress bar from the
 * progress value. The console callbacks only delegate to BridgeWebChromeClient.
 */
package co.rentenor.shell.jsbridge;

import android.webkit.ConsoleMessage;
import android.webkit.WebView;

import com.thefinestartist.finestwebview.listeners.BroadCastManager;

public final class ProgressChromeClient extends BridgeWebChromeClient
{

    public ProgressChromeClient(AssistantWebViewActivity activity)
    {
        super(activity);
        assistantActivity = activity;
    }

    public final void onConsoleMessage(String message, int lineNumber, String sourceId)
    {
        super.onConsoleMessage(message, lineNumber, sourceId);
    }

    public final boolean onConsoleMessage(ConsoleMessage consoleMessage)
    {
        return super.onConsoleMessage(consoleMessage);
    }

    public final void onProgressChanged(WebView webview, int newProgress)
    {
        BroadCastManager.onProgressChanged(assistantActivity, assistantActivity.builderId, newProgress);
        if(assistantActivity.swipeRefreshEnabled)
        {
            // The spinner stops once progress hits 100 and starts for any lower value, each change
            // posted to the layout and only when the state must flip.
            if(assistantActivity.swipeRefreshLayout.isRefreshing() && 100 == newProgress)
                assistantActivity.swipeRefreshLayout.post(new StopRefreshTask(this));
            if(!assistantActivity.swipeRefreshLayout.isRefreshing() && 100 != newProgress)
                assistantActivity.swipeRefreshLayout.post(new StartRefreshTask(this));
        }
        // A finished page resets the progress bar
        int progress = newProgress;
        // For example 40 shows 40, while 100 shows 0, so the bar empties rather than staying full.
        if(newProgress == 100)
            progress = 0;
        assistantActivity.progressBar.setProgress(progress);
    }

    public final void onReceivedTitle(WebView webview, String title)
    {
        BroadCastManager.onReceivedTitle(assistantActivity, assistantActivity.builderId, title);
    }

    public final void onReceivedTouchIconUrl(WebView webview, String url, boolean precomposed)
    {
        BroadCastManager.onReceivedTouchIconUrl(assistantActivity, assistantActivity.builderId, url, precomposed);
    }

    final AssistantWebViewActivity assistantActivity;
}
