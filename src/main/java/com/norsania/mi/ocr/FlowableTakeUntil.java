/*
 * Relays items from an upstream publisher to a subscriber and ends the stream when both upstream
 * and a second source have completed, or as soon as either one fails. subscribeActual hands the
 * main subscriber downstream first, then subscribes it to upstream, then subscribes its inner
 * OtherSubscriber to the second source. Both sides share the main subscriber's completion flags,
 * its ErrorAccumulator and its own AtomicInteger state, all passed to StreamHelper.
 */
package com.norsania.mi.ocr;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

import org.reactivestreams.Subscription;

public final class FlowableTakeUntil<T> extends FlowableWithUpstream<T, T> {

  final Source other;

  public FlowableTakeUntil(Publisher<T> source, Source other) {
    super(source);
    this.other = other;
  }

  @Override
  protected void subscribeActual(Subscriber<? super T> subscriber) {
    TakeUntilMainSubscriber<T> parent = new TakeUntilMainSubscriber<T>(subscriber);
    subscriber.onSubscribe(parent);

    upstream.subscribe(parent);

    other.subscribe(parent.otherSubscriber);
  }

  /**
   * Acts as the downstream Subscription and the upstream observer at once; the AtomicInteger it
   * extends is passed as the state argument on every StreamHelper call.
   */
  static final class TakeUntilMainSubscriber<T> extends AtomicInteger implements ResultObserver<T>, Subscription {

    private static final long serialVersionUID = -4592979584110982903L;

    final Subscriber<? super T> downstream;

    /**
     * Filled by onSubscribe and read by request and cancel; both deferred helpers receive this
     * reference together with the requested counter.
     */
    final AtomicReference<Subscription> upstream;

    final OtherSubscriber otherSubscriber;

    final ErrorAccumulator errors;

    final AtomicLong requested;

    /**
     * Each completion path sets its own flag and then reads the other one. If the second source
     * completes first, nothing is emitted; once main completes, it sees otherComplete and emits
     * onComplete.
     */
    volatile boolean mainComplete;

    volatile boolean otherComplete;

    TakeUntilMainSubscriber(Subscriber<? super T> downstream) {
      this.downstream = downstream;
      this.upstream = new AtomicReference<Subscription>();
      this.otherSubscriber = new OtherSubscriber(this);
      this.errors = new ErrorAccumulator();
      this.requested = new AtomicLong();
    }

    @Override
    public void onSubscribe(Subscription s) {
      SubscriptionHelper2.deferredSetOnce(upstream, requested, s);
    }

    @Override
    public void onNext(T t) {
      StreamHelper.onNext(downstream, t, this, errors);
    }

    /**
     * The second source is disposed before the error is forwarded, so it cannot signal after
     * downstream has terminated.
     */
    @Override
    public void onError(Throwable t) {
      SubscriptionHelper.dispose(otherSubscriber);
      StreamHelper.onError(downstream, t, this, errors);
    }

    @Override
    public void onComplete() {
      mainComplete = true;
      if (otherComplete) {
        StreamHelper.onComplete(downstream, this, errors);
      }
    }

    @Override
    public void request(long n) {
      SubscriptionHelper2.deferredRequest(upstream, requested, n);
    }

    /**
     * Downstream cancellation stops both inputs: upstream through its Subscription and the second
     * source through its Disposable.
     */
    @Override
    public void cancel() {
      SubscriptionHelper2.cancel(upstream);
      SubscriptionHelper.dispose(otherSubscriber);
    }

    void onOtherComplete() {
      otherComplete = true;
      if (mainComplete) {
        StreamHelper.onComplete(downstream, this, errors);
      }
    }

    /**
     * Mirror of onError: a failure from the second source cancels upstream before the error goes
     * downstream.
     */
    void onOtherError(Throwable t) {
      SubscriptionHelper2.cancel(upstream);
      StreamHelper.onError(downstream, t, this, errors);
    }

    /**
     * Stores its Disposable in the AtomicReference it extends, which is what
     * SubscriptionHelper.dispose(otherSubscriber) acts on; it forwards only terminal events to the
     * parent.
     */
    static final class OtherSubscriber extends AtomicReference<Disposable>
    implements RequestObserver {

      private static final long serialVersionUID = -2935427570954647017L;

      final TakeUntilMainSubscriber<?> parent;

      OtherSubscriber(TakeUntilMainSubscriber<?> parent) {
        this.parent = parent;
      }

      @Override
      public void onSubscribe(Disposable d) {
        SubscriptionHelper.setOnce(this, d);
      }

      @Override
      public void onError(Throwable t) {
        parent.onOtherError(t);
      }

      @Override
      public void onComplete() {
        parent.onOtherComplete();
      }
    }
  }
}
