/*
 * Overlay view that outlines detected faces as rectangles. Callers pass an array of faces to
 * setFaceInfo, which stores it and asks for a redraw. onDraw then scales each face's left, top,
 * right and bottom by the view's current width and height, so those values are treated as
 * fractions of the view's size.
 */
package co.rentenor.shell.jsbridge.jssdk.facerecognition;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.faceplusplus.api.FaceDetecter;

/**
 * 人脸检测遮罩
 */
public class FaceMask extends View {
    Paint paint = null;//画笔
    FaceDetecter.Face[] faces = null;//人脸集合
    /**
     * Reused for every face on each draw, so onDraw creates no new rectangle objects.
     */
    RectF rect = null;

    public FaceMask(Context context, AttributeSet attrs) {
        super(context, attrs);

        rect = new RectF();
        paint = new Paint();
        paint.setColor(0xff00b4ff);//蓝色
        paint.setStrokeWidth(5);
        paint.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (faces != null) {
            for (FaceDetecter.Face face: faces) {
                // Example: on a 1000x800 view, left 0.25 and top 0.5 give x=250 and y=400.
                rect.set(getWidth() * face.left,
                        getHeight() * face.top,
                        getWidth() * face.right,
                        getHeight() * face.bottom);


                canvas.drawRect(rect, paint);
            }


        }
    }

    /**
     * 设置人脸
     * @param faces 人脸集合
     */
    public void  setFaceInfo(FaceDetecter.Face[] faces) {
        // Passing null clears the outlines on the next draw, because onDraw skips drawing when
        // faces is null.
        this.faces = faces;
        invalidate();
    }

}
