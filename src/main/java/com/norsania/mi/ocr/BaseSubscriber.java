/*
 * Abstract observer base that keeps the Disposable passed to onSubscribe only when
 * SubscriptionValidator.validate accepts it against the one already held, then runs the onStart
 * hook; subclasses must supply onNext, onError and onComplete.
 */
package com.norsania.mi.ocr;

public abstract class BaseSubscriber<T> implements SourceObserver<T> {

  private Disposable subscription;

  protected void onStart() {}

  @Override
  public final void onSubscribe(Disposable subscription) {
    if (SubscriptionValidator.validate(this.subscription, subscription, getClass())) {
      this.subscription = subscription;

      onStart();
    }
  }

  @Override
  public abstract void onNext(T item);
  @Override
  public abstract void onError(Throwable e);
  @Override
  public abstract void onComplete();
}
