// Stand-in for the SwipeBack library's transformer: callbacks of a swipe-back panel.
package com.hannesdorfmann.swipeback.transformer;

import android.app.Activity;
import android.view.View;

import com.hannesdorfmann.swipeback.SwipeBack;

/**
 * An interface in the SwipeBack library; here it is a class with empty methods.
 */
public class SwipeBackTransformer {
    /** The panel has been attached to the activity. */
    public void onSwipeBackViewCreated(Activity activity, View view) {
    }

    /** The panel is being dragged open; openRatio runs from 0 to 1. */
    public void onSwipeBackOffsetChanged(float openRatio) {
    }

    /** The panel is back in its closed place. */
    public void onSwipeBackReset() {
    }

    /** The swipe went far enough: the swipe back is complete. */
    public void onSwipeBackCompleted(SwipeBack swipeBack, Activity activity) {
    }
}
