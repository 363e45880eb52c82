package com.norsania.mi.ocr;

/** The side that an arrow, a triangle or a reveal animation points to. */
public enum ArrowDirection {
    LEFT,
    TOP,
    RIGHT,
    BOTTOM
}
