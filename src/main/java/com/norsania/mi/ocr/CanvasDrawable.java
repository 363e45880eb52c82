/*
 * Declares content that can draw itself onto an Android Canvas, using a Matrix, an alpha value and
 * a DrawStyle, and can write its bounds into a supplied RectF.
 */
package com.norsania.mi.ocr;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;

import java.util.List;

public interface CanvasDrawable extends Content {
    void draw(Canvas canvas, Matrix matrix, int alpha, DrawStyle style);

    void getBounds(RectF rectF, Matrix matrix, boolean applyParents);

    @Override // com.norsania.mi.ocr.Content
    String getName();

    @Override // com.norsania.mi.ocr.Content
    void setContents(List contentsBefore, List contentsAfter);
}
