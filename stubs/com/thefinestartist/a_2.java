// Stand-in for the FinestWebView utilities' base holder: keeps the application context and its resources.
package com.thefinestartist;

import android.content.Context;
import android.content.res.Resources;

public final class a_2 {
    private static Context context;

    private a_2() {
    }

    public static void a(Context ctx) {
        context = ctx;
    }

    public static Context a() {
        return context.getApplicationContext();
    }

    public static Resources b() {
        return a().getResources();
    }
}
