// Stand-in for the FinestWebView utilities' context helper: starts an activity from the held application context.
package com.thefinestartist.b.a;

import android.content.Intent;

public final class b_2 {
    private b_2() {
    }

    public static void a(Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        com.thefinestartist.a_2.a().startActivity(intent);
    }
}
