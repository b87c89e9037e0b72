/*
 * Sets alpha and vertical translation on views in a way that works before Honeycomb. On those
 * systems it stores the value in the view's TransformAnimation and then invalidates the view, so
 * the next draw applies it. On later systems it calls the View property setter directly.
 */
package com.a.view;

import android.graphics.RectF;
import android.view.View;

import com.a.view.animation.TransformAnimation;

/**
 * @description 设置视图属性，旧版本系统上用动画模拟。
 */
public final class ViewHelper {
    public static void setAlpha(View view, float alpha) {
        if (TransformAnimation.preHoneycomb) {
            final TransformAnimation anim = TransformAnimation.forView(view);
            // An unchanged value returns without redrawing anything.
            if (anim.alpha != alpha) {
                anim.alpha = alpha;
                final View realView = anim.viewRef.get();
                if (realView != null) {
                    realView.invalidate();
                }
            }
        } else {
            view.setAlpha(alpha);
        }
    }

    public static void setTranslationY(View view, float translationY) {
        if (TransformAnimation.preHoneycomb) {
            final TransformAnimation anim = TransformAnimation.forView(view);
            if (anim.translationY != translationY) {
                View realView = anim.viewRef.get();
                if (realView != null) {
                    // The old bounds must be captured before translationY changes, because
                    // computeBounds reads the current translation.
                    anim.computeBounds(anim.oldBounds, realView);
                }

                anim.translationY      = translationY;
                realView = anim.viewRef.get();
                if (realView != null && realView.getParent() != null) {
                    final RectF newBounds = anim.newBounds;
                    anim.computeBounds(newBounds, realView);
                    // The union covers both the area the view leaves and the area it enters; for a
                    // view from top 0 to bottom 100 moved down by 30, the parent repaints 0 to
                    // 130.
                    newBounds.union(anim.oldBounds);

                    final View realParent = (View) realView.getParent();
                    // Floor and ceil widen fractional edges so that partly covered pixels are also
                    // redrawn.
                    realParent.invalidate(
                            (int) Math.floor(newBounds.left),
                            (int) Math.floor(newBounds.top),
                            (int) Math.ceil(newBounds.right),
                            (int) Math.ceil(newBounds.bottom));
                }
            }
        } else {
            view.setTranslationY(translationY);
        }
    }
}
