package com.norsania.mi.ocr;

/**
 * Adds a component id hint to Expandable. isExpanded and setExpanded are redeclared with unchanged
 * signatures.
 */
public interface ExpandableWithHint extends Expandable{
    int getExpandedComponentIdHint();
    void setExpandedComponentIdHint(int expandedComponentId);

    @Override
    boolean isExpanded();

    @Override
    boolean setExpanded(boolean expanded);
}
