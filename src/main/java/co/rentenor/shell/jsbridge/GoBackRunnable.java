/*
 * Runnable that steps its web view back one page in history when run; SwipeBackCallback posts it
 * after a delay.
 */
package co.rentenor.shell.jsbridge;

final class GoBackRunnable implements Runnable {
    final SwipeBackCallback owner;
    final CustomWebView webView;
    
    GoBackRunnable(SwipeBackCallback owner, CustomWebView webView) {
        this.owner = owner;
        this.webView = webView;
    }
    
    @Override
    public final void run() {
        webView.goBack();
    }
}
