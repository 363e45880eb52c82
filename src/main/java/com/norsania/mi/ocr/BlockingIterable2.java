/*
 * Adapts a push-based SourceSingle into a blocking Iterator. Each call to iterator() creates a new
 * BlockingSubscriber, subscribes it to the source and returns it. The subscriber buffers items in
 * a single-producer single-consumer array queue. The consuming thread blocks in hasNext on a lock
 * condition until an item, completion, error or disposal arrives, and each of those events wakes
 * waiters. A queue overflow becomes a MissingBackpressureException error that hasNext rethrows.
 */
package com.norsania.mi.ocr;

import io.reactivex.exceptions.MissingBackpressureException;

import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.concurrent.atomic.AtomicReference;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public final class BlockingIterable2<T> implements Iterable<T> {
    final SourceSingle<? extends T> source;
    final int bufferSize;

    public BlockingIterable2(SourceSingle<? extends T> source, int bufferSize) {
        this.source = source;
        this.bufferSize = bufferSize;
    }

    @Override
    public Iterator<T> iterator() {
        // Each iterator gets its own subscriber and queue, so separate iterations never share
        // buffered items.
        BlockingIterable2.BlockingSubscriber<T> bs = new BlockingIterable2.BlockingSubscriber(this.bufferSize);
        this.source.subscribe(bs);
        return bs;
    }

    /**
     * The AtomicReference holds the upstream Disposable set in onSubscribe, which is what dispose
     * and isDisposed act on.
     */
    static final class BlockingSubscriber<T> extends AtomicReference<Disposable> implements SourceObserver<T>, Iterator<T>, Disposable {
        private static final long serialVersionUID = 6695226475494099826L;
        final SpscArrayQueue<T> queue;
        final Lock lock;
        final Condition condition;
        /**
         * Volatile because the producer writes done and error without holding the lock, and the
         * consumer reads them outside it.
         */
        volatile boolean done;
        volatile Throwable error;

        BlockingSubscriber(int bufferSize) {
            this.queue = new SpscArrayQueue(bufferSize);
            this.lock = new ReentrantLock();
            this.condition = this.lock.newCondition();
        }

        void signalWaiters() {
            this.lock.lock();

            try {
                this.condition.signalAll();
            } finally {
                this.lock.unlock();
            }

        }

        public void dispose() {
            DisposableHelper.dispose(this);
            this.signalWaiters();
        }

        public boolean isDisposed() {
            return DisposableHelper.isDisposed((Disposable)this.get());
        }

        public boolean hasNext() {
            while(!this.isDisposed()) {
                // Done is read before emptiness so that items offered before completion are still
                // seen; in the reverse order, the last items could be missed.
                boolean isDone = this.done;
                boolean empty = this.queue.isEmpty();
                if(isDone) {
                    Throwable ex = this.error;
                    if(ex != null) {
                        throw ExceptionHelper.wrapOrThrow(ex);
                    }

                    if(empty) {
                        return false;
                    }
                }

                if(!empty) {
                    return true;
                }

                // Block until an item, completion or disposal arrives
                try {
                    BlockingHelper.verifyNonBlocking();
                    this.lock.lock();

                    try {
                        // The condition is rechecked under the same lock that signalWaiters takes,
                        // so a signal sent between the earlier check and await is not lost.
                        while(!this.done && this.queue.isEmpty() && !this.isDisposed()) {
                            this.condition.await();
                        }
                    } finally {
                        this.lock.unlock();
                    }
                } catch (InterruptedException interrupted) {
                    // Interruption cancels the upstream and wakes any other waiter before the
                    // wrapped exception propagates.
                    DisposableHelper.dispose(this);
                    this.signalWaiters();
                    throw ExceptionHelper.wrapOrThrow(interrupted);
                }
            }

            // After disposal, a recorded error is still thrown; otherwise iteration simply ends.
            Throwable ex1 = this.error;
            if(ex1 != null) {
                throw ExceptionHelper.wrapOrThrow(ex1);
            } else {
                return false;
            }
        }

        public T next() {
            if(this.hasNext()) {
                // Polling without a recheck relies on a single consumer thread, since hasNext just
                // saw a non-empty queue.
                return this.queue.poll();
            } else {
                throw new NoSuchElementException();
            }
        }

        public void remove() {
            throw new UnsupportedOperationException("remove");
        }

        public void onSubscribe(Disposable d) {
            DisposableHelper.setOnce(this, d);
        }

        public void onNext(T t) {
            // A full queue means the producer outran the buffer size; the item is dropped, the
            // error is recorded and the upstream is disposed.
            if(!this.queue.offer(t)) {
                this.onError(new MissingBackpressureException("Queue full?!"));
                DisposableHelper.dispose(this);
                return;
            }

            this.signalWaiters();
        }

        public void onError(Throwable t) {
            // The error is written before done, so a reader that sees done also sees the error.
            this.error = t;
            this.done = true;
            this.signalWaiters();
        }

        public void onComplete() {
            this.done = true;
            this.signalWaiters();
        }
    }
}
