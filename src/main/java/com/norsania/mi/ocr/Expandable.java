package com.norsania.mi.ocr;

import com.google.android.material.expandable.ExpandableWidget;

/**
 * A widget that can be expanded and collapsed: Material's ExpandableWidget.
 */
public interface Expandable extends ExpandableWidget {
}
