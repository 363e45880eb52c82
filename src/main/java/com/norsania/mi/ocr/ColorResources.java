/*
 * Holds integer color resource identifiers as constants. Three of them are assigned in a static
 * initializer rather than inline.
 */
package com.norsania.mi.ocr;

public final class ColorResources {
  public static final int androidx_core_ripple_material_light = 0x7f0600b3;
  public static final int androidx_core_secondary_text_default_material_light = 0x7f0600b4;
  public static final int call_notification_answer_color;
  public static final int call_notification_decline_color;
  public static final int notification_action_color_filter;
  public static final int notification_icon_bg_color = 0x7f060460;

  static {
    // Because these are assigned in the static block, they are not compile-time constants, so they
    // cannot be used as switch case labels or annotation values.
    call_notification_answer_color = 0x7f0600c9;
    call_notification_decline_color = 0x7f0600ca;
    notification_action_color_filter = 0x7f06045f;
  }
}
