/*
 * Installs as the process-wide handler for uncaught exceptions. On a crash it logs the exception's
 * class and message, waits three seconds, and sets an AlarmManager alarm that reopens MainActivity
 * about one second later. It then kills its own process. ShellApp must set context before any
 * crash, because every step after the log uses it.
 */
package co.rentenor.shell;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * 捕获应用异常
 */
public final class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static CrashHandler instance;
    Thread.UncaughtExceptionHandler defaultHandler;
    Context context;

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {

        if (instance == null) {
            instance = new CrashHandler();
        }
        return instance;
    }

    @Override
    public final void uncaughtException(Thread thread, Throwable throwable) {
        Log.e("CrashHandler", "uncaughtException: " + throwable.getClass().getName() + ":" + throwable.getMessage());

        try {
            Thread.sleep(3000);
        } catch (InterruptedException ignored) {
        }

        Intent intent = new Intent(context, MainActivity.class);
        PendingIntent restartIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        AlarmManager mgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // RTC uses wall-clock time, so the alarm is due at now + 1000 ms and does not wake a
        // sleeping device.
        mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 1000, restartIntent);
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(10);
    }
}
