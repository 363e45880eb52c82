/*
 * Wraps the AccessibilityNodeInfo.TouchDelegateInfo constructor, passing the given map through
 * unchanged.
 */
package com.norsania.mi.ocr;

import android.view.accessibility.AccessibilityNodeInfo;

import java.util.Map;

public final class TouchDelegateInfoFactory {
  public static AccessibilityNodeInfo.TouchDelegateInfo createTouchDelegateInfo(Map map) {
    return new AccessibilityNodeInfo.TouchDelegateInfo(map);
  }
}
