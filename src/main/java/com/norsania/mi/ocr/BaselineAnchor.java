/*
 * On update, copies the widget's baseline distance into the parent's baseline offset and marks
 * this anchor resolved; parentLayout must be a BaselineLayoutParent.
 */
package com.norsania.mi.ocr;

class BaselineAnchor extends DimensionWrapper {

    BaselineAnchor(LayoutParent layoutParent) {
        super(layoutParent);
    }

    @Override
    public void update(Dependency pass) {
        ((BaselineLayoutParent) parentLayout).baseline.offset = parentLayout.widget.getBaselineDistance();
        resolved = true;
    }
}
