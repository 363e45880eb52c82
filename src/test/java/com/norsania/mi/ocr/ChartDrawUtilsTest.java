package com.norsania.mi.ocr;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The sign image that the price labels and tables draw beside a value.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChartDrawUtilsTest {

    @Test
    public void signTypeWithoutImageLeavesTheCanvasStateAsItWas() {
        Canvas canvas = new Canvas(Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888));
        int saves = canvas.getSaveCount();
        // Type 3 is the unchanged price, which has no sign image.
        ChartDrawUtils.drawSignImage(canvas, 3, 0f, 20f);
        assertEquals(saves, canvas.getSaveCount());
    }
}
