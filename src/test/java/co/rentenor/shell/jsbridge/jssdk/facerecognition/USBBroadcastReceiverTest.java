/*
 * Sends USBBroadcastReceiver device-attached intents and counts the CAMERA_FOUND broadcasts it
 * sends in return. Devices are built through UsbDevice.Builder and registered with the shadow
 * UsbManager as permitted, so the receiver can find them. Only the device with vendor id 0x046D is
 * expected to be reported.
 */
package co.rentenor.shell.jsbridge.jssdk.facerecognition;

import android.app.Application;
import android.content.Intent;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.hardware.usb.IUsbSerialReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class USBBroadcastReceiverTest {
    final Application app = RuntimeEnvironment.getApplication();

    UsbDevice device(String name, int vendorId) {
        // Only the name and vendor id vary between devices; build requires a serial reader, here
        // one that answers with an empty string.
        UsbDevice device = new UsbDevice.Builder(name, vendorId, 1, 0, 0, 0, null, null, "1.0",
                new UsbConfiguration[0], null, false, false, false, false, false).build(new IUsbSerialReader.Stub() {
                    @Override
                    public String getSerial(String packageName) {
                        return "";
                    }
                });
        // The second argument grants permission for the device in the shadow manager.
        shadowOf(app.getSystemService(UsbManager.class)).addOrUpdateUsbDevice(device, true);
        return device;
    }

    int camerasFoundAfterAttaching(UsbDevice device) {
        new USBBroadcastReceiver().onReceive(app,
                new Intent(UsbManager.ACTION_USB_DEVICE_ATTACHED).putExtra(UsbManager.EXTRA_DEVICE, device));
        int found = 0;
        // The shadow keeps every broadcast the application has sent, so this count is cumulative
        // within one test. Attaching the other device first and asserting zero keeps the second
        // count down to the camera's own broadcast.
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            found += "co.rentenor.shell.facerecognition.action.CAMERA_FOUND".equals(intent.getAction()) ? 1 : 0;
        }
        return found;
    }

    @Test
    public void reportsTheAttachedCameraOnly() {
        UsbDevice other = device("/dev/bus/usb/001/002", 0x1234);
        UsbDevice camera = device("/dev/bus/usb/001/003", 0x046D);
        assertEquals(0, camerasFoundAfterAttaching(other));
        assertEquals(1, camerasFoundAfterAttaching(camera));
    }
}
