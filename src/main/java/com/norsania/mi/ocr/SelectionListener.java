/*
 * Selection callback; handling a change is required, while the incomplete-change notice does
 * nothing by default.
 */
package com.norsania.mi.ocr;

public abstract class SelectionListener<S> {
    public abstract void onSelectionChanged(S selection);
    public void onIncompleteSelectionChanged() {}
}
