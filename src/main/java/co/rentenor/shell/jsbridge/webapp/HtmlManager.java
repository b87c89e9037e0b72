/*
 * Fetches a remote configuration file, uses it to decide whether to download and unpack a zipped
 * web app into app storage, and serves that web app from a local HTTP server whose address is
 * stored in preferences. downloadConfFile is the entry point: its callback either restarts the
 * server over the files already unpacked or calls downloadWebapp. The downloadWebapp callback
 * clears the old index directory, unzips, restarts the server and saves the new web app id. The
 * server instance and the port are static state shared by every path, so a port raised during a
 * retry is the one later passed to setServerAddress. Outcomes reach the rest of the app only as
 * local broadcasts.
 */
package co.rentenor.shell.jsbridge.webapp;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import co.rentenor.shell.jsbridge.app.App;
import co.rentenor.shell.jsbridge.cache.CacheCleaner;
import co.rentenor.shell.jsbridge.app.AppPreferences;
import co.rentenor.shell.jsbridge.Strings;
import co.rentenor.shell.jsbridge.util.DeviceInfo;
import co.rentenor.shell.jsbridge.util.FileUtils;
import co.rentenor.shell.jsbridge.util.NetworkChecker;
import co.rentenor.shell.jsbridge.webapp.callback.FileCallBack;
import co.rentenor.shell.jsbridge.webapp.model.ConfigInfo;
import co.rentenor.shell.jsbridge.webapp.server.SmartHttpServer;

