package com.norsania.mi.ocr;

/**
 * Never signals any event to the subscribers.
 */
public final class NeverObservable extends ObservableBase<Object> {
  /** The singleton instance of this operator. */
  public static final ObservableBase<Object> INSTANCE = new NeverObservable();

  private NeverObservable() { }

  /**
   * Hands over a disposable and then never calls onNext, onError or onComplete, so subscribers
   * wait forever.
   */
  @Override
  protected void subscribeActual(SourceObserver<? super Object> observer) {
    observer.onSubscribe(EmptyDisposable.NEVER);
  }
}
