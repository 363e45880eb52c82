/*
 * Runs a consumer on each error from the wrapped source before passing the error on. Subscribing
 * wraps the downstream observer in DoOnErrorObserver, which forwards subscription and completion
 * unchanged.
 */
package com.norsania.mi.ocr;

import io.reactivex.exceptions.CompositeException;
import io.reactivex.functions.Consumer;

public final class CompletableDoOnError extends ErrorObservableBase {
  final Source source;
  final Consumer<? super Throwable> onError;

  public CompletableDoOnError(Source source, Consumer<? super Throwable> onError) {
    this.source = source;
    this.onError = onError;
  }

  @Override
  protected void subscribeActual(RequestObserver observer) {
    source.subscribe(new DoOnErrorObserver(observer));
  }

  final class DoOnErrorObserver implements RequestObserver {
    private final RequestObserver downstream;

    DoOnErrorObserver(RequestObserver downstream) {
      this.downstream = downstream;
    }

    @Override
    public void onSubscribe(Disposable d) {
      downstream.onSubscribe(d);
    }

    @Override
    public void onError(Throwable e) {
      // The consumer runs before downstream sees the error; if the consumer throws, both
      // throwables are sent together as a CompositeException, so the original error is kept.
      try {
        onError.accept(e);
      } catch (Throwable ex) {
        Exceptions.throwIfFatal(ex);
        e = new CompositeException(e, ex);
      }

      downstream.onError(e);
    }

    @Override
    public void onComplete() {
      downstream.onComplete();
    }
  }
}
