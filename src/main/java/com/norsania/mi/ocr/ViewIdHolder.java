/*
 * Holds a single view id as an int constant.
 */
package com.norsania.mi.ocr;

public final class ViewIdHolder {

    public static final int view_tree_disjoint_parent = 2131298371;

}
