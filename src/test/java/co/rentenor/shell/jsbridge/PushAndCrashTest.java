/*
 * Tests what the shell does on a push registration broadcast, on a tapped notification and on back
 * from the notification page. It also covers an uncaught exception. Receivers are called directly,
 * and the activity each one starts is read from the application's Robolectric shadow. A
 * notification's target page is read from the serialized WebViewBuilder extra. The crash test
 * installs a SecurityManager that turns System.exit into an exception, then puts the previous one
 * back.
 */
package co.rentenor.shell.jsbridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import cn.jpush.android.api.JPushInterface;

import co.rentenor.shell.CrashHandler;
import co.rentenor.shell.MainActivity;
import co.rentenor.shell.NotificationActivity;
import co.rentenor.shell.ShellReceiver;

import co.rentenor.shell.jsbridge.app.AppPreferences;
import co.rentenor.shell.lionmall.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.security.Permission;

/** Push registration and tapped notifications, the notification page's back, and the crash handler. */
@RunWith(RobolectricTestRunner.class)
public class PushAndCrashTest {
    /**
     * Stored as the server address; a relative notification URL is expected joined onto it, so
     * "/notice.html" becomes SERVER + "/notice.html".
     */
    private static final String SERVER = "http://localhost:8080";

    /**
     * Broadcast for a tapped notification; the extra is the payload string, which the tests make
     * valid JSON or plain text.
     */
    private Intent opened(String extra) {
        return new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).putExtra(JPushInterface.EXTRA_EXTRA, extra);
    }

    /** Delivers the intent to the receiver and returns the activity it started. */
    private Intent receive(BroadcastReceiver receiver, Intent intent) {
        Application app = RuntimeEnvironment.getApplication();
        receiver.onReceive(app, intent);
        // getNextStartedActivity removes the intent it returns, so each delivery sees only what it
        // started itself.
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * Fails unless the intent targets NotificationActivity, then takes the page URL from the
     * "builder" extra.
     */
    private static String builderUrl(Intent intent) {
        assertEquals(NotificationActivity.class.getName(), intent.getComponent().getClassName());
        return ((WebViewBuilder) intent.getSerializableExtra("builder")).url;
    }

    private static void assertMainInNewTask(Intent intent) {
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        // Tested by mask, since other flags may be set as well.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void registrationIdFromThePushServiceIsStored() {
        Application app = RuntimeEnvironment.getApplication();
        // The broadcast is limited to this app's package and carries its package as the category;
        // idling the main looper delivers it before the stored id is read.
        app.sendBroadcast(new Intent(JPushInterface.ACTION_REGISTRATION_ID).setPackage(app.getPackageName())
                .addCategory(app.getPackageName()).putExtra(JPushInterface.EXTRA_REGISTRATION_ID, "reg-7"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("reg-7", AppPreferences.getPushId(app));
    }

    @Test
    public void tappedNotificationOpensItsPageOrTheMainPage() {
        AppPreferences.setServerAddr(RuntimeEnvironment.getApplication(), SERVER);
        // Three receiver classes from different packages are held to the same behaviour, and each
        // class name is used as the assertion message.
        BroadcastReceiver[] receivers = {new ShellReceiver(), new co.rentenor.shell.vivo.ShellReceiver(),
                new co.rentenor.shell.lionmall.ShellReceiver()};
        for (BroadcastReceiver receiver : receivers) {
            String name = receiver.getClass().getName();
            assertEquals(name, SERVER + "/notice.html", builderUrl(receive(receiver, opened("{\"url\":\"/notice.html\"}"))));
            // An absolute URL is used unchanged, not joined onto SERVER.
            assertEquals(name, "https://localhost/a.html", builderUrl(receive(receiver, opened("{\"url\":\"https://localhost/a.html\"}"))));
            // An empty url and an unparseable payload both fall back to the main page in a new
            // task.
            assertMainInNewTask(receive(receiver, opened("{\"url\":\"\"}")));
            assertMainInNewTask(receive(receiver, opened("not json")));
        }
    }

    @Test
    public void notificationPageBackOpensMainPage() {
        AppPreferences.setServerAddr(RuntimeEnvironment.getApplication(), SERVER);
        Intent start = receive(new ShellReceiver(), opened("{\"url\":\"/notice.html\"}"));
        // The notification page is built from the very intent the receiver started, so it carries
        // the same builder.
        NotificationActivity page = Robolectric.buildActivity(NotificationActivity.class, start).setup().get();
        page.onBackPressed();
        assertEquals(MainActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        // Back is expected to close the page with the hold and slide-right-out transition.
        assertEquals(R.anim.hold, shadowOf(page).getPendingTransitionEnterAnimationResourceId());
        assertEquals(R.anim.slide_right_out, shadowOf(page).getPendingTransitionExitAnimationResourceId());
        assertTrue(page.isFinishing());
    }

    @Test
    public void crashHandlerSchedulesTheRestart() {
        CrashHandler handler = CrashHandler.getInstance();
        // Getting the instance is expected to have made it the default handler for all threads.
        assertSame(handler, Thread.getDefaultUncaughtExceptionHandler());
        SecurityManager previous = System.getSecurityManager();
        // Stops the handler's System.exit, so the test run goes on.
        System.setSecurityManager(new SecurityManager() {
            // All permission checks pass, so only the exit is stopped.
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkPermission(Permission perm, Object context) {
            }

            @Override
            public void checkExit(int status) {
                // The status goes into the message, so the exit code can be checked.
                throw new SecurityException("exit " + status);
            }
        });
        try {
            // Called directly on the test thread; without the SecurityManager this call would end
            // the JVM.
            handler.uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
            fail("the handler ends the process");
        } catch (SecurityException expected) {
            // The handler is expected to exit with status 10.
            assertEquals("exit 10", expected.getMessage());
        } finally {
            // The previous manager is restored even on failure, so later tests can exit normally.
            System.setSecurityManager(previous);
        }
        // The alarm was set before the exit was attempted, so it is there even though the handler
        // threw.
        AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        // The saved intent is the one wrapped by the alarm's PendingIntent, and it must restart
        // MainActivity.
        Intent restart = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
    }
}
