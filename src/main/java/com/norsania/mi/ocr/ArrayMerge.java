/*
 * Subscribes a downstream RequestObserver to a group of sources at once and ends it with whichever
 * source terminates first, by completion or by error. Sources come from the array or, when the
 * array is null, from the iterable, which is copied into a growing array. Every MergeSubscriber
 * shares one AtomicBoolean and one CompositeDisposable. The first terminal event flips the flag,
 * disposes the composite to cancel the other sources and is forwarded downstream. Later errors go
 * to ErrorPlugins.
 */
package com.norsania.mi.ocr;

import java.util.Iterator;
import java.util.concurrent.atomic.AtomicBoolean;

public final class ArrayMerge extends ErrorObservableBase
{
  private final Source[] sources;
  private final Iterable<? extends Source> sourceIterable;

  public ArrayMerge(Source[] sources, Iterable<? extends Source> sourceIterable)
  {
    this.sources = sources;
    this.sourceIterable = sourceIterable;
  }

  @Override
  public final void subscribeActual(RequestObserver requestObserver)
  {
    Source[] sourceArray = this.sources;
    int i;
    if (sourceArray == null)
    {
      sourceArray = new Source[8];
      try
      {
        Iterator<? extends Source> iterator = this.sourceIterable.iterator();
        i = 0;
        while (iterator.hasNext())
        {
          Source source = iterator.next();
          if (source == null)
          {
            // A null element ends the subscription with an error before any source is subscribed.
            DisposableHelper.error(new NullPointerException("One of the sources is null"), requestObserver);
            return;
          }
          // When the array is full it grows by a quarter: at 8 entries j is 2, so the new array
          // holds 10.
          if (i == sourceArray.length)
          {
            // Grow the array by a quarter
            int j = i >> 2;
            Source[] grown = new Source[j + i];
            System.arraycopy(sourceArray, 0, grown, 0, i);
            sourceArray = grown;
          }
          sourceArray[i] = source;
          i++;
        }
      }
      catch (Throwable throwable)
      {
        Exceptions.throwIfFatal(throwable);
        DisposableHelper.error(throwable, requestObserver);
        return;
      }
    }
    else
    {
      i = sourceArray.length;
    }
    CompositeDisposable compositeDisposable = new CompositeDisposable();
    // The composite is handed downstream before any source is subscribed, so cancelling it stops
    // the loop below.
    requestObserver.onSubscribe(compositeDisposable);
    AtomicBoolean done = new AtomicBoolean();
    for (int m = 0; m < i; m++)
    {
      Source source = sourceArray[m];
      // Stops subscribing once the composite is disposed, either by downstream or by a source that
      // already terminated during its own subscribe.
      if (compositeDisposable.isDisposed())
        return;
      if (source == null)
      {
        NullPointerException nullPointerException = new NullPointerException("One of the sources is null");
        // A null array entry reaches downstream only if no source has terminated yet; otherwise it
        // goes to ErrorPlugins.
        if (done.compareAndSet(false, true))
        {
          compositeDisposable.dispose();
          requestObserver.onError(nullPointerException);
          return;
        }
        ErrorPlugins.onError(nullPointerException);
        return;
      }
      source.subscribe(new MergeSubscriber(done, compositeDisposable, requestObserver));
    }
    // With no sources nothing can terminate, so downstream completes at once.
    if (i == 0)
      requestObserver.onComplete();
  }

  static final class MergeSubscriber
    implements RequestObserver
  {
    final RequestObserver downstream;
    final AtomicBoolean done;
    final CompositeDisposable parent;
    Disposable upstream;

    MergeSubscriber(AtomicBoolean done, CompositeDisposable parent, RequestObserver downstream)
    {
      this.done = done;
      this.parent = parent;
      this.downstream = downstream;
    }

    @Override
    public final void onComplete()
    {
      if (this.done.compareAndSet(false, true))
      {
        // Drops its own disposable from the composite, then disposes the composite to cancel every
        // other source.
        this.parent.delete(this.upstream);
        this.parent.dispose();
        this.downstream.onComplete();
      }
    }

    @Override
    public final void onError(Throwable throwable)
    {
      if (this.done.compareAndSet(false, true))
      {
        this.parent.delete(this.upstream);
        this.parent.dispose();
        this.downstream.onError(throwable);
        return;
      }
      ErrorPlugins.onError(throwable);
    }

    @Override
    public final void onSubscribe(Disposable disposable)
    {
      this.upstream = disposable;
      this.parent.add(disposable);
    }
  }
}
