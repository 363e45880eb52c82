/*
 * Emits consecutive longs from start up to and including end on a periodic schedule, then
 * completes. Subscribing creates one IntervalObserver, hands it downstream as the cancel handle,
 * then schedules it. The scheduler's Disposable is stored once in that observer, so disposing it
 * stops the schedule. Each tick emits the current count and advances it.
 */
package com.norsania.mi.ocr;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

public final class IntervalObservable extends ObservableBase<Long> {
  final Scheduler scheduler;
  final long end;
  final long initialDelay;

  final long period;

  final long start;

  final TimeUnit unit;

  public IntervalObservable(
      long start, long end, long initialDelay, long period, TimeUnit unit, Scheduler scheduler) {
    this.initialDelay = initialDelay;
    this.period = period;
    this.unit = unit;
    this.scheduler = scheduler;
    this.end = end;
    this.start = start;
  }

  @Override
  public void subscribeActual(SourceObserver<? super Long> downstream) {
      IntervalObserver observer;
    observer = new IntervalObserver(downstream, start, end);
    // Downstream gets the handle before anything is scheduled, so it can dispose before the first
    // tick fires.
    downstream.onSubscribe(observer);

    Scheduler sch = scheduler;

    // Worker-backed schedulers run the task on a dedicated worker, and the worker itself is the
    // resource that disposal releases.
    if (sch instanceof WorkerBackedScheduler) {
      Scheduler.Worker worker = sch.createWorker();
      observer.setResource(worker);
      worker.schedulePeriodically(observer, initialDelay, period, unit);
    } else {
      observer.setResource(sch.schedulePeriodicallyDirect(observer, initialDelay, period, unit));
    }
  }

  static final class IntervalObserver extends AtomicReference<Disposable>
      implements Disposable, Runnable {

    private static final long serialVersionUID = 1891866368734007884L;

    long count;

    final SourceObserver<? super Long> downstream;

    final long end;

    IntervalObserver(SourceObserver<? super Long> actual, long start, long end) {
      this.downstream = actual;
      this.count = start;
      this.end = end;
    }

    @Override
    public void dispose() {
      DisposableHelper.dispose(this);
    }

    @Override
    public boolean isDisposed() {
      return get() == DisposableHelper.DISPOSED;
    }

    @Override
    public void run() {
      // A tick that races with disposal emits nothing.
      if (!isDisposed()) {
          long c = count;
          downstream.onNext(c);

          // Example: start 3 and end 5 emit 3, 4 and 5, then dispose and complete.
          if (c == end) {
            // Disposal comes before onComplete so that no later tick can emit after completion.
            DisposableHelper.dispose(this);
            downstream.onComplete();
            return;
          }

        count = c + 1;
      }
    }

    public void setResource(Disposable d) {
      DisposableHelper.setOnce(this, d);
    }
  }
}
