package com.norsania.mi.ocr;

import android.view.MenuItem;

public final class MenuItemHelper {
  /**
   * Returns the item's own setter result, so calls can be chained.
   */
  public static MenuItem setContentDescription(ExtendedMenuItem obj, CharSequence charSequence) {
    return obj.setContentDescription_2(charSequence);
  }

  public static MenuItem setTooltipText(ExtendedMenuItem obj, CharSequence charSequence) {
    return obj.setTooltipText_2(charSequence);
  }
}
