/*
 * Main screen of the app. onCreate wires the BridgeWebView, the swipe refresh and the swipe-back
 * layout, then installs the chrome client and the JS SDK. It hides the action bar and registers
 * ActivityEventReceiver for every action in ACTIONS on the app-wide broadcast manager. The order
 * is then fixed: show the loading image, load the start URL, start the config download.
 * hideLoading and updateMenuLabels are the entry points that other classes call back into. The
 * receiver stays registered until onDestroy.
 */
package co.rentenor.shell.jsbridge;

import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import co.rentenor.shell.general.ui.dialog.MessageDialog;
import co.rentenor.shell.jsbridge.app.App;
import co.rentenor.shell.jsbridge.webapp.HtmlManager;

import com.hannesdorfmann.swipeback.SwipeBack;

/**
 * The main page: the web app in a BridgeWebView, with a loading image until the first page has
 * settled and an error view when the web app cannot be had. The config download starts here; its
 * broadcasts and those of the web view reach ActivityEventReceiver.
 */
public class BridgeActivity extends JSBridgeActivity {
    /**
     * All of these actions go into one IntentFilter for the single ActivityEventReceiver, so
     * adding a broadcast the screen should react to means adding its action here.
     */
    static final String[] ACTIONS = {HtmlManager.ACTION_START_HTTP_SERVER, HtmlManager.ACTION_WEBAPP_UPGRADE,
            "co.rentenor.shell.action.ACTION_APP_UPGRADE", "co.rentenor.shell.ACTION_ON_PAGE_FINISHED",
            HtmlManager.ACTION_SAVE_CONF_PREFS, "co.rentenor.shell.action.ACTION_ERROR_LOAD",
            "co.rentenor.shell.action.PAGE_REDIRECTING", "co.rentenor.shell.ACTION_ON_CHANGE_LANGUAGE",
            "co.rentenor.shell.action.OPEN_CONFIG_DIALOG"};
    /**
     * TAB_IDS and TAB_LABELS are parallel arrays: the label at index i belongs to the tab at index
     * i. Both must keep the same length and order.
     */
    static final int[] TAB_IDS = {Id.btn_home, Id.btn_testing, Id.btn_parking, Id.btn_looking};
    static final int[] TAB_LABELS = {Strings.ui_menu1, Strings.ui_menu2, Strings.ui_menu3, Strings.ui_menu4};

    BridgeWebView webView;
    View errorContainer;
    ImageView loadingImage;
    AnimationDrawable loadingDrawable;
    SwipeRefreshLayout swipeRefreshLayout;
    SwipeBack swipeBackLayout;
    WeakActivityHandler handler;
    MessageDialog dialog;
    boolean hideLoadingStarted;
    private ActivityEventReceiver receiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Layout.activity_main);
        handler = new WeakActivityHandler(this, this);
        webView = (BridgeWebView) findViewById(Id.webView);
        errorContainer = findViewById(Id.errorContainer);
        loadingImage = (ImageView) findViewById(Id.ivLoading);
        loadingDrawable = (AnimationDrawable) loadingImage.getDrawable();
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(Id.swipeRefreshLayout);
        // The spinner is cleared as soon as the reload starts, without waiting for the page to
        // finish.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                webView.reload();
                swipeRefreshLayout.setRefreshing(false);
            }
        });
        webView.setOnTouchListener(new RefreshTouchListener(this));
        swipeBackLayout = SwipeBack.attach(this, new SwipeBackCallback());
        webView.setWebChromeClient(new BridgeWebChromeClient(this));
        // initJsSdk runs after the chrome client is set and before the receiver is registered, so
        // broadcasts handled by the receiver find jsSdk already built.
        initJsSdk(webView);
        // The bar stays hidden while loading; HideLoadingTask shows it unless the settings hide it.
        ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar is null when the theme has no action bar, and then there is nothing
        // to hide.
        if (actionBar != null)
            actionBar.hide();
        receiver = new ActivityEventReceiver(this);
        IntentFilter filter = new IntentFilter();
        for (String action : ACTIONS)
            filter.addAction(action);
        // The receiver goes on the App's broadcastManager, not the system one. onDestroy removes
        // it from that same manager before calling super.
        App.getInstance().broadcastManager.registerReceiver(receiver, filter);
        // Called from onCreate, which already runs on the UI thread, so the task runs at once,
        // before loadInitialUrl.
        runOnUiThread(new ShowLoadingTask(this));
        loadInitialUrl();
        new ConfigDownloadTask(this).execute();
    }

    @Override
    protected void onDestroy() {
        App.getInstance().broadcastManager.unregisterReceiver(receiver);
        super.onDestroy();
    }

    /**
     * Loads the start page: the local web-app server once it runs (unless the "url" extra is
     * already one of its pages, as after a rotation), else the "url" extra.
     */
    void loadInitialUrl() {
        String url = getIntent().getStringExtra("url");
        String server = HtmlManager.getServerAddress(this);
        // Let S be the server address. If the server runs, a "url" extra of S+"page.html" is kept.
        // A null extra, or any URL outside S, becomes S. If the server is down or S is empty, the
        // extra is used unchanged.
        if (HtmlManager.isServerRunning() && !TextUtils.isEmpty(server) && (url == null || !url.startsWith(server)))
            url = server;
        // With no usable URL, nothing is loaded here and the loading image stays up.
        if (!TextUtils.isEmpty(url))
            webView.loadUrl(url);
    }

    public CustomWebView getWebView() {
        return webView;
    }

    public SwipeRefreshLayout getSwipeRefreshLayout() {
        return swipeRefreshLayout;
    }

    @Override
    public void updateMenuLabels() {
        super.updateMenuLabels();
        for (int i = 0; i < TAB_IDS.length; i++) {
            // A tab missing from the current layout is skipped instead of causing a failure.
            TextView tab = (TextView) findViewById(TAB_IDS[i]);
            if (tab != null)
                tab.setText(TAB_LABELS[i]);
        }
    }

    /** The first page has settled (HideLoadingOnUiThread): the loading image gives way to the page. */
    void hideLoading() {
        // runOnUiThread runs the task at once when called on the UI thread and posts it otherwise,
        // so hideLoading can be called from any thread.
        runOnUiThread(new HideLoadingTask(this));
    }
}
