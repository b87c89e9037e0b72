/*
 * Runnable that destroys the AssistantWebViewActivity's WebView if one exists; a null webView is
 * skipped.
 */
package co.rentenor.shell.jsbridge;

final class WebViewDestroyTask
    implements Runnable
{

    public final void run()
    {
        if(activity.webView != null)
            activity.webView.destroy();
    }

    WebViewDestroyTask(AssistantWebViewActivity activity)
    {
        this.activity = activity;
    }

    final AssistantWebViewActivity activity;
}
