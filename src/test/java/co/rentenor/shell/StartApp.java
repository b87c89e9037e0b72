/*
 * Runs the app's start-up under Robolectric and reports what it shows. The test serves the web app
 * from a free local port and points the app's config URL at it. It builds SplashActivity, lets its
 * delay pass, then builds MainActivity from the Intent the splash started. It then waits for
 * HtmlManager's server, signals the end of the page by hand, and lets queued work run. Finally it
 * draws the decor view into target/start.png and prints the activity, title, URL and server
 * address. Each step depends on state the step before left behind, so the order cannot change.
 */
package co.rentenor.shell;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import java.io.File;
import java.io.FileOutputStream;
import java.net.ServerSocket;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import co.rentenor.shell.jsbridge.BridgeActivity;
import co.rentenor.shell.jsbridge.app.AppPreferences;
import co.rentenor.shell.jsbridge.webapp.HtmlManager;
import webappserver.WebAppServer;

/**
 * Starts the app as a device does (ShellApp, the launcher SplashActivity, then the MainActivity it
 * opens) against the stand-in web-app server on this machine, and shows what a user would see: the
 * activity on screen, its title, the URL its web view loaded, and a screenshot in target/start.png.
 * Run: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        int port;
        // Binding port 0 lets the system pick a free port. Closing the socket at once leaves that
        // port for WebAppServer to bind.
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        WebAppServer.main(new String[]{String.valueOf(port)});
        Context app = RuntimeEnvironment.getApplication();
        AppPreferences.setConfUrl(app, "http://localhost:" + port + "/SmartAPP.ini");

        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Moves the main looper's clock forward by the splash delay without real waiting, so the
        // splash's delayed start of the next activity runs now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SplashActivity.SPLASH_DELAY));
        Intent next = shadowOf(splash).getNextStartedActivity();
        Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // Polls up to 100 times, 100 ms apart (about 10 s), running main-looper work on each
        // round, until HtmlManager reports its server running. The test goes on even if the server
        // never starts.
        for (int i = 0; i < 100 && !HtmlManager.isServerRunning(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Robolectric's WebView renders nothing, so the page's end is signalled as a device's WebView would.
        WebView webView = ((BridgeActivity) main).getWebView();
        String page = shadowOf(webView).getLastLoadedUrl();
        shadowOf(webView).getWebViewClient().onPageFinished(webView, page);
        // Thirty rounds of 100 ms real sleep plus 100 ms of looper time give background threads
        // and delayed main-thread work about 3 s to settle before the screenshot.
        for (int i = 0; i < 30; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }

        View decor = main.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size. createBitmap throws when the width or
        // height is zero.
        Bitmap screen = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(screen));
        File png = new File("target", "start.png");
        // mkdirs creates target when it is missing and does nothing when it already exists.
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument of 100 does not change the output.
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Activity on screen: " + main.getClass().getName() + (splash.isFinishing() ? " (the splash has finished)" : ""));
        System.out.println("Title: " + main.getTitle());
        System.out.println("Web view loaded: " + page);
        System.out.println("Web-app server: " + HtmlManager.getServerAddress(main));
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }
}
