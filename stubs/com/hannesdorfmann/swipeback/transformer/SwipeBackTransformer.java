// Stand-in for the SwipeBack library's transformer base class (obfuscated name b.a_2): callbacks of a swipe-back panel.
package com.hannesdorfmann.swipeback.b;

import android.app.Activity;
import android.view.View;

public class a_2 {
    /** The panel has been attached to the activity. */
    public void a(Activity activity, View view) {
    }

    /** The panel is being dragged open; openRatio runs from 0 to 1. */
    public void a(float openRatio) {
    }

    /** The panel is back in its closed place. */
    public void a() {
    }

    /** The swipe went far enough: the swipe back is complete. */
    public void a(com.hannesdorfmann.swipeback.y swipeBack, Activity activity) {
    }
}
