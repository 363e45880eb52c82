package com.norsania.mi.ocr;

import android.content.res.ColorStateList;

/**
 * Text colours of a list row: one colour while the row is pressed or selected, another
 * otherwise.
 */
public class ColorSelector {

    public ColorStateList getColor(int selectedColor, int normalColor) {
        int[][] states = new int[][] {
                new int[] {android.R.attr.state_pressed},
                new int[] {android.R.attr.state_selected},
                new int[] {}
        };
        return new ColorStateList(states, new int[] {selectedColor, selectedColor, normalColor});
    }
}
