/*
 * Turns one Baidu location fix into a page message. A network-based fix becomes a "success" result
 * with latitude, longitude and accuracy radius; any other fix becomes a "fail" result with a text.
 * Both are sent through the web view as locationCallback. The shared location client is stopped
 * after every fix. The class also carries the activity, web view and supportedApis list used by
 * the basic handlers.
 */
package co.rentenor.shell.jsbridge.jssdk.basic;

import android.app.Activity;

import co.rentenor.shell.jsbridge.CustomWebView;
import co.rentenor.shell.jsbridge.Strings;
import co.rentenor.shell.jsbridge.app.App;
import co.rentenor.shell.jsbridge.jssdk.model.JsResult;
import co.rentenor.shell.jsbridge.jssdk.model.LocationResult;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives Baidu location results and reports them to the web page
 */
public final class LocationReceiver implements BDLocationListener {

    /**
     * Starts empty. CheckJsApiHandler looks each requested name up in this list.
     */
    public List<String> supportedApis = new ArrayList<String>();
    public Activity activity;
    public CustomWebView webView;

    public LocationReceiver(Activity activity, CustomWebView webView) {
        this.activity = activity;
        this.webView = webView;
    }

    @Override
    public final void onReceiveLocation(BDLocation bdLocation) {
        // Only TypeNetWorkLocation takes the success branch, and any other type code goes to the
        // failure branch.
        if (bdLocation.getLocType() == BDLocation.TypeNetWorkLocation) {
            LocationResult locationResult = new LocationResult();
            locationResult.setLatitude(bdLocation.getLatitude());
            locationResult.setLongitude(bdLocation.getLongitude());
            locationResult.setAccuracy(bdLocation.getRadius());

            JsResult jsResult = new JsResult();
            jsResult.setStatus("success");
            jsResult.setResult(locationResult);
            webView.sendMessage("locationCallback", App.getInstance().gson.toJson(jsResult), null);
        } else {
            JsResult jsResult = new JsResult();
            jsResult.setStatus("fail");
            // The failure text is the positioning-failure string resource with the numeric type
            // code appended directly after it.
            jsResult.setResult(activity.getString(Strings.basic_positioning_failure)
                    + bdLocation.getLocType());
            webView.sendMessage("locationCallback", App.getInstance().gson.toJson(jsResult), null);
        }
        // The client is stopped after either outcome, so a new fix needs the client started again.
        App.getInstance().locationClient.stop();
    }

}
