// Stand-in for the SwipeBack library's panel: wraps an activity's content and reports edge swipes to a transformer.
package com.hannesdorfmann.swipeback;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.hannesdorfmann.swipeback.transformer.SwipeBackTransformer;

public class SwipeBack extends FrameLayout {
    public static final int TOUCH_MODE_NONE = 0;
    public static final int TOUCH_MODE_BEZEL = 1;
    public static final int TOUCH_MODE_FULLSCREEN = 2;

    final Activity activity;
    final SwipeBackTransformer transformer;
    View content;
    int touchMode = TOUCH_MODE_BEZEL;
    final int bezelSize;
    final int touchSlop;
    boolean tracking;
    boolean dragging;
    float downX;
    float offset;

    SwipeBack(Activity activity, SwipeBackTransformer transformer) {
        super(activity);
        this.activity = activity;
        this.transformer = transformer;
        bezelSize = (int) (24 * activity.getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();
    }

    /** Puts the activity's content (set before) into a new panel and tells the transformer. */
    public static SwipeBack attach(Activity activity, SwipeBackTransformer transformer) {
        // The SwipeBack library's attach also takes a position, and its panel gets content through
        // setContentView afterwards; this stub instead moves the view the activity already shows,
        // so setContentView must run before attach.
        ViewGroup root = (ViewGroup) activity.findViewById(android.R.id.content);
        SwipeBack panel = new SwipeBack(activity, transformer);
        View content = root.getChildAt(0);
        root.removeView(content);
        panel.addView(content);
        panel.content = content;
        root.addView(panel, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        transformer.onSwipeBackViewCreated(activity, panel);
        return panel;
    }

    /** Touch mode: 0 none, 1 from the left edge, 2 anywhere. */
    public void setTouchMode(int mode) {
        touchMode = mode;
    }

    public void setTouchEnabled(boolean enabled) {
        touchMode = enabled ? TOUCH_MODE_BEZEL : TOUCH_MODE_NONE;
    }

    /** Closes the panel: the content slides back, then the transformer hears of the reset. */
    public void close() {
        offset = 0;
        content.animate().translationX(0).setDuration(200).withEndAction(new Runnable() {
            @Override
            public void run() {
                transformer.onSwipeBackReset();
            }
        });
    }

    private boolean start(MotionEvent ev) {
        tracking = touchMode == TOUCH_MODE_FULLSCREEN || (touchMode == TOUCH_MODE_BEZEL && ev.getX() <= bezelSize);
        dragging = false;
        downX = ev.getX();
        return tracking;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN)
            start(ev);
        else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && tracking && ev.getX() - downX > touchSlop)
            dragging = true;
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return start(ev);
            case MotionEvent.ACTION_MOVE:
                if (!tracking)
                    return false;
                dragging = true;
                offset = Math.max(0, ev.getX() - downX);
                content.setTranslationX(offset);
                transformer.onSwipeBackOffsetChanged(getWidth() > 0 ? offset / getWidth() : 0);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging)
                    offset = Math.max(0, ev.getX() - downX);
                boolean completed = dragging && ev.getActionMasked() == MotionEvent.ACTION_UP && offset > getWidth() / 2f;
                tracking = dragging = false;
                if (completed)
                    transformer.onSwipeBackCompleted(this, activity);
                else
                    close();
                return true;
        }
        return false;
    }
}
