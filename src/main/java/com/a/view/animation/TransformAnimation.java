/*
 * Emulates view transforms on systems before Honeycomb. Each view gets a zero-duration, fill-after
 * Animation, cached in a weak map, whose fields hold alpha, pivot, rotation, scale and
 * translation. On every frame, applyTransformation rebuilds the matrix from those fields. So
 * callers change a field and then invalidate the view. computeBounds maps the view's rectangle
 * through the same matrix to find the area it covers in parent coordinates.
 */
package com.a.view.animation;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Build;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

/**
 * @description 在旧版本系统上模拟视图变换所用的animation。
 */
public final class TransformAnimation extends Animation {

    /**
     * Set once in the static initializer; ViewHelper uses it to choose between this emulation and
     * the real View setters.
     */
    public static final boolean preHoneycomb;

    /**
     * Weak keys let a view be garbage collected without this map keeping it alive; forView uses
     * the map to reuse the same instance.
     */
    private static final WeakHashMap<View, TransformAnimation> animations = new WeakHashMap<View, TransformAnimation>();

    private final Camera camera = new Camera();

    public float alpha = 1;

    private boolean hasPivot;
    private float pivotX;
    private float pivotY;

    private float rotationX;
    private float rotationY;
    private float rotationZ;

    private float scaleX = 1;
    private float scaleY = 1;

    private float translationX;
    public float translationY;

    /**
     * A zero duration with fill-after keeps the transformation applied indefinitely, and
     * setAnimation attaches it to the view at once.
     */
    private TransformAnimation(final View view) {
        setDuration(0);
        setFillAfter(true);
        view.setAnimation(this);
        this.viewRef = new WeakReference<View>(view);
    }

    public static TransformAnimation forView(final View view) {
        TransformAnimation ret = animations.get(view);
        // A new instance is created when none is cached, or when the view now runs a different
        // animation, so field changes always affect the animation actually attached.
        if (ret == null || ret != view.getAnimation()) {
            ret = new TransformAnimation(view);
            animations.put(view, ret);
        }
        return ret;
    }

    private void computeMatrix(final Matrix m, final View view) {
        final float viewWidth = view.getWidth();
        final float viewHeight = view.getHeight();

        // When no pivot is set, the view's centre is used.
        final float pivotX = hasPivot ? this.pivotX : viewWidth / 2;
        final float pivotY = hasPivot ? this.pivotY : viewHeight / 2;

        final float rotationX = this.rotationX;
        final float rotationY = this.rotationY;
        final float rotationZ = this.rotationZ;
        if (rotationX != 0 || rotationY != 0 || rotationZ != 0) {
            final Camera camera = this.camera;
            camera.save();
            camera.rotateX(rotationX);
            camera.rotateY(rotationY);
            camera.rotateZ(-rotationZ);
            camera.getMatrix(m);
            camera.restore();

            // Shifting by the pivot before and after the camera matrix makes the rotation turn
            // about the pivot instead of the top-left corner.
            m.preTranslate(-pivotX, -pivotY);
            m.postTranslate(pivotX, pivotY);
        }

        final float scaleX = this.scaleX;
        final float scaleY = this.scaleY;
        if (scaleX != 1 || scaleY != 1) {
            m.postScale(scaleX, scaleY);
            // postScale scales about the origin, so this shift puts the pivot back; with width
            // 100, pivot 50 and scaleX 2, sdx = -(50/100)*(200-100) = -50.
            final float sdx = -(pivotX / viewWidth) * ((scaleX * viewWidth) - viewWidth);
            final float sdy = -(pivotY / viewHeight) * ((scaleY * viewHeight) - viewHeight);
            m.postTranslate(sdx, sdy);
        }

        // Translation is applied last, after rotation and scale.
        m.postTranslate(translationX, translationY);

    }

    public final WeakReference<View> viewRef;
    public final RectF oldBounds = new RectF();
    public final RectF newBounds = new RectF();

    private final Matrix matrix = new Matrix();

    /**
     * Overwrites r with the view's transformed bounds in parent coordinates; the shared matrix
     * field is reset and reused on each call.
     */
    public final void computeBounds(final RectF r, final View view) {
        r.set(0, 0, view.getWidth(), view.getHeight());

        final Matrix m = matrix;
        m.reset();
        computeMatrix(m, view);
        m.mapRect(r);

        // The matrix works in view-local coordinates, so the view's left and top move the result
        // into the parent's space.
        r.offset(view.getLeft(), view.getTop());
        // The swaps keep left no greater than right and top no greater than bottom, so union and
        // invalidate receive an ordered rectangle.
        if (r.right < r.left) {
            final float f = r.right;
            r.right = r.left;
            r.left = f;
        }
        if (r.bottom < r.top) {
            final float f = r.top;
            r.top = r.bottom;
            r.bottom = f;
        }
    }

    @Override
    protected final void applyTransformation(final float interpolatedTime, final Transformation t) {
        final View view = viewRef.get();
        if (view != null) {
            t.setAlpha(alpha);
            computeMatrix(t.getMatrix(), view);
        }
    }

    static {
        // Build.VERSION.SDK is a string, so it is parsed before being compared with the Honeycomb
        // API level.
        preHoneycomb = Integer.valueOf(Build.VERSION.SDK) < Build.VERSION_CODES.HONEYCOMB;
    }
}
