package com.norsania.mi.ocr;

import android.widget.ImageView;
import android.widget.TextView;

/** The views of one tree row of the condition list, kept in the row's tag. */
public class TreeItemHolder {
    public TextView content;
    public ImageView arrow;
    public ImageView arrow_right;
    public int position;
}
