/*
 * Holds a font's family, name, style and size, all fixed at construction, plus a Typeface slot
 * that can be set later.
 */
package com.norsania.mi.ocr;

import android.graphics.Typeface;

public class FontInfo {
    private final String family;
    private final String name;
    private final String style;
    private final float size;
    /**
     * This is the only mutable field: it is null until setTypeface is called, and getTypeface
     * returns whatever was last set.
     */
    private Typeface typeface;

    public FontInfo(String family, String name, String style, float size) {
        this.family = family;
        this.name = name;
        this.style = style;
        this.size = size;
    }

    public String getFamily() {
        return this.family;
    }

    public String getName() {
        return this.name;
    }

    public String getStyle() {

        return this.style;
    }

    public Typeface getTypeface() {
        return this.typeface;
    }

    public void setTypeface(Typeface tf) {
        this.typeface = tf;
    }

}
