/*
 * Drives the AssistantWebViewActivity that WebViewBuilder launches. Each WebView event is
 * forwarded to BroadCastManager tagged with the activity's builderId, and finished pages update
 * the title, host label and back/forward buttons from the WebView's history. PDF links are
 * rerouted through an online viewer, and video and messaging links go to outside apps.
 */
package co.rentenor.shell.jsbridge;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;

import com.thefinestartist.finestwebview.helpers.UrlParser;
import com.thefinestartist.finestwebview.listeners.BroadCastManager;

public final class PageLoadClient extends BridgeWebViewClient
{

    public PageLoadClient(AssistantWebViewActivity activity, CustomWebView webView)
    {
        super(webView);
        this.activity = activity;
    }

    public final void onLoadResource(WebView webview, String url)
    {
        BroadCastManager.onLoadResource(activity, activity.builderId, url);
    }

    public final void onPageCommitVisible(WebView webview, String url)
    {
        BroadCastManager.onPageCommitVisible(activity, activity.builderId, url);
    }

    public final void onPageFinished(WebView webview, String url)
    {
        super.onPageFinished(webview, url);
        BroadCastManager.onPageFinished(activity, activity.builderId, url);
        if(activity.showTitle)
            activity.titleView.setText(webview.getTitle());
        activity.urlView.setText(UrlParser.getHost(url));
        activity.updateNavigation();
        // With no history in either direction both buttons are GONE. Otherwise visibility
        // follows the show flags and enablement follows history.
        if(webview.canGoBack() || webview.canGoForward())
        {
            // Shown buttons follow the showBackButton and showForwardButton flags even when one of
            // them is disabled.
            activity.backButton.setVisibility(activity.showBackButton ? View.VISIBLE : View.GONE);
            activity.forwardButton.setVisibility(activity.showForwardButton ? View.VISIBLE : View.GONE);
            // With reverseNav the two buttons swap history directions: with only back history and
            // reverseNav false, back is enabled and forward disabled; with reverseNav true, back
            // is disabled and forward enabled. disableBack and disableForward override both cases.
            activity.backButton.setEnabled(!activity.disableBack && (activity.reverseNav ? webview.canGoForward() : webview.canGoBack()));
            activity.forwardButton.setEnabled(!activity.disableForward && (activity.reverseNav ? webview.canGoBack() : webview.canGoForward()));
        } else
        {
            activity.backButton.setVisibility(View.GONE);
            activity.forwardButton.setVisibility(View.GONE);
        }
        if(activity.initialUrl != null)
            activity.webView.loadUrl(activity.initialUrl);
    }

    public final void onPageStarted(WebView webview, String url, Bitmap bitmap)
    {
        // The docs.google.com test stops the viewer URL from being wrapped again, since Uri.encode
        // leaves the dot alone and the wrapped URL still ends in ".pdf". Encoding keeps the
        // original's own query inside the url parameter.
        BroadCastManager.onPageStarted(activity, activity.builderId, url);
        // PDF files are shown through the Google Docs viewer
        if(!url.contains("docs.google.com") && url.endsWith(".pdf"))
            activity.webView.loadUrl("https://docs.google.com/gview?embedded=true&url=" + Uri.encode(url));
    }

    /**
     * Returns true when an external app takes the URL: .mp4 goes to a video viewer and tel, sms
     * and mms schemes go to the matching app.
     */
    public final boolean shouldOverrideUrlLoading(WebView webview, String url)
    {
        boolean handled = true;
        // Only the URL's suffix is tested, so "a.mp4?x=1" is not taken by this branch.
        if(url.endsWith(".mp4"))
        {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.parse(url), "video/*");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            webview.getContext().startActivity(intent);
        } else
        if(url.startsWith("tel:") || url.startsWith("sms:") || url.startsWith("smsto:") || url.startsWith("mms:") || url.startsWith("mmsto:"))
        {
            Intent viewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            viewIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            webview.getContext().startActivity(viewIntent);
        } else
        {
            // Every other URL is decided by BridgeWebViewClient.
            handled = super.shouldOverrideUrlLoading(webview, url);
        }
        return handled;
    }

    final AssistantWebViewActivity activity;
}
