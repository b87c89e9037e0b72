/*
 * Builds the JavaScript API for one web view. The constructor only stores the web view and the
 * activity. init then creates one module object per feature area and registers named handlers,
 * each built around that module. Share, location and beacon setup also change process-wide state,
 * namely static fields and the location client held by App, so init has effects beyond this
 * object. A separate list of API names is filled on the location module next to its own
 * registrations.
 */
package co.rentenor.shell.jsbridge.jssdk;

import co.rentenor.shell.jsbridge.CustomWebView;
import co.rentenor.shell.jsbridge.app.App;
import co.rentenor.shell.jsbridge.jssdk.language.GetLanguageHandler;
import co.rentenor.shell.jsbridge.jssdk.language.LanguageModule;
import co.rentenor.shell.jsbridge.jssdk.language.SetLanguageHandler;
import co.rentenor.shell.jsbridge.jssdk.beacon.BeaconListener;
import co.rentenor.shell.jsbridge.jssdk.beacon.BeaconModule;
import co.rentenor.shell.jsbridge.jssdk.beacon.StartBeaconSearchHandler;
import co.rentenor.shell.jsbridge.jssdk.beacon.StopBeaconSearchHandler;
import co.rentenor.shell.jsbridge.jssdk.barcode.BarcodeModule;
import co.rentenor.shell.jsbridge.jssdk.barcode.ScanBarCodeHandler;
import co.rentenor.shell.jsbridge.jssdk.basic.AppVersionHandler;
import co.rentenor.shell.jsbridge.jssdk.basic.BarItemsHandler;
import co.rentenor.shell.jsbridge.jssdk.basic.BridgeContext;
import co.rentenor.shell.jsbridge.jssdk.basic.CheckJsApiHandler;
import co.rentenor.shell.jsbridge.jssdk.basic.ClearCacheHandler;
import co.rentenor.shell.jsbridge.jssdk.basic.LocationHandler;
import co.rentenor.shell.jsbridge.jssdk.basic.ConfigDialogHandler;
import co.rentenor.shell.jsbridge.jssdk.basic.HideOptionButtonsHandler;
import co.rentenor.shell.jsbridge.jssdk.basic.ShowOptionButtonsHandler;
import co.rentenor.shell.jsbridge.jssdk.basic.JsVersionHandler;
import co.rentenor.shell.jsbridge.jssdk.basic.LocationReceiver;
import co.rentenor.shell.jsbridge.jssdk.basic.NavBarHandler;
import co.rentenor.shell.jsbridge.jssdk.basic.NetworkStatusHandler;
import co.rentenor.shell.jsbridge.jssdk.basic.OrientationHandler;
import co.rentenor.shell.jsbridge.jssdk.basic.PageRedirectHandler;
import co.rentenor.shell.jsbridge.jssdk.basic.PushIdHandler;
import co.rentenor.shell.jsbridge.jssdk.basic.ReloadPageHandler;
import co.rentenor.shell.jsbridge.jssdk.basic.SetTitleHandler;
import co.rentenor.shell.jsbridge.jssdk.basic.StorageUsageHandler;
import co.rentenor.shell.jsbridge.jssdk.basic.WiFiMacHandler;
import co.rentenor.shell.jsbridge.jssdk.image.DownloadImageHandler;
import co.rentenor.shell.jsbridge.jssdk.image.ImageModule;
import co.rentenor.shell.jsbridge.jssdk.image.PreviewImageHandler;
import co.rentenor.shell.jsbridge.jssdk.image.SelectImageHandler;
import co.rentenor.shell.jsbridge.jssdk.image.UploadImageHandler;
import co.rentenor.shell.jsbridge.jssdk.model.PlatformKey;
import co.rentenor.shell.jsbridge.jssdk.pay.AlipayHandler;
import co.rentenor.shell.jsbridge.jssdk.pay.PayModule;
import co.rentenor.shell.jsbridge.jssdk.pay.WxpayHandler;
import co.rentenor.shell.jsbridge.jssdk.share.ShareJsHandler;
import co.rentenor.shell.jsbridge.jssdk.share.ShareManager;
import co.rentenor.shell.jsbridge.jssdk.share.ShareTargetFactory;
import co.rentenor.shell.jsbridge.jssdk.share.ShareUtils;

import com.baidu.location.LocationClientOption;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

