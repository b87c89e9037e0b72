/*
 * Hosts a secondary web page set up entirely from the WebViewBuilder passed in the "builder"
 * extra. onCreate resolves the builder's options into visibilities, colours and listeners, then
 * adds a CustomWebView and wires its clients. Finally it loads options.url. Every toolbar and menu
 * click comes back to onClick: close, back, forward and the menu button act directly, and anything
 * else hides the menu and then runs a menu action on the current URL. The activity is left through
 * close(), which also plays the builder's pop animations.
 */
package co.rentenor.shell.jsbridge;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.thefinestartist.finestwebview.listeners.BroadCastManager;

/**
 * The secondary web page that WebViewBuilder.launch opens: a toolbar with close, back, forward,
 * the page title and host, and a menu; a progress bar; the web view inside a swipe refresh
 * layout. It sets itself up from the Serializable "builder" extra, reading each field under its
 * own name.
 */
public class AssistantWebViewActivity extends JSBridgeActivity implements View.OnClickListener {
    /** The key WebViewBuilder.launch registered the page listeners under (its builderId). */
    int builderId;
    CustomWebView webView;
    TextView titleView;
    TextView urlView;
    View closeButton;
    View backButton;
    View forwardButton;
    View moreButton;
    View centerLayout;
    View menuBackground;
    /** The menu layout; HideOnAnimationEnd hides it when the hide animation ends. */
    View menuLayout;
    SwipeRefreshLayout swipeRefreshLayout;
    ProgressBar progressBar;
    boolean showTitle;
    boolean showBackButton;
    boolean showForwardButton;
    boolean disableBack;
    boolean disableForward;
    boolean reverseNav;
    boolean swipeRefreshEnabled;
    /** A script PageLoadClient loads after every page; WebViewBuilder sets none, so it stays null. */
    String initialUrl;
    Integer popEnterAnimId;
    Integer popExitAnimId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The activity requires the "builder" extra. Without it, options is null and the next line
        // throws.
        WebViewBuilder options = (WebViewBuilder) getIntent().getSerializableExtra("builder");
        // The theme is set before super.onCreate and setContentView, so the inflated views use it.
        if (options.theme != null)
            setTheme(options.theme);
        super.onCreate(savedInstanceState);
        setContentView(Layout.activity_assistant_web_view);
        builderId = options.builderId;
        popEnterAnimId = options.popEnterAnimId;
        popExitAnimId = options.popExitAnimId;
        // "show" setters switch an option on; the options that only a "hide" setter writes are on
        // until then.
        showTitle = Boolean.TRUE.equals(options.showTitle);
        showBackButton = Boolean.TRUE.equals(options.showBackButton);
        showForwardButton = Boolean.TRUE.equals(options.showForwardButton);
        // showSwipeRefresh is read as a three-state value: null and TRUE both enable the refresh
        // gesture, and only an explicit FALSE disables it.
        swipeRefreshEnabled = !Boolean.FALSE.equals(options.showSwipeRefresh);

        titleView = (TextView) findViewById(Id.title);
        urlView = (TextView) findViewById(Id.url);
        closeButton = findViewById(Id.close);
        backButton = findViewById(Id.back);
        forwardButton = findViewById(Id.forward);
        moreButton = findViewById(Id.more);
        centerLayout = findViewById(Id.centerLayout);
        menuLayout = findViewById(Id.menuLayout);
        menuBackground = findViewById(Id.menuBackground);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(Id.swipeRefreshLayout);
        progressBar = (ProgressBar) findViewById(Id.progressBar);

        // These four options work the same way: the view is removed only when the option is
        // explicitly FALSE, so an unset option leaves it visible.
        closeButton.setVisibility(Boolean.FALSE.equals(options.showClose) ? View.GONE : View.VISIBLE);
        progressBar.setVisibility(Boolean.FALSE.equals(options.showProgress) ? View.GONE : View.VISIBLE);
        findViewById(Id.divider).setVisibility(Boolean.FALSE.equals(options.showDivider) ? View.GONE : View.VISIBLE);
        moreButton.setVisibility(Boolean.FALSE.equals(options.showMenuButton) ? View.GONE : View.VISIBLE);
        // The refresh menu item works the other way round: it is shown only when showRefresh is
        // explicitly TRUE.
        findViewById(Id.menuRefresh).setVisibility(Boolean.TRUE.equals(options.showRefresh) ? View.VISIBLE : View.GONE);
        // Back and forward always start hidden here, whatever showBackButton and showForwardButton
        // hold.
        backButton.setVisibility(View.GONE);
        forwardButton.setVisibility(View.GONE);
        if (options.titleColor != null)
            titleView.setTextColor(options.titleColor);
        if (options.urlColor != null)
            urlView.setTextColor(options.urlColor);
        // The cast requires all four toolbar buttons to be TextViews in this layout. If one is
        // not, setting textColor throws ClassCastException.
        if (options.textColor != null)
            for (View button : new View[]{closeButton, backButton, forwardButton, moreButton})
                ((TextView) button).setTextColor(options.textColor);
        if (options.menuColor != null)
            menuBackground.setBackgroundColor(options.menuColor);
        // The menu items get the theme background only when menuTheme is set. They always get this
        // activity as their listener, so their clicks reach the final else branch of onClick.
        for (int id : new int[]{Id.menuRefresh, Id.menuFind, Id.menuShareVia, Id.menuCopyLink, Id.menuOpenWith}) {
            if (options.menuTheme != null)
                findViewById(id).setBackgroundResource(options.menuTheme);
            findViewById(id).setOnClickListener(this);
        }
        // menuLayout itself is clickable. Its id matches no branch of onClick, so tapping outside
        // the items only hides the menu.
        for (View view : new View[]{closeButton, backButton, forwardButton, moreButton, menuLayout})
            view.setOnClickListener(this);

