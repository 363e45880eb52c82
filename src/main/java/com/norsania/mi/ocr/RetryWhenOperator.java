/*
 * Routes upstream errors to a user handler as a stream, and lets the publisher that handler
 * returns drive a receiver that wraps the upstream source. Each subscription creates a fresh
 * serialized processor and calls the handler again, so handler state is kept per subscriber.
 */
package com.norsania.mi.ocr;

import io.reactivex.functions.Function;

import org.reactivestreams.Subscription;

public final class RetryWhenOperator<T>
extends SourceWrapper<T, T> {
  final Function<? super AbstractResult<Throwable>, ? extends DataSource<?>> handler;
  
  public RetryWhenOperator(AbstractResult<T> source, Function<? super AbstractResult<Throwable>, ? extends DataSource<?>> handler) {
    super(source);
    this.handler = handler;
  }
  
  @Override
  public void subscribeActual(Subscriber<? super T> subscriber) {
    SerializingSubscriber serialized = new SerializingSubscriber<T>(subscriber);
    SignalProcessor<Throwable> processor = (SignalProcessor)UnicastSignalProcessor.create(8).toSerialized();
    DataSource publisher;
    try {
      // If the handler throws, the error goes straight to the subscriber and none of the wiring
      // below is created.
      publisher = (DataSource)Preconditions2.requireNonNull(((Function)this.handler).apply(processor), "handler returned a null Publisher");
    } catch (Throwable throwable) {
      Exceptions.throwIfFatal(throwable);
      EmptySubscription.error(throwable, subscriber);
      return;
    } 
    RepeatWhenOperator.HandlerReceiver receiver = new RepeatWhenOperator.HandlerReceiver(this.upstream);
    RetryWhenSubscriber retryWhenSubscriber = new RetryWhenSubscriber(serialized, processor, receiver);
    // Set before the publisher is subscribed, so any signal reaching the receiver already has a
    // subscriber to act on. The first onNext is sent only after downstream has its subscription.
    receiver.subscriber = retryWhenSubscriber;
    subscriber.onSubscribe(retryWhenSubscriber);
    publisher.subscribe(receiver);
    receiver.onNext(0);
  }
  
  static final class RetryWhenSubscriber<T>
  extends RepeatWhenOperator.SourceSubscriber<T, Throwable> {
    private static final long serialVersionUID = -2680129890138081029L;
    
    RetryWhenSubscriber(Subscriber<? super T> actual, SignalProcessor<Throwable> processor, Subscription receiver) {
      super(actual, processor, receiver);
    }
    
    @Override
    public void onComplete() {
      this.subscription.cancel();
      this.downstream.onComplete();
    }
    
    @Override
    public void onError(Throwable error) {
      signal(error);
    }
  }
}
