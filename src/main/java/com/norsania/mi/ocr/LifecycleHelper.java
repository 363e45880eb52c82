/*
 * Forwards to the provider's getLifecycle_2 to obtain an androidx Lifecycle.
 */
package com.norsania.mi.ocr;

import androidx.lifecycle.Lifecycle;

public final class LifecycleHelper {

  public static Lifecycle getLifecycle(LifecycleProvider owner) {
    return owner.getLifecycle_2();
  }
}