        webView = new CustomWebView(this);
        ((ViewGroup) findViewById(Id.webLayout)).addView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The JS registry is built over the web view before its clients are set. PageLoadClient
        // replaces the BridgeWebViewClient that CustomWebView.init installed.
        initJsSdk(webView);
        webView.setWebViewClient(new PageLoadClient(this, webView));
        webView.setWebChromeClient(new ProgressChromeClient(this));
        webView.setDownloadListener(new ActivityDownloadListener(this));

        swipeRefreshLayout.setEnabled(swipeRefreshEnabled);
        // The runnable is posted to the layout's queue instead of run directly, so it runs after
        // the layout is attached.
        if (swipeRefreshEnabled)
            swipeRefreshLayout.post(new ShowRefreshRunnable(this));
        swipeRefreshLayout.setOnRefreshListener(new RefreshListener(this));
        // The URL is loaded last, so the first page already goes through the clients and listeners
        // set above.
        webView.loadUrl(options.url);
    }

    /** Lays the title and host out again between the buttons that are shown now. */
    void updateNavigation() {
        centerLayout.requestLayout();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == Id.close) {
            close();
        } else if (id == Id.back) {
            // reverseNav swaps the meaning of the back and forward buttons. It is never assigned
            // here, so it stays false unless other code sets it.
            if (reverseNav) webView.goForward(); else webView.goBack();
        } else if (id == Id.forward) {
            if (reverseNav) webView.goBack(); else webView.goForward();
        } else if (id == Id.more) {
            showMenu();
        } else {
            // The menu starts hiding before the action runs. url is read once and shared by the
            // share, copy and open actions.
            hideMenu();
            String url = webView.getUrl();
            if (id == Id.menuRefresh)
                webView.reload();
            else if (id == Id.menuFind)
                webView.showFindDialog(null, true);
            else if (id == Id.menuShareVia)
                startActivity(Intent.createChooser(new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, url), getString(Strings.share_via)));
            else if (id == Id.menuCopyLink) {
                ((ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText(url, url));
                // The copied URL is used as both the clip's label and its text.
                Toast.makeText(this, Strings.copied_to_clipboard, Toast.LENGTH_SHORT).show();
            } else if (id == Id.menuOpenWith)
                startActivity(Intent.createChooser(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), getString(Strings.open_with)));
        }
    }

    void showMenu() {
        menuLayout.setVisibility(View.VISIBLE);
        menuBackground.startAnimation(AnimationUtils.loadAnimation(this, Anim.popup_flyout_show));
    }

    void hideMenu() {
        Animation animation = AnimationUtils.loadAnimation(this, Anim.popup_flyout_hide);
        animation.setAnimationListener(new HideOnAnimationEnd(this));
        menuBackground.startAnimation(animation);
    }

    /** Leaves the page with the builder's pop animations. */
    void close() {
        // This calls Activity's own onBackPressed and skips this class's override, so the activity
        // finishes even when the web view could go back. The transition is overridden after the
        // finish and only when both animation ids are set.
        super.onBackPressed();
        if (popEnterAnimId != null && popExitAnimId != null)
            overridePendingTransition(popEnterAnimId, popExitAnimId);
    }

    @Override
    public void onBackPressed() {
        // Back is handled in order: first close an open menu, then step back in the web history,
        // and only then leave the page.
        if (menuLayout.getVisibility() == View.VISIBLE)
            hideMenu();
        else if (webView.canGoBack())
            webView.goBack();
        else
            close();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The listeners registered under builderId are dropped when the page is destroyed. The web
        // view itself is handed to WebViewDestroyTask one second later.
        BroadCastManager.unregister(builderId);
        new Handler().postDelayed(new WebViewDestroyTask(this), 1000);
    }
}
