/*
 * Sharing helpers: reading per-platform app keys from the ShareSDK.json asset, and shrinking a
 * bitmap into a JPEG thumbnail byte array. Each id lookup rereads and reparses the asset on every
 * call.
 */
package co.rentenor.shell.jsbridge.jssdk.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;

import co.rentenor.shell.jsbridge.app.App;
import co.rentenor.shell.jsbridge.jssdk.model.PlatformKey;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class ShareUtils {

	public static PlatformKey[] getPlatformKeys(Context context) {
		PlatformKey[] sharePlatformKeys = null;
		try {
			InputStream stream = context.getAssets().open("ShareSDK.json");
			int size = stream.available();
			byte[] buffer = new byte[size];
			stream.read(buffer);
			stream.close();
			String content = new String(buffer);
			// Only IOException is caught, so an unreadable asset gives null while a malformed file
			// lets Gson's exception reach the caller.
			sharePlatformKeys = App.getInstance().gson.fromJson(content, PlatformKey[].class);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return sharePlatformKeys;
	}

	/**
	 * Re-encodes as JPEG, lowering quality by 10 per pass down to 0 while the size is over the
	 * 32768-byte thumbnail limit; returns null (no thumbnail) when even quality 0 is over it.
	 */
	public static byte[] compressBitmap(Bitmap bitmap) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(CompressFormat.JPEG, 100, baos);
		int quality = 100;
		// Worked numbers: if quality 90 gives 40000 bytes and 80 gives 30000, the loop stops after
		// the quality-80 pass, with quality already lowered to 70.
		while (baos.toByteArray().length > 32 * 1024 && quality >= 0) {
			baos.reset();
			bitmap.compress(CompressFormat.JPEG, quality, baos);
			quality -= 10;
		}
		byte[] bitmapData = baos.toByteArray();
		return bitmapData.length > 32 * 1024 ? null : bitmapData;
	}

	public static String getWeiboAppId(Context context) {
		PlatformKey[] keys = getPlatformKeys(context);
		if (keys != null) {
			for (PlatformKey key : keys) {
				// The first entry named "SinaWeibo" wins; no match or no readable file gives null.
				if (key.getName().equals("SinaWeibo")) {
					return key.getAppId();
				}
			}
		}
		return null;
	}

	public static String getWxAppId(Context context) {
		PlatformKey[] keys = getPlatformKeys(context);
		if (keys != null) {
			for (PlatformKey key : keys) {
				if (key.getName().equals("Wechat")) {
					return key.getAppId();
				}
			}
		}
		return null;
	}
}
