/*
 * Callbacks notified when an action view collapses or expands.
 */
package com.norsania.mi.ocr;

@Deprecated
public interface ActionViewListener {
    void onActionViewCollapsed();

    void onActionViewExpanded();
}
