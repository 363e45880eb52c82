/*
 * Wraps one Android AttributionSource, set once in the constructor and returned unchanged by its
 * getter.
 */
package com.norsania.mi.ocr;

import android.content.AttributionSource;

public final class AttributionSourceHolder {
  private final AttributionSource attributionSource;

  public AttributionSourceHolder(AttributionSource attributionSource) {
    this.attributionSource = attributionSource;
  }

  public AttributionSource getAttributionSource() {
    return attributionSource;
  }
}
