/*
 * Collects display options for a web page screen and starts AssistantWebViewActivity, or a given
 * class, with itself attached as a Serializable extra. Setters return this for chaining and each
 * overwrites its field, so in a chain the later call wins: showBackButton followed by
 * hideBackButton leaves showBackButton false. Fields are boxed so that null can mean an option was
 * never set. Color and dimension setters resolve resources at call time through Base, which the
 * constructor initializes first.
 */
package co.rentenor.shell.jsbridge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.webkit.WebSettings;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import com.thefinestartist.Base;
import com.thefinestartist.finestwebview.listeners.BroadCastManager;
import com.thefinestartist.utils.content.ContextUtil;

public final class WebViewBuilder
    implements Serializable
{

    public WebViewBuilder(Context context)
    {
        // listeners starts empty; launch registers a BroadCastManager only when it holds entries.
        listeners = new ArrayList<>();
        // Enter and exit animations get defaults; the pop animations stay null until setAnimations
        // sets all four.
        enterAnimId = Integer.valueOf(co.rentenor.shell.lionmall.R.anim.modal_activity_open_enter);
        exitAnimId = Integer.valueOf(co.rentenor.shell.lionmall.R.anim.modal_activity_open_exit);
        this.context = context;
        // Must run before any color or dimension setter, since those read Base.getContext and
        // Base.getResources.
        Base.initialize(context);
    }

    public final WebViewBuilder clearTopPadding()
    {
        // Only menuHeight changes, to 0; no padding field is touched.
        menuHeight = Integer.valueOf(0);
        return this;
    }

    public final WebViewBuilder setTitleColor(int colorRes)
    {
        // Stores the resolved ARGB color rather than the resource id, so the serialized builder
        // carries ready values; an id unknown to the resources makes ContextCompat.getColor throw.
        titleColor = Integer.valueOf(ContextCompat.getColor(Base.getContext(), colorRes));
        return this;
    }

    public final WebViewBuilder setUrlColor(int colorRes)
    {
        urlColor = Integer.valueOf(ContextCompat.getColor(Base.getContext(), colorRes));
        return this;
    }

    public final WebViewBuilder setMenuColor(int colorRes)
    {
        menuColor = Integer.valueOf(ContextCompat.getColor(Base.getContext(), colorRes));
        return this;
    }

    public final WebViewBuilder setTextColor(int colorRes)
    {
        textColor = Integer.valueOf(ContextCompat.getColor(Base.getContext(), colorRes));
        return this;
    }

    public final WebViewBuilder setProgressColor(int colorRes)
    {
        progressColor = Integer.valueOf(ContextCompat.getColor(Base.getContext(), colorRes));
        return this;
    }

    public final WebViewBuilder setIconColor(int colorRes)
    {
        iconColor = Integer.valueOf(ContextCompat.getColor(Base.getContext(), colorRes));
        return this;
    }

    public final WebViewBuilder setButtonColor(int colorRes)
    {
        buttonColor = Integer.valueOf(ContextCompat.getColor(Base.getContext(), colorRes));
        return this;
    }

    /**
     * Unlike the color setters, this stores the argument (a style id) as given without resolving
     * it as a resource.
     */
    public final WebViewBuilder setTheme(int styleRes)
    {
        theme = Integer.valueOf(styleRes);
        return this;
    }

    public final WebViewBuilder setMenuTheme(int drawableRes)
    {
        // Stored as given, like setTheme, with no resource lookup.
        menuTheme = Integer.valueOf(drawableRes);
        return this;
    }

    public final WebViewBuilder setAnimations(int enterAnim, int exitAnim, int popEnterAnim, int popExitAnim)
    {
        // All four ids are replaced together, including the constructor's enter and exit defaults;
        // launch uses only the enter and exit pair.
        enterAnimId = Integer.valueOf(enterAnim);
        exitAnimId = Integer.valueOf(exitAnim);
        popEnterAnimId = Integer.valueOf(popEnterAnim);
        popExitAnimId = Integer.valueOf(popExitAnim);
        return this;
    }

    public final WebViewBuilder setMarginTop(int dimenRes)
    {
        // getDimension converts the dimension resource to pixels for the current display, so the
        // stored float is already in pixels.
        marginTop = Float.valueOf(Base.getResources().getDimension(dimenRes));
        return this;
    }

    public final WebViewBuilder zeroElevation()
    {
        // setDefaultElevation and this method write the same field, so a chain calling
        // setDefaultElevation then zeroElevation ends at 0.
        elevation = Float.valueOf(0.0F);
        return this;
    }

    public final WebViewBuilder setDefaultElevation()
    {
        // 5F here is a plain float; no unit conversion is applied.
        elevation = Float.valueOf(5F);
        return this;
    }

    public final WebViewBuilder hideClose()
    {
        showClose = Boolean.valueOf(false);
        return this;
    }

    public final WebViewBuilder hideForwardButton()
    {
        showForwardButton = Boolean.valueOf(false);
        return this;
    }

    public final WebViewBuilder hideSwipeRefresh()
    {
        showSwipeRefresh = Boolean.valueOf(false);
        return this;
    }

    public final WebViewBuilder hideBackButton()
    {
        showBackButton = Boolean.valueOf(false);
        return this;
    }

    public final WebViewBuilder hideProgress()
    {
        showProgress = Boolean.valueOf(false);
        return this;
    }

    public final WebViewBuilder hideMenu()
    {
        // Sets showMenuButton, not showMenu; the two are separate fields.
        showMenuButton = Boolean.valueOf(false);
        return this;
    }

    public final void launch(String url)
    {
        // Overwrites url, drops any title, and recomputes builderId on each call; the same builder
        // object always gets the same identity hash.
        this.url = url;
        title = null;
        builderId = Integer.valueOf(System.identityHashCode(this));
        if(!listeners.isEmpty())
            new BroadCastManager(context, builderId.intValue(), listeners);
        Intent intent = new Intent(context, AssistantWebViewActivity.class);
        // The builder is serialized into the intent, so the activity receives a copy in which the
        // transient listeners and context are null.
        intent.putExtra("builder", this);
        ContextUtil.startActivity(intent);
        // overridePendingTransition exists only on Activity, so other contexts start the screen
        // with the system's default animation.
        if(context instanceof Activity)
            ((Activity)context).overridePendingTransition(enterAnimId.intValue(), exitAnimId.intValue());
    }

    /**
     * Same steps as launch, but the intent targets activityClass instead of
     * AssistantWebViewActivity.
     */
    public final void launchWithClass(String url, Class activityClass)
    {
        this.url = url;
        title = null;
        builderId = Integer.valueOf(System.identityHashCode(this));
        if(!listeners.isEmpty())
            new BroadCastManager(context, builderId.intValue(), listeners);
        Intent intent = new Intent(context, activityClass);
        intent.putExtra("builder", this);
        ContextUtil.startActivity(intent);
        if(context instanceof Activity)
            ((Activity)context).overridePendingTransition(enterAnimId.intValue(), exitAnimId.intValue());
    }

    public final WebViewBuilder showBackButton()
    {
        showBackButton = Boolean.valueOf(true);
        return this;
    }

    public final WebViewBuilder showForwardButton()
    {
        showForwardButton = Boolean.valueOf(true);
        return this;
    }

    public final WebViewBuilder showTitleBar()
    {
        showTitle = Boolean.valueOf(true);
        return this;
    }

    public final WebViewBuilder showUrlBar()
    {
        showUrl = Boolean.valueOf(true);
        return this;
    }

    public final WebViewBuilder setSdkLollipop()
    {
        // 21 is the Android API level of Lollipop.
        sdkVersion = Integer.valueOf(21);
        return this;
    }

    /**
     * Used only by launch to build a BroadCastManager; transient, so not part of the serialized
     * builder.
     */
    protected transient List<Object> listeners;
    /**
     * Null until launch sets it from System.identityHashCode.
     */
    protected Integer builderId;
    protected Integer maxProgress;
    protected Integer iconSize;
    protected Integer buttonColor;
    protected Integer menuColor;
    protected Integer tintColor;
    protected Integer progressColor;
    protected Integer iconColor;
    protected Float dimAmount;
    /**
     * A primitive int, so it reads 0 rather than null when unset.
     */
    protected int themeId;
    protected Integer gravity;
    protected Float alpha;
    protected Integer theme;
    protected Integer statusColor;
    protected Integer enterAnimId;
    protected Integer exitAnimId;
    /**
     * Null until setAnimations runs, unlike enterAnimId and exitAnimId.
     */
    protected Integer popEnterAnimId;
    protected Integer popExitAnimId;
    protected Float marginTop;
    protected Integer menuTheme;
    protected Float padding;
    protected Float cornerRadius;
    protected Float elevation;
    protected Boolean showBorder;
    protected Integer borderColor;
    protected Boolean showShadow;
    protected Integer shadowColor;
    protected Boolean showStatusBar;
    protected Boolean showStatusIcon;
    protected Boolean showStatusBorder;
    protected Boolean showTopLine;
    protected Integer topLineColor;
    protected Boolean showTitle;
    protected Float textSize;
    protected Integer titleSize;
    protected Float lineHeight;
    protected String fontName;
    protected Boolean showProgress;
    protected Boolean showDownload;
    protected Boolean showShare;
    protected Boolean showCopy;
    protected Boolean showPrint;
    protected Boolean showOpenInBrowser;
    protected Boolean showReload;
    protected Boolean showSearch;
    protected Boolean showHome;
    protected Boolean showFullscreenButton;
    protected Integer minWidth;
    protected Integer minHeight;
    protected Boolean showIcon;
    protected Integer iconColors[];
    protected Boolean showHeader;
    protected Integer textColor;
    protected Boolean showBottomBorder;
    protected Integer bottomBorderColor;
    protected String menuText;
    protected Integer menuPadding;
    protected Integer menuIconRes;
    protected Boolean showMenuDivider;
    protected Integer backIconRes;
    protected Integer forwardIconRes;
    protected Integer closeIconRes;
    protected Integer dividerColor;
    protected String shareText;
    protected Boolean useWideViewPort;
    protected Boolean loadImages;
    protected Boolean javaScriptEnabled;
    protected Boolean domStorageEnabled;
    protected Boolean cacheEnabled;
    protected Integer cacheSize;
    protected Boolean showDebugInfo;
    protected Integer sdkVersion;
    protected Boolean allowFileAccess;
    protected Boolean showProgressText;
    protected Boolean keepScreenOn;
    protected Boolean showAnimation;
    protected String url;
    protected String title;
    protected String path;
    protected String scheme;
    protected String host;
    protected String shareUrl;
    protected WebSettings.LayoutAlgorithm layoutAlgorithm;
    protected Boolean fullscreen;
    protected Boolean showLoading;
    protected Boolean allowZoom;
    protected String mimeType;
    protected String encoding;
    protected String baseUrl;
    protected String charset;
    protected String cookie;
    protected String cookieDomain;
    protected String referer;
    protected String userAgent;
    protected Integer statusIconColor;
    protected Boolean showUrl;
    protected Boolean showMenu;
    protected Boolean showMenuButton;
    protected Boolean showActionBar;
    protected Boolean showRefresh;
    protected Boolean showForwardButton;
    protected Boolean showBackButton;
    protected Boolean showClose;
    protected Boolean showDivider;
    protected Boolean showSwipeRefresh;
    protected Integer menuHeight;
    protected Integer titleColor;
    protected Integer urlColor;
    protected String titleText;
    protected String urlText;
    /**
     * transient, so a deserialized builder has a null context; only the instance that calls launch
     * uses it.
     */
    protected final transient Context context;
}
