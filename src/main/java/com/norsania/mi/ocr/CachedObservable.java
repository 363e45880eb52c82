/*
 * Caches every item from one source in a linked list of fixed-size nodes and replays the whole
 * sequence to each subscriber. The source is subscribed only once, by the first subscriber.
 * Subscribers live in a copy-on-write array swapped by compare-and-set. When the source ends, the
 * TERMINATED marker takes the array's place, so later subscribers only read the finished cache.
 * Each subscription keeps its own cursor (node, index, emitted). drain is serialised per
 * subscription by an atomic work counter. onNext, onError and onComplete write the tail fields
 * without locking, so source calls must not overlap.
 */
package com.norsania.mi.ocr;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

public final class CachedObservable<T> extends SourcedObservable<T,T>
        implements EventObserver<T> {

    /**
     * Both marker arrays are empty and are told apart only by identity; TERMINATED means the
     * source has finished and nobody can join.
     */
    static final ReplaySubscription[] EMPTY_SUBSCRIBERS = new ReplaySubscription[0];
    static final ReplaySubscription[] TERMINATED = new ReplaySubscription[0];

    final AtomicReference<ReplaySubscription<T>[]> subscribers;
    /**
     * Items cached so far. It is volatile so a drain on another thread sees each increment after
     * the value is stored.
     */
    volatile long count;
    final int bufferSize;
    /**
     * Next free slot in tail. It equals bufferSize when tail is full, which makes onNext start a
     * new node.
     */
    int tailIndex;
    ReplayNode<T> head;
    ReplayNode<T> tail;
    /**
     * Set before done, so a drain that reads done as true also sees the error.
     */
    Throwable error;
    volatile boolean done;
    final AtomicBoolean connected;

    /**
     * bufferSize must be at least 1: with 0, onNext would write values[0] of an empty node.
     */
    public CachedObservable(EventSource<T> source, int bufferSize) {
        super(source);
        this.bufferSize = bufferSize;
        this.connected = new AtomicBoolean();
        this.tail = head = new ReplayNode(bufferSize);
        this.subscribers = new AtomicReference<>(EMPTY_SUBSCRIBERS);
    }

    @Override
    protected void subscribeActual(EventObserver<? super T> observer) {
        ReplaySubscription<T> replaySubscription = new ReplaySubscription<>(observer, this);
        observer.onSubscribe(replaySubscription);

        addSubscriber(replaySubscription);

        // Only one caller wins the flag and connects the source; that subscriber then gets items
        // through onNext's drain. Later ones replay from the cache at once. If the array was
        // already TERMINATED, drain still replays everything plus the terminal event.
        if (!connected.get() && connected.compareAndSet(false, true)) {
            source.subscribe(this);
        } else {
            drain(replaySubscription);
        }
    }

    /**
     * Copy-on-write: builds a one-longer array and retries if another thread swapped the array
     * first; [A] plus B gives [A, B].
     */
    void addSubscriber(ReplaySubscription<T> replaySubscription) {
        ReplaySubscription<T>[] currentArray;
        ReplaySubscription<T>[] newArray;
        do {
            currentArray = subscribers.get();
            if (currentArray == TERMINATED) {
                return;
            }

            int n = currentArray.length;
            newArray = new ReplaySubscription[n + 1];
            System.arraycopy(currentArray, 0, newArray, 0, n);
            newArray[n] = replaySubscription;

        } while (!subscribers.compareAndSet(currentArray, newArray));
    }

    /**
     * Removing B from [A, B, C] copies A, then C, giving [A, C]. Removing the last one reuses
     * EMPTY_SUBSCRIBERS.
     */
    void removeSubscriber(ReplaySubscription<T> replaySubscription) {
        ReplaySubscription<T>[] currentArray;
        ReplaySubscription<T>[] newArray;
        do {
            currentArray = subscribers.get();

            int n = currentArray.length;
            // Covers both EMPTY_SUBSCRIBERS and TERMINATED, so a finished cache's marker is never
            // replaced.
            if (n == 0) {
                return;
            }

            int j = -1;
            for (int i = 0; i < n; i++) {
                if (currentArray[i] == replaySubscription) {
                    j = i;
                    break;
                }
            }

            if (j < 0) {
                return;
            }

            if (n == 1) {
                newArray = EMPTY_SUBSCRIBERS;
            } else {
                newArray = new ReplaySubscription[n - 1];
                System.arraycopy(currentArray, 0, newArray, 0, j);
                System.arraycopy(currentArray, j + 1, newArray, j, n - j - 1);
            }

        } while (!subscribers.compareAndSet(currentArray, newArray));
    }

    void drain(ReplaySubscription<T> replaySubscription) {
        // A non-zero previous count means another thread is draining; the increment makes it loop
        // once more instead.
        if (replaySubscription.getAndIncrement() != 0) {
            return;
        }

        long emitted = replaySubscription.emitted;
        int index = replaySubscription.index;
        ReplayNode<T> node = replaySubscription.node;
        EventObserver<? super T> child = replaySubscription.actual;
        int size = bufferSize;

        int missed = 1;
        for (; ; ) {

            if (replaySubscription.isDisposed()) {
                replaySubscription.node = null;
                return;
            }

            boolean d = done;
            // Items are pending while this subscriber's emitted count is behind the shared count.
            boolean empty = count == emitted;

            if (d && empty) {
                replaySubscription.node = null;
                Throwable e = error;
                if (e != null) {
                    child.onError(e);
                } else {
                    child.onComplete();
                }
                return;
            }

            if (!empty) {
                // With bufferSize 2 and items a, b, c, the cursor emits a and b from head. It then
                // finds index 2 equal to size, moves to the next node at index 0 and emits c.
                if (index == size) {
                    node = node.next;
                    index = 0;
                }

                child.onNext(node.values[index]);

                index++;
                emitted++;
            } else {
                replaySubscription.emitted = emitted;
                replaySubscription.index = index;
                replaySubscription.node = node;

                // Saves the cursor, then subtracts the work already handled. A non-zero result
                // means drain was requested again meanwhile, so the loop repeats.
                missed = replaySubscription.addAndGet(-missed);
                if (missed == 0) {
                    return;
                }
            }
        }
    }

    /**
     * The upstream handle is not stored, so nothing here can cancel the source.
     */
    @Override
    public void onSubscribe(DisposableHandle disposable) {
    }

    @Override
    public void onNext(T t) {
        int i = tailIndex;
        if (i == bufferSize) {
            // The first value is stored before the node is linked through the volatile next, so a
            // reader following next sees it.
            ReplayNode<T> node = new ReplayNode<>(i);
            node.values[0] = t;
            tailIndex = 1;
            tail.next = node;
            tail = node;
        } else {
            tail.values[i] = t;
            tailIndex = i + 1;
        }
        count++;

        // Pushes the new item to each current subscriber; each drain returns at once if that
        // subscriber is already draining elsewhere.
        for (ReplaySubscription<T> replaySubscription : subscribers.get()) {
            drain(replaySubscription);
        }
    }

    @Override
    public void onError(Throwable error) {
        this.error = error;
        done = true;
        // Swapping in TERMINATED stops further joins and hands back the last set to drain.
        ReplaySubscription<T>[] andSet =
                subscribers.getAndSet(TERMINATED);
        for (ReplaySubscription<T> rs : andSet) {
            drain(rs);
        }
    }

    @Override
    public void onComplete() {
        done = true;

        for (ReplaySubscription<T> rs : subscribers.getAndSet(TERMINATED)) {
            drain(rs);
        }
    }


    /**
     * One chunk of cached values; next is volatile so drains on other threads see links made by
     * onNext.
     */
    static final class ReplayNode<T> {

        final T[] values;
        volatile ReplayNode<T> next;

        ReplayNode(int size) {
            values = (T[]) new Object[size];
        }
    }

    /**
     * The inherited int is the drain work counter.
     */
    static final class ReplaySubscription<T> extends AtomicInteger
            implements DisposableHandle {
        private static final long serialVersionUID = 6770240836423125754L;
        final EventObserver<? super T> actual;
        final CachedObservable<T> parent;
        int index;
        ReplayNode<T> node;
        long emitted;
        volatile boolean cancelled;

        ReplaySubscription(EventObserver<? super T> actual, CachedObservable<T> parent) {
            this.actual = actual;
            this.parent = parent;
            // Every subscriber starts at head, so it receives all items from the first one.
            this.node = parent.head;
        }

        @Override
        public void dispose() {
            // Once cancelled is set, later calls skip removal.
            if (!cancelled) {
                cancelled = true;
                parent.removeSubscriber(this);
            }
        }

        @Override
        public boolean isDisposed() {
            return cancelled;
        }
    }
}
