package com.norsania.mi.ocr;

/**
 * A source that completes the subscriber immediately.
 *
 */

public final class EmptyObservable2 extends AbstractResult<Object> implements ScalarCallable<Object> {

  public static final AbstractResult<Object> INSTANCE = new EmptyObservable2();

  private EmptyObservable2() {
  }

  @Override
  public void subscribeActual(Subscriber<? super Object> s) {
      EmptySubscription.complete(s);
  }

  @Override
  public Object call() {
    // null scalar mean onSubscribe/onComplete
    return null;
  }
}
