package co.rentenor.shell.jsbridge.jssdk.beacon;

import co.rentenor.shell.jsbridge.app.App;
import co.rentenor.shell.jsbridge.jssdk.model.JsResult;

import com.midarel.beacon.kit.Beacon;
import com.midarel.beacon.kit.BeaconManagerListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Sends each scan event to the page as onSearchiBeacons: status "enter", "exit" or "update", and
 * the beacons concerned as the result.
 */
public final class BeaconListener implements BeaconManagerListener {

    final BeaconModule module;

    public BeaconListener(BeaconModule module) {
        this.module = module;
    }

    @Override
    public void onBeaconEnter(Beacon beacon) {
        send("enter", Collections.singletonList(beacon));
    }

    @Override
    public void onBeaconExit(Beacon beacon) {
        send("exit", Collections.singletonList(beacon));
    }

    @Override
    public void onBeaconsUpdate(List<Beacon> beacons) {
        send("update", beacons);
    }

    private void send(String event, List<Beacon> beacons) {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (Beacon beacon : beacons) {
            Map<String, Object> item = new LinkedHashMap<String, Object>();
            item.put("uuid", beacon.getUuid());
            item.put("major", beacon.getMajor());
            item.put("minor", beacon.getMinor());
            item.put("mac", beacon.getMacAddress());
            item.put("deviceId", beacon.getDeviceId());
            item.put("rssi", beacon.getRssi());
            item.put("measuredPower", beacon.getMeasuredPower());
            item.put("accuracy", beacon.getAccuracy());
            item.put("proximity", beacon.getProximity().name());
            list.add(item);
        }
        JsResult result = new JsResult();
        result.setStatus(event);
        result.setResult(list);
        module.bridge.sendMessage("onSearchiBeacons", App.getInstance().gson.toJson(result), null);
    }
}
