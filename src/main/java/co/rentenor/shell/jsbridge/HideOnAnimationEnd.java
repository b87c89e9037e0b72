/*
 * Animation listener that does nothing on start or repeat; at the end it sets the activity's menu
 * layout to GONE, which, unlike INVISIBLE, also frees the space the menu took in layout, so any
 * animation it is attached to hides the menu when it finishes.
 */
package co.rentenor.shell.jsbridge;

import android.view.View;
import android.view.animation.Animation;

/**
 * Hides activity.menuLayout once its animation finishes.
 */
final class HideOnAnimationEnd implements Animation.AnimationListener {
    final AssistantWebViewActivity activity;
    
    HideOnAnimationEnd(AssistantWebViewActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onAnimationStart(Animation animation) { }
    
    @Override
    public final void onAnimationRepeat(Animation animation) { }

    @Override
    public final void onAnimationEnd(Animation animation) {
        activity.menuLayout.setVisibility(View.GONE);
    }
}
