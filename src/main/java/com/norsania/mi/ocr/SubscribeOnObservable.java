/*
 * Moves the subscription to the source onto a Scheduler4 thread. subscribeActual wraps the
 * downstream observer in SubscribeOnObserver, passes that wrapper downstream first, then schedules
 * a SubscribeTask that subscribes the source with it. The wrapper holds the scheduled task's
 * Disposable as its own atomic value and the source's Disposable in upstream. It forwards each
 * event unchanged on whatever thread the source emits on.
 */
package com.norsania.mi.ocr;

import java.util.concurrent.atomic.AtomicReference;

public final class SubscribeOnObservable<T> extends AbstractObservableOperator<T, T> {
  final Scheduler4 scheduler;
  
  public SubscribeOnObservable(SourceSingle<T> source, Scheduler4 scheduler) {
    super(source);
    this.scheduler = scheduler;
  }
  
  @Override
  public void subscribeActual(SourceObserver<? super T> observer) {
    SubscribeOnObserver<T> subscribeOnObserver = new SubscribeOnObserver<T>(observer);
    // Handing over the wrapper before scheduling lets the downstream dispose even before the task
    // runs.
    observer.onSubscribe(subscribeOnObserver);
    subscribeOnObserver.setResource(this.scheduler.scheduleDirect(new SubscribeTask(subscribeOnObserver)));
  }
  
  final class SubscribeTask implements Runnable {
    private final SubscribeOnObservable.SubscribeOnObserver<T> observer;
    
    SubscribeTask(SubscribeOnObservable.SubscribeOnObserver<T> observer) {
      this.observer = observer;
    }
    
    @Override
    public void run() {
      SubscribeOnObservable.this.source.subscribe(this.observer);
    }
  }
  
  /**
   * Extending AtomicReference lets the object itself hold the scheduled-task Disposable without a
   * separate field.
   */
  static final class SubscribeOnObserver<T> extends AtomicReference<Disposable> implements SourceObserver<T>, Disposable {
    private static final long serialVersionUID = 8094547886072529208L;
    
    final SourceObserver<? super T> downstream;
    
    final AtomicReference<Disposable> upstream = new AtomicReference<Disposable>();
    
    SubscribeOnObserver(SourceObserver<? super T> downstream) {
      this.downstream = downstream;
    }
    
    void setResource(Disposable disposable) {
      DisposableHelper.setOnce(this, disposable);
    }
    
    @Override
    public void dispose() {
      // Disposing cancels the source subscription first and then the scheduled task.
      DisposableHelper.dispose(this.upstream);
      DisposableHelper.dispose(this);
    }
    
    @Override
    public boolean isDisposed() {
      // Checks only the task reference, not upstream.
      return DisposableHelper.isDisposed(get());
    }
    
    @Override
    public void onComplete() {
      this.downstream.onComplete();
    }
    
    @Override
    public void onError(Throwable throwable) {
      this.downstream.onError(throwable);
    }
    
    @Override
    public void onNext(T value) {
      this.downstream.onNext(value);
    }
    
    @Override
    public void onSubscribe(Disposable disposable) {
      DisposableHelper.setOnce(this.upstream, disposable);
    }
  }
}
