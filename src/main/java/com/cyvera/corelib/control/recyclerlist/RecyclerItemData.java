/*
 * Plain holder for one row: key, display text, index, font size and text colors.
 */
package com.cyvera.corelib.control.recyclerlist;

import android.graphics.Color;

public class RecyclerItemData {
    public String key;
    public String val;
    public int index;

    public float fontsize = -3f;
    public int textcolor = Color.BLACK;
    public int seltextcolor = Color.BLACK;
}
