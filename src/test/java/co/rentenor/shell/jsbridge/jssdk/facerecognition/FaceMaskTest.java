/*
 * Lays a FaceMask out at 200 by 100 pixels and gives it one face whose bounds are fractions of the
 * view. It then captures every drawRect call by drawing into a Canvas subclass backed by a real
 * bitmap. The assertions check that each fraction is multiplied by the matching view dimension,
 * and that the box is drawn once with a stroke-style paint of the expected colour.
 */
package co.rentenor.shell.jsbridge.jssdk.facerecognition;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.faceplusplus.api.FaceDetecter;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class FaceMaskTest {

    @Test
    public void drawsEachFaceScaledToTheView() {
        FaceMask mask = new FaceMask(RuntimeEnvironment.getApplication(), null);
        mask.layout(0, 0, 200, 100);
        FaceDetecter.Face face = new FaceDetecter.Face();
        face.left = 0.1f;
        face.top = 0.2f;
        face.right = 0.5f;
        face.bottom = 0.6f;
        mask.setFaceInfo(new FaceDetecter.Face[]{face});

        List<RectF> rects = new ArrayList<>();
        List<Paint> paints = new ArrayList<>();
        mask.draw(new Canvas(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawRect(RectF rect, Paint paint) {
                // Copied so that a later change to the same RectF object by the caller cannot
                // alter the recorded values.
                rects.add(new RectF(rect));
                paints.add(paint);
                super.drawRect(rect, paint);
            }
        });

        assertEquals(1, rects.size());
        // left 0.1 × width 200 = 20, top 0.2 × height 100 = 20, right 0.5 × 200 = 100, bottom 0.6
        // × 100 = 60.
        assertEquals(20, rects.get(0).left, 0.01);
        assertEquals(20, rects.get(0).top, 0.01);
        assertEquals(100, rects.get(0).right, 0.01);
        assertEquals(60, rects.get(0).bottom, 0.01);
        assertEquals(0xff00b4ff, paints.get(0).getColor());
        assertEquals(Paint.Style.STROKE, paints.get(0).getStyle());
    }
}
