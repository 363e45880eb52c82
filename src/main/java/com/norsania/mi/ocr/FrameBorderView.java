package com.norsania.mi.ocr;

/**
 * A frame (popup or dialog) that draws a border around the form it holds. FormManager hands it
 * the form's "bordercolor" and "bgcolor" properties.
 */
public interface FrameBorderView {
    void setBorderColor(int color);

    void setBackgroundColor(int color);
}
