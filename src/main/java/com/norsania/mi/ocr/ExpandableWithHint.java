package com.norsania.mi.ocr;

import com.google.android.material.expandable.ExpandableWidget;

/**
 * Adds a component id hint to ExpandableWidget. isExpanded and setExpanded are redeclared with unchanged
 * signatures.
 */
public interface ExpandableWithHint extends ExpandableWidget{
    int getExpandedComponentIdHint();
    void setExpandedComponentIdHint(int expandedComponentId);

    @Override
    boolean isExpanded();

    @Override
    boolean setExpanded(boolean expanded);
}
