/*
 * Holds a single public int constant whose value is fixed in the source.
 */
package com.norsania.mi.ocr;

public final class ViewTreeIds {
    public static final int view_tree_saved_state_registry_owner = 2131298374;
}
