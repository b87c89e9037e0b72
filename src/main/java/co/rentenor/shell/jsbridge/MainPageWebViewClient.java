package co.rentenor.shell.jsbridge;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import co.rentenor.shell.jsbridge.app.App;
import co.rentenor.shell.jsbridge.util.NetworkChecker;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

final class MainPageWebViewClient
    extends BridgeWebViewClient
{

    public MainPageWebViewClient(BridgeWebView webView, CustomWebView bridge)
    {
        super(bridge);
        this.webView = webView;
    }

    public final void onPageFinished(WebView webview, String url)
    {
        super.onPageFinished(webview, url);
        // The action string matches the page-finished branch of ActivityEventReceiver; the loaded
        // URL rides along as the "url" extra.
        Intent intent = new Intent("co.rentenor.shell.ACTION_ON_PAGE_FINISHED");
        intent.putExtra("url", url);
        App.getInstance().broadcastManager.sendBroadcast(intent);
    }

    public final void onReceivedError(WebView webview, WebResourceRequest request, WebResourceError error)
    {
        Log.e("BridgeWebView", "error: " + error.toString());
        super.onReceivedError(webview, request, error);
    }

    public final boolean shouldOverrideUrlLoading(WebView webview, String url)
    {
        // Stays true for every branch except the last, where the WebView loads the URL itself.
        boolean handled = true;
        // yy:// URLs carry messages from the JavaScript side of the bridge
        if(url.startsWith("yy://return/"))
        {
            try
            {
                // If decoding fails the URL is passed on still encoded; UTF-8 is a charset every
                // Java platform supports.
                url = URLDecoder.decode(url, "UTF-8");
            }
            catch(UnsupportedEncodingException e)
            {
                e.printStackTrace();
            }
            webView.handleResponse(url);
        } else
        if(url.startsWith("yy://"))
        {
            webView.fetchQueue();
        } else
        if(url.startsWith("tel:"))
        {
            // tel: opens the dialer (ACTION_DIAL) rather than placing a call.
            webView.getContext().startActivity((new Intent(Intent.ACTION_DIAL, Uri.parse(url))).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } else
        if(!url.startsWith(NetworkChecker.scheme) && (NetworkChecker.isOnline(webView.getContext()) || NetworkChecker.isAllowedUrl(webView.getContext(), url)))
        {
            (new WebViewBuilder(webView.getContext())).setTheme(StyleIds.FinestWebViewTheme).clearTopPadding().setTitleColor(ColorIds.blackPrimaryDark).setUrlColor(ColorIds.blackPrimary).setButtonColor(ColorIds.finestWhite).setMenuColor(ColorIds.blackPrimaryLight).setProgressColor(ColorIds.finestWhite).setTextColor(ColorIds.actionsheet_blue).setDefaultElevation().setIconColor(ColorIds.blackPrimaryDark).setMenuTheme(DrawableIds.selector_light_theme).setSdkLollipop().setMarginTop(Dimen.defaultMenuTextPaddingLeft).zeroElevation().hideSwipeRefresh().setAnimations(Anim.slide_left_in, Anim.hold, Anim.hold, Anim.slide_right_out).hideMenu().showUrlBar().showBackButton().showForwardButton().hideProgress().hideBackButton().hideClose().hideForwardButton().launch(url);
        } else
        {
            // Reached for URLs starting with NetworkChecker.scheme, or when offline and the URL is
            // not allowed; any other URL that got past the tel: test opens in a new activity
            // above.
            handled = false;
        }
        return handled;
    }

    final BridgeWebView webView;
}
