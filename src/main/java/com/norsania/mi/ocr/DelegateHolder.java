/*
 * Keeps one shared ServiceDelegate, starting as a DefaultServiceDelegate, and returns it from
 * getDelegate.
 */
package com.norsania.mi.ocr;

public final class DelegateHolder {
  private static volatile ServiceDelegate delegate = new DefaultServiceDelegate();

  public static ServiceDelegate getDelegate() {
    return delegate;
  }
}
