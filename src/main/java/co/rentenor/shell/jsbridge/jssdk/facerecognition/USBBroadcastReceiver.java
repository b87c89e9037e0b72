/*
 * Listens for USB attach events. When the attached device reports vendor id 0x046D, it sends the
 * app broadcast CAMERA_FOUND so other components can react. Detach events arrive but are ignored.
 */
package co.rentenor.shell.jsbridge.jssdk.facerecognition;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

public class USBBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if(UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(action)) {
            // 获取监听到的这个设备的硬件信息
            UsbDevice device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
            // Devices with any other vendor id, or an intent without the device extra, produce no
            // broadcast.
            if (device != null && device.getVendorId() == 0x046D) {
                Intent cameraFound = new Intent("co.rentenor.shell.facerecognition.action.CAMERA_FOUND");
                context.sendBroadcast(cameraFound);
            }
        } else if(UsbManager.ACTION_USB_DEVICE_DETACHED.equals(action)) {
            // 设备拔出时不做处理
        }
    }

}
