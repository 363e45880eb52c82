/*
 * Reduces an upstream stream to its final item. subscribeActual wraps each downstream subscriber
 * in a LastItemSubscriber, which asks upstream for everything at once. Each item overwrites the
 * held value, so on completion only the last item is emitted, or the stream completes empty if no
 * item arrived.
 */
package com.norsania.mi.ocr;

public final class LastItemOperator<T> extends SourceWrapper<T, T> {

  public LastItemOperator(AbstractResult<T> source) {
    super(source);
  }

  @Override protected void subscribeActual(
      Subscriber<? super T> subscriber) {
    upstream.subscribe(new LastItemSubscriber(subscriber));
  }

  /**
   * Consume a wrapped asynchronous result emitting the latest positioned item or error.
   */
  static final class LastItemSubscriber<T> extends DeferredScalarSubscription<T>
      implements ResultObserver<T> {

    private static final long serialVersionUID = -5467847744262967226L;
    Subscription upstream;

    LastItemSubscriber(Subscriber<? super T> subscriber) {
      super(subscriber);
    }

    @Override public void cancel() {
      // Cancels this subscription's own state first, then stops the upstream so no further items
      // are delivered.
      super.cancel();
      upstream.cancel();
    }

    @Override public void onComplete() {
      T value = this.value;
      if (value != null) {
        complete(value);
      } else {
        downstream.onComplete();
      }
    }

    @Override public void onError(Throwable throwable) {
      // Dropping the held item means an error ends the stream with no value at all.
      value = null;
      downstream.onError(throwable);
    }

    @Override public void onNext(T result) {
      value = result;
    }

    @Override public void onSubscribe(Subscription subscription) {
      if (SubscriptionHelper2.validate(upstream, subscription)) {
        upstream = subscription;
        downstream.onSubscribe(this);
        // An unbounded request lets every item reach onNext without back-pressure stalls.
        subscription.request(Long.MAX_VALUE);
      }
    }

  }
}
