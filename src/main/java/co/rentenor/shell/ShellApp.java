/*
 * Application class that installs MultiDex once the base context is attached. In onCreate it gives
 * CrashHandler the application context and makes it the default uncaught-exception handler.
 */
package co.rentenor.shell;

import android.content.Context;
import android.support.multidex.MultiDex;

import co.rentenor.shell.jsbridge.app.App;

public class ShellApp extends App {

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
        MultiDex.install(this);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		CrashHandler catchHandler = CrashHandler.getInstance();
		catchHandler.context = getApplicationContext();
		catchHandler.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(catchHandler);
	}

}
