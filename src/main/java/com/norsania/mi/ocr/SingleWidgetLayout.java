/*
 * Lays out a single child. When added to the solver, it ties the first widget's four sides to the
 * same sides of this layout, and measure sizes the layout to that widget plus padding, within the
 * parent's limits. Only the first widget is read here.
 */
package com.norsania.mi.ocr;

public class SingleWidgetLayout extends VirtualLayoutBase {
    @Override // com.norsania.mi.ocr.VirtualLayoutBase
    public void addToSolver(ConstraintSolver solver, boolean z) {
        // The base class's solver setup runs first; the first widget's constraints are then reset
        // before its new links are added.
        super.addToSolver(solver, z);
        if (this.mWidgetsCount > 0) {
            ConstraintElement widget = this.mWidgets[0];
            widget.resetAllConstraints();
            Anchor.Side left = Anchor.Side.LEFT;
            // Linking every side to the same side of this layout holds the widget against all four
            // edges.
            widget.connect(left, this, left);
            Anchor.Side right = Anchor.Side.RIGHT;
            widget.connect(right, this, right);
            Anchor.Side top = Anchor.Side.TOP;
            widget.connect(top, this, top);
            Anchor.Side bottom = Anchor.Side.BOTTOM;
            widget.connect(bottom, this, bottom);
        }
    }

    @Override // com.norsania.mi.ocr.VirtualLayoutBase
    public void measure(int widthMode, int widthSize, int heightMode, int heightSize) {
        int width;
        int height;
        // Despite their names, these hold the total horizontal and vertical padding, and then,
        // once a widget exists, the desired width and height.
        int paddingLeft = getPaddingLeft() + getPaddingRight();
        int paddingTop = getPaddingTop() + getPaddingBottom();
        int widgetsCount = this.mWidgetsCount;
        if (widgetsCount > 0) {
            ConstraintElement widget = this.mWidgets[0];
            paddingLeft += widget.getWidth();
            paddingTop += widget.getHeight();
        }
        // The desired size is never below the layout's minimum.
        int max = Math.max(getMinWidth(), paddingLeft);
        int max2 = Math.max(getMinHeight(), paddingTop);
        boolean z = false;
        // modes: 1073741824 exact size, Integer.MIN_VALUE at most the given size, 0 unspecified
        if (widthMode == 1073741824) {
            width = widthSize;
        } else if (widthMode != Integer.MIN_VALUE) {
            if (widthMode == 0) {
                width = max;
            } else {
                width = 0;
            }
        } else {
            // At-most mode caps the desired size: padding 16 plus a 100-wide widget gives 116,
            // which becomes 80 when widthSize is 80. Any mode other than the three listed gives 0.
            width = Math.min(max, widthSize);
        }
        if (heightMode == 1073741824) {
            height = heightSize;
        } else if (heightMode != Integer.MIN_VALUE) {
            if (heightMode == 0) {
                height = max2;
            } else {
                height = 0;
            }
        } else {
            height = Math.min(max2, heightSize);
        }
        // The same size is recorded by setMeasure and as width and height. A callback is requested
        // only when a widget exists.
        setMeasure(width, height);
        setWidth(width);
        setHeight(height);
        if (this.mWidgetsCount > 0) {
            z = true;
        }
        setNeedsCallback(z);
    }
}
