/*
 * Comparable key base: fromString wraps raw text in ParsedKeyImpl, and subclasses supply the
 * order.
 */
package com.norsania.mi.ocr;

public abstract class ParsedKey implements Comparable {

  public static ParsedKeyImpl fromString(String key) {
    return new ParsedKeyImpl(key);
  }

  protected abstract int getOrder();
}
