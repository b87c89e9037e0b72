// Stand-in for the FinestWebView utilities' context helper: starts an activity from the held application context.
package com.thefinestartist.utils.content;

import android.content.Intent;

import com.thefinestartist.Base;

public final class ContextUtil {
    private ContextUtil() {
    }

    public static void startActivity(Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Base.getContext().startActivity(intent);
    }
}