import com.squareup.okhttp.Request;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class HtmlManager {

	public static final String TAG = "HtmlManager";

	public static final String ACTION_WEBAPP_UPGRADE = "co.rentenor.shell.webapp.action.ACTION_WEBAPP_UPGRADE";
	public static final String ACTION_START_HTTP_SERVER = "co.rentenor.shell.webapp.action.ACTION_START_HTTP_SERVER";
	public static final String ACTION_SAVE_CONF_PREFS = "co.rentenor.shell.webapp.action.ACTION_SAVE_CONF_PREFS";

	public static final String KEY_CONF_INFO = "confInfo";

	/**
	 * Single shared server; null until startServer first runs, and replaced on each fresh start or
	 * port retry.
	 */
	private static SmartHttpServer webServer;
	private static final String NAME_ZIP = "html.zip";
	/**
	 * Current listen port; restarted raises it in place and nothing resets it, so later starts and
	 * saved addresses use the raised value.
	 */
	static int port = 3610;

	public static String getLocalIpAddress() {
		return "localhost";
	}

	public static String getServerAddress(Context context) {
		return AppPreferences.getServerAddr(context);
	}

	public static boolean isServerRunning() {
		if (webServer != null && webServer.isAlive())
			return true;
		else
			return false;
	}

	public static void setServerAddress(Context context, int port) {
		String addr = "http://" + getLocalIpAddress() + ":" + port
				+ File.separator;
		AppPreferences.setServerAddr(context, addr);
	}

	/**
	 * A new server is created only when the index directory exists, since that directory marks an
	 * unpacked web app; without it the method returns false and starts nothing. If the first start
	 * throws IOException, restarted tries the following ports.
	 */
	public static boolean startServer(Context context) {
		if (webServer == null || (!webServer.isAlive())) {
			File fileRoot = new File(getIndexDir(context));
			if (fileRoot.exists()) {
				String ip = getLocalIpAddress();
				webServer = new SmartHttpServer(ip, port, fileRoot, true);
				try {
					webServer.start();
				} catch (IOException e) {
					return restarted(ip, fileRoot);
				}
			} else {
				// nothing to do for it
				return false;
			}
		} else {
			try {
				if (!webServer.isAlive()) {
					webServer.start();
				}
			} catch (IOException e) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Recursively tries the next port after each failed start: from 3610 it tries 3611, 3612 and
	 * so on, and the last port tried is 3811 because the bound check runs before the increment.
	 */
	private static boolean restarted(String ip, File fileRoot) {
		if (port > 3810) {
			return false;
		}

		port += 1;
		webServer = new SmartHttpServer(ip, port, fileRoot, true);

		try {
			webServer.start();
		} catch (IOException e) {
			e.printStackTrace();
			return restarted(ip, fileRoot);
		}

		return true;
	}

	public static void stopServer() {
		if (webServer != null) {
			webServer.stop();
		}
	}

	private static String getConfDir(Context context) {
		return FileUtils.getFilesDirPath(context) + "conf" + File.separator;
	}

	private static String getHtmlDir(Context context) {
		return FileUtils.getFilesDirPath(context) + "resource" + File.separator
				+ "html" + File.separator;
	}

	/**
	 * The index directory is resource/html/html/ under the files dir; zip entries are unpacked
	 * here and the server serves from here.
	 */
	static String getIndexDir(Context context) {
		return getHtmlDir(context) + "html" + File.separator;
	}

	/**
	 * Starts an asynchronous GET whose result arrives through the callback; an
	 * IllegalArgumentException thrown while building the request is logged, and the config dialog
	 * broadcast lets the user enter another address.
	 */
	public static void download(String url, FileCallBack fileCallBack) {
		try {
			OkHttpUtils
					.get().url(url).build().connTimeOut(1000L)
					.execute(fileCallBack);
		} catch (IllegalArgumentException e) {
			Log.e(TAG, e.getMessage());
			App.getInstance().broadcastManager
					.sendBroadcast(new Intent("co.rentenor.shell.action.OPEN_CONFIG_DIALOG"));
		}
	}

	public static void downloadConfFile(final Context context) {
		String confUrl = AppPreferences.getConfUrl(context);
		if (TextUtils.isEmpty(confUrl)) {
			confUrl = context.getString(Strings.confurl);
		}
		if (!confUrl.startsWith("http://") && !confUrl.startsWith("https://")) {
			confUrl = "http://" + confUrl;
		}
		if (confUrl.endsWith("/")) {
			confUrl += "SmartAPP.ini";
		} else {
			if (!confUrl.endsWith(".ini")) {
				confUrl += "/SmartAPP.ini";
			}
		}

		FileCallBack fileCallBack = new FileCallBack(getConfDir(context)) {
			@Override
			public void onError(Request request, Exception e) {
				Log.e(TAG, "下载失败：" + e.getMessage());
				boolean networkAvailable = NetworkChecker
						.isNetworkAvailable(context);
				if (networkAvailable) {
					boolean webAppExists = new File(getIndexDir(context))
							.exists();
					boolean hasServerAddress = !TextUtils
							.isEmpty(getServerAddress(context));
					if (!webAppExists || !hasServerAddress) {
						App.getInstance().broadcastManager
								.sendBroadcast(new Intent("co.rentenor.shell.action.ACTION_ERROR_LOAD"));
					} else {
						if (startServer(context)) {
							setServerAddress(context, port);
							App.getInstance().broadcastManager
									.sendBroadcast(new Intent(ACTION_START_HTTP_SERVER));
						}
					}
				}
			}

			@Override
			public void inProgress(float progress) {
			}

			@Override
			public void onResponse(File response) {
				// A null from readFromFile makes Gson return null, which the check sends down the
				// same path as malformed JSON.
				String jsonString = readFromFile(response);
				ConfigInfo info;
				try {
					info = App.getInstance().gson.fromJson(jsonString,
							ConfigInfo.class);
					if (info == null) throw new IllegalStateException("empty config file");
				} catch (Exception e) {
					Toast.makeText(context,
							context.getString(Strings.wrong_config_file),
							Toast.LENGTH_SHORT).show();
					App.getInstance().broadcastManager
							.sendBroadcast(new Intent("co.rentenor.shell.action.OPEN_CONFIG_DIALOG"));
					return;
				}
				AppPreferences.setUploadUrl(context, info.getUploadURL());

				boolean networkAvailable = NetworkChecker
						.isNetworkAvailable(context);
				if (networkAvailable) {
					if (!TextUtils.isEmpty(info.getContentURL())
							&& !TextUtils.isEmpty(info.getContentZIP())) {
						// The content zip name serves as the web app version id: when it matches
						// the stored one and the files exist, the server restarts over them
						// without downloading.
						final String webappUuid = AppPreferences
								.getWebappUuid(context);
						if (webappUuid != null
								&& webappUuid.equals(info.getContentZIP())
								&& new File(getIndexDir(context)).exists()) {
							if (startServer(context)) {
								setServerAddress(context, port);
								App.getInstance().broadcastManager
										.sendBroadcast(new Intent(ACTION_START_HTTP_SERVER));
							}
						} else {
							downloadWebapp(context, info);
						}
					}
				}
				// The APK check runs whatever the network state or web app outcome; any difference
				// in version name, not only a newer one, schedules the upgrade broadcast, while a
				// match just stores the APK URL.
				if (!TextUtils.isEmpty(info.getAPK())
						&& !TextUtils.isEmpty(info.getAPKURL())) {
					String appVersionName = DeviceInfo
							.getAppVersionName(context);
					if (appVersionName != null
							&& !appVersionName.equals(info.getAPK())) {
						AppPreferences.setAppUrl(context, info.getAPKURL());
						Intent intent = new Intent(
								"co.rentenor.shell.action.ACTION_APP_UPGRADE");
						intent.putExtra("apk", info.getAPK());
						intent.putExtra("apkSize", info.getAPKSIZE());
						intent.putExtra("apkUpdates", info.getAPKUPDATES());
						// new Handler() binds to the calling thread's Looper, so this callback
						// must run on a thread that has one; the broadcast fires 10 seconds later.
						new Handler().postDelayed(new Runnable() {
							public void run() {
								App.getInstance().broadcastManager
										.sendBroadcast(intent);
							}
						}, 10 * 1000);
					} else {
						AppPreferences.setAppUrl(context, info.getAPKURL());
					}
				}
			}
		};

		download(confUrl, fileCallBack);
	}

	public static void downloadWebapp(final Context context,
			final ConfigInfo info) {
		String dirPath = getHtmlDir(context);
		File htmlDir = new File(dirPath);
		if (!htmlDir.exists()) {
			htmlDir.mkdirs();
		}

		// The zip is saved as html.zip in the html dir, the parent of the index dir, so clearing
		// the index dir leaves the archive in place.
		FileCallBack fileCallBack = new FileCallBack(dirPath, NAME_ZIP) {
			@Override
			public void onError(Request request, Exception e) {
				Log.e(TAG, "下载出错：" + e.getMessage());
				boolean containFiles = new File(getIndexDir(context)).exists();
				boolean hasServerAddress = !TextUtils
						.isEmpty(getServerAddress(context));
				if (!containFiles || !hasServerAddress) {
					App.getInstance().broadcastManager
							.sendBroadcast(new Intent("co.rentenor.shell.action.ACTION_ERROR_LOAD"));
				} else {
					if (startServer(context)) {
						setServerAddress(context, port);
						App.getInstance().broadcastManager
								.sendBroadcast(new Intent(ACTION_START_HTTP_SERVER));
					}
				}
			}

			@Override
			public void inProgress(float progress) {
			}

			@Override
			public void onResponse(File response) {
				// The server is stopped before the old files are deleted so it is not serving a
				// directory while it is being emptied.
				stopServer();
				File indexDir = new File(getIndexDir(context));
				if (indexDir.exists()) {
					CacheCleaner.clean(indexDir);
					indexDir.delete();
				}

				// URL and uuid are stored only after both the unzip and the server start succeed,
				// so a failed install leaves the old uuid and the next config fetch downloads
				// again.
				if (!unZipFolder(context, response.getAbsolutePath())) {
					App.getInstance().broadcastManager
							.sendBroadcast(new Intent("co.rentenor.shell.action.ACTION_ERROR_LOAD"));
				} else if (startServer(context)) {
					AppPreferences.setWebappUrl(context, info.getContentURL());
					AppPreferences.setWebappUuid(context, info.getContentZIP());
					setServerAddress(context, port);
					App.getInstance().broadcastManager
							.sendBroadcast(new Intent(ACTION_WEBAPP_UPGRADE));
				}
			}
		};

		download(info.getContentURL(), fileCallBack);
	}

	/**
	 * Extracts every entry under the index dir and returns false on any exception; entries whose
	 * canonical path leaves that dir, such as "../x", are logged and skipped.
	 */
	public static boolean unZipFolder(Context context, String zipPath) {
		try {
			File indexDir = new File(getIndexDir(context));
			if (!indexDir.exists()) {
				indexDir.mkdirs();
			}
			ZipFile zipFile = new ZipFile(zipPath);
			Enumeration<? extends ZipEntry> entries = zipFile.entries();
			while (entries.hasMoreElements()) {
				ZipEntry entry = entries.nextElement();
				if (entry.isDirectory()) {
					String name = entry.getName();
					// Drops the trailing "/" of a directory entry name, e.g. "css/" becomes "css".
					name = name.substring(0, name.length() - 1);
					File decompressDirFile = new File(getIndexDir(context)
							+ name);
					if (!isWithinDir(indexDir, decompressDirFile)) {
						Log.e(TAG, "unZipFolder skip entry " + entry.getName());
						continue;
					}
					decompressDirFile.mkdirs();
				} else {
					String name = entry.getName();
					if (isContainChinese(name)) { // 文件名字称要是包含中文，就需要进行编码转换
						name = new String(name.getBytes("UTF-8"));
					}
					File entryFile = new File(getIndexDir(context) + name);
					if (!isWithinDir(indexDir, entryFile)) {
						Log.e(TAG, "unZipFolder skip entry " + entry.getName());
						continue;
					}
					// Parent directories are created here because an archive may list a file
					// before its directory entry or have no directory entries at all.
					String entryPath = getIndexDir(context) + name;
					String parentPath = entryPath.substring(0,
							entryPath.lastIndexOf(File.separator));
					File parentDir = new File(parentPath);
					if (!parentDir.exists()) {
						parentDir.mkdirs();
					}
					OutputStream out = new FileOutputStream(entryFile);
					BufferedOutputStream bufferedOut = new BufferedOutputStream(out);
					InputStream in = zipFile.getInputStream(entry);
					BufferedInputStream bufferedIn = new BufferedInputStream(in);
					int count = 0;
					int bufSize = 1024;
					byte[] buffer = new byte[bufSize];
					while ((count = bufferedIn.read(buffer, 0, bufSize)) != -1) {
						bufferedOut.write(buffer, 0, count);
					}
					bufferedOut.close();
					bufferedIn.close();
				}
			}
			zipFile.close();
		} catch (Exception e) {
			Log.e(TAG, "unZipFolder " + e.getMessage());
			return false;
		}
		return true;
	}

	/**
	 * Canonical paths resolve ".." and links; adding the separator keeps a sibling from matching,
	 * so with base /a/html, target /a/html2/x fails startsWith("/a/html/").
	 */
	private static boolean isWithinDir(File dir, File target)
			throws IOException {
		String basePath = dir.getCanonicalPath();
		String targetPath = target.getCanonicalPath();
		return targetPath.equals(basePath)
				|| targetPath.startsWith(basePath + File.separator);
	}

	// true if the text contains a CJK ideograph
	public static boolean isContainChinese(String str) {
		Pattern p = Pattern.compile("[\u4E00-\u9FA5]");
		Matcher m = p.matcher(str);
		return m.find();
	}

	/**
	 * Lines are joined with no newline between them; returns null when the file is missing or
	 * cannot be read.
	 */
	public static String readFromFile(File file) {
		StringBuilder sb = new StringBuilder();

		try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
			String line;
			while ((line = reader.readLine()) != null) {
				sb.append(line);
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return null;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		return sb.toString();
	}

}