public final class JsSdkRegistry {
    /**
     * The public module fields stay null until init runs. Each is assigned just before its
     * handlers are registered, so the handlers and any outside reader share the same module
     * instance.
     */
    public BeaconModule beaconModule;
    public ShareManager shareModule;
    public BridgeContext navigationBarModule;
    public BarcodeModule barcodeModule;
    public ImageModule imageModule;
    public LocationReceiver basicModule;
    /**
     * The web view and activity passed to every module constructor in init; init reads them but
     * never reassigns them.
     */
    protected CustomWebView jsBridge;
    protected android.app.Activity activity;
    private LanguageModule languageModule;
    private PayModule payModule;
    /**
     * Only stores its arguments. No module exists and no handler is registered until init is
     * called.
     */
    public JsSdkRegistry(CustomWebView bridge, android.app.Activity aty) {
        jsBridge = bridge;
        activity = aty;
    }

    /**
     * Requires App.getInstance() to be set up already. Several steps write static fields
     * (BeaconModule.listener, BeaconModule.midarelManager, ShareTargetFactory.activity, tencent
     * and wxApi), so running init on a second registry repoints them for every instance.
     */
    public final void init() {
        beaconModule = new BeaconModule(activity, jsBridge);
        {
            BeaconModule.listener = new BeaconListener(beaconModule);
            // Copies App's manager as it is at this moment; a later change to that App field is
            // not seen by BeaconModule.
            BeaconModule.midarelManager = App.getInstance().midarelManager;
            beaconModule.bridge.registerHandler("startSearchBeacons", new StartBeaconSearchHandler(beaconModule));
            beaconModule.bridge.registerHandler("stopSearchBeacons", new StopBeaconSearchHandler(beaconModule));
        }

        // The activity is copied into ShareTargetFactory's static field before the try block, so
        // that field is set even when SDK creation below fails.
        shareModule = new ShareManager(activity, jsBridge);
        {
            ShareManager share = shareModule;
            android.app.Activity aty = share.activity;
            ShareTargetFactory.activity = aty;
            try {
                // The loop keeps the first key whose name equals "QQ" exactly, case included. If
                // there is no such key, or the array is null, qqAppId stays null and is passed to
                // Tencent.createInstance as it is.
                PlatformKey[] keys = ShareUtils.getPlatformKeys(aty);
                String qqAppId = null;
                if (null != keys) {
                    for (PlatformKey key : keys) {
                        if (key.getName().equals("QQ")) {
                            qqAppId = key.getAppId();
                            break;
                        }
                    }
                }

                // Both SDK calls share one try, so if this line throws, the WeChat API on the next
                // line is never created.
                ShareTargetFactory.tencent = Tencent.createInstance(qqAppId, aty.getApplicationContext());
                ShareTargetFactory.wxApi = WXAPIFactory.createWXAPI(aty, ShareUtils.getWxAppId(aty) );
            } catch (Exception e) {
            }
            share.bridge.registerHandler("shareWithPanel", new ShareJsHandler(share));
        }

        barcodeModule = new BarcodeModule(activity, jsBridge);
        {
            BarcodeModule barcode = barcodeModule;
            barcode.bridge.registerHandler("scanBarCode", new ScanBarCodeHandler(barcode));
        }

        // This module exposes its web view as webView rather than bridge, so its handlers are
        // registered through that field.
        navigationBarModule = new BridgeContext(activity, jsBridge);
        {
            BridgeContext navBar = navigationBarModule;
            navBar.webView.registerHandler("barTitle", new SetTitleHandler(navBar));
            navBar.webView.registerHandler("hideNavigationbarOptionButton", new HideOptionButtonsHandler(navBar));
            navBar.webView.registerHandler("showNavigationbarOptionButton", new ShowOptionButtonsHandler(navBar));
            navBar.webView.registerHandler("refresh", new ReloadPageHandler(navBar));
            navBar.webView.registerHandler("rotate", new OrientationHandler(navBar));
            navBar.webView.registerHandler("barButtonItems", new BarItemsHandler(navBar));
            navBar.webView.registerHandler("setBarHidden", new NavBarHandler(navBar));
        }

        imageModule = new ImageModule(activity, jsBridge);
        {
            ImageModule image = imageModule;
            image.bridge.registerHandler("selectImage", new SelectImageHandler(image));
            image.bridge.registerHandler("previewImage", new PreviewImageHandler(image));
            image.bridge.registerHandler("uploadImage", new UploadImageHandler(image));
            image.bridge.registerHandler("downloadImage", new DownloadImageHandler(image));
        }

        basicModule = new LocationReceiver(activity, jsBridge);
        {
            LocationReceiver basic = basicModule;
            // This name list is not built from the registerHandler calls in this method; the two
            // are edited separately. For example, print appears only in the list and alipay only
            // as a handler.
            basic.supportedApis.add("startSearchBeacons");
            basic.supportedApis.add("stopSearchBeacons");
            basic.supportedApis.add("onSearchiBeacons");
            basic.supportedApis.add("shareWithPanel");
            basic.supportedApis.add("scanBarCode");
            basic.supportedApis.add("refresh");
            basic.supportedApis.add("rotate");
            basic.supportedApis.add("checkJSApi");
            basic.supportedApis.add("checkJSAvailability");
            basic.supportedApis.add("barTitle");
            basic.supportedApis.add("barButtonItems");
            basic.supportedApis.add("hideNavigationbarOptionButton");
            basic.supportedApis.add("showNavigationbarOptionButton");
            basic.supportedApis.add("selectImage");
            basic.supportedApis.add("previewImage");
            basic.supportedApis.add("uploadImage");
            basic.supportedApis.add("downloadImage");
            basic.supportedApis.add("networkStatus");
            basic.supportedApis.add("appVersion");
            basic.supportedApis.add("location");
            basic.supportedApis.add("wipeCache");
            basic.supportedApis.add("storageUsage");
            basic.supportedApis.add("getLanguage");
            basic.supportedApis.add("setLanguage");
            basic.supportedApis.add("presentKeyboard");
            basic.supportedApis.add("print");
            basic.supportedApis.add("configPrinter");
            // The location module is added as a listener on App's shared location client. The
            // options built next replace that client's options for every user of it. The location
            // handler is registered only after both steps.
            App.getInstance().locationClient.registerLocationListener(basic);
            // A new option object is built on each init, so options set on the client earlier are
            // overwritten when setLocOption runs.
            LocationClientOption option = new LocationClientOption();
            option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式
            option.setIsNeedAddress(true);// 返回的定位结果包含地址信息
            option.setOpenGps(true);// 打开gps

            option.setLocationNotify(true);// 设置GPS有效时是否输出GPS结果
            option.setIsNeedLocationDescribe(true); //设置是否需要位置语义化结果
            option.setIgnoreKillProcess(false);//设置定位SDK是否在onDestroy时杀死调用它的Service
            option.SetIgnoreCacheException(false);//设置是否收集Crash信息
            option.setEnableSimulateGps(false);//设置是否允许模拟GPS
            App.getInstance().locationClient.setLocOption(option);
            basic.webView.registerHandler("networkStatus", new NetworkStatusHandler(basic));
            basic.webView.registerHandler("appVersion", new AppVersionHandler(basic));
            basic.webView.registerHandler("location", new LocationHandler(basic));
            basic.webView.registerHandler("wipeCache", new ClearCacheHandler(basic));
            basic.webView.registerHandler("storageUsage", new StorageUsageHandler(basic));
            basic.webView.registerHandler("checkJSAvailability", new JsVersionHandler(basic));
            basic.webView.registerHandler("checkJSApi", new CheckJsApiHandler(basic));
            basic.webView.registerHandler("pageRedirecting", new PageRedirectHandler(basic));
            basic.webView.registerHandler("openConfigDialog", new ConfigDialogHandler(basic));
            basic.webView.registerHandler("getPushDeviceId", new PushIdHandler(basic));
            basic.webView.registerHandler("getWiFiMacAddress", new WiFiMacHandler(basic));
        }

        // Unlike the other modules, the language and pay modules go into private fields with no
        // accessor in this class.
        languageModule = new LanguageModule(activity, jsBridge);
        {
            LanguageModule language = languageModule;
            language.bridge.registerHandler("getLanguage", new GetLanguageHandler(language));
            language.bridge.registerHandler("setLanguage", new SetLanguageHandler(language));
        }

        // Both pay handlers are built around the single PayModule created here.
        payModule = new PayModule(activity, jsBridge);
        {
            PayModule pay = payModule;
            pay.bridge.registerHandler("alipay", new AlipayHandler(pay));
            pay.bridge.registerHandler("wxpay", new WxpayHandler(pay));
        }
    }
}
