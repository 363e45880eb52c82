package com.norsania.mi.ocr;

import android.view.View;
import android.widget.TextView;

/**
 * Holds the two text views of a CellListAdapter row.
 */
public class CellViewHolder {
    public final TextView textAlias;
    public final TextView textId;

    public CellViewHolder(View view) {
        textAlias = view.findViewById(view.getResources().getIdentifier("fcte_TextViewA02", "id", view.getContext().getPackageName()));
        textId = view.findViewById(view.getResources().getIdentifier("fcte_TextViewA01", "id", view.getContext().getPackageName()));
    }
}
