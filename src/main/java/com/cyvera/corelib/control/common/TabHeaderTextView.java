/*
 * A checked text view for tab headers that holds a header style code, a StyledTextPaint and a
 * ShapeAdapter, set together through setAttrs or one at a time through the setters; drawing is
 * left to the platform view.
 */
package com.cyvera.corelib.control.common;

import android.content.Context;
import android.graphics.Canvas;

import androidx.appcompat.widget.AppCompatCheckedTextView;

import com.norsania.mi.ocr.StyledTextPaint;

public class TabHeaderTextView extends AppCompatCheckedTextView {
    private final String LOG_TAG = "TabHeaderTextView";

    private StyledTextPaint drawPaint;
    private int headStyle = 0;
    private ShapeAdapter shapeAdapter;

    public TabHeaderTextView(Context context) {
        super(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    /**
     * Replaces all three held values at once; each single setter changes one value and leaves the
     * others as they were.
     */
    public void setAttrs(int style, StyledTextPaint drawPaint, ShapeAdapter shapeAdapter) {
        this.headStyle = style;
        this.drawPaint = drawPaint;
        this.shapeAdapter = shapeAdapter;
    }

    public void setDrawPaint(StyledTextPaint drawPaint) {
        this.drawPaint = drawPaint;
    }

    public void setHeadStyle(int headStyle) {
        this.headStyle = headStyle;
    }

    public void setShapeAdapter(ShapeAdapter shapeAdapter) {
        this.shapeAdapter = shapeAdapter;
    }
}
