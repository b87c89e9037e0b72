// Stand-in for the FinestWebView utilities' base holder: keeps the application context and its resources.
package com.thefinestartist;

import android.content.Context;
import android.content.res.Resources;

public final class Base {
    private static Context context;

    private Base() {
    }

    public static void initialize(Context ctx) {
        context = ctx;
    }

    public static Context getContext() {
        return context.getApplicationContext();
    }

    public static Resources getResources() {
        return getContext().getResources();
    }
}
