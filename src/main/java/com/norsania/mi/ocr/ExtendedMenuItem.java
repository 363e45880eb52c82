package com.norsania.mi.ocr;

import android.view.MenuItem;

/**
 * Menu item that also takes a content description and a tooltip, each returning the item.
 */
public interface ExtendedMenuItem extends MenuItem {
    MenuItem setContentDescription_2(CharSequence contentDescription);

    MenuItem setTooltipText_2(CharSequence tooltipText);
}
