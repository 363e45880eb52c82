/*
 * Static helpers that forward content description and tooltip text to an ExtendedMenuItem's
 * suffixed setters and return what those setters return.
 */
package com.norsania.mi.ocr;

import android.view.MenuItem;

public final class MenuItemHelper {
  public static MenuItem setContentDescription(ExtendedMenuItem item, CharSequence contentDescription) {
    return item.setContentDescription_2(contentDescription);
  }

  public static MenuItem setTooltipText(ExtendedMenuItem item, CharSequence tooltipText) {
    return item.setTooltipText_2(tooltipText);
  }
}
