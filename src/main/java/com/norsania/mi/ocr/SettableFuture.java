/*
 * Future that is completed by hand through set, setException or setFuture, each of which delegates
 * to BaseSettableFuture; the private constructor makes create the only way to obtain one.
 */
package com.norsania.mi.ocr;

import com.google.common.util.concurrent.ListenableFuture;

public final class SettableFuture<V> extends BaseSettableFuture<V> {
  public static <V> SettableFuture<V> create() {
    return new SettableFuture<V>();
  }

  private SettableFuture() {}

  @Override
  public boolean set(V value) {
    return super.set(value);
  }

  @Override
  public boolean setException(Throwable throwable) {
    return super.setException(throwable);
  }

  @Override
  public boolean setFuture(ListenableFuture<? extends V> future) {
    return super.setFuture(future);
  }
}
