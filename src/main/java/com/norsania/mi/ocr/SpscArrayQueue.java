/*
 * A bounded ring buffer stored in the inherited atomic array and sized to a power of two, so
 * indices wrap by masking. offer writes the slot before publishing the producer index. poll treats
 * a null slot as empty, then advances the consumer index and clears the slot. Neither side uses
 * compare-and-set, so each side expects a single caller. The producer checks the slot
 * lookAheadStep ahead, and if it is free, skips per-slot checks until producerLimit.
 */
package com.norsania.mi.ocr;

import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReferenceArray;

public final class SpscArrayQueue<E> extends AtomicReferenceArray<E> implements TaskQueue<E> {
    private static final long serialVersionUID = -1296597691183856449L;

    private static final Integer MAX_LOOK_AHEAD_STEP = Integer.getInteger("jctools.spsc.max.lookahead.step", 4096);

    final AtomicLong producerIndex;
    final AtomicLong consumerIndex;
    final int lookAheadStep;

    final int mask;


    public SpscArrayQueue(int capacity) {
        super(MathUtil.roundToPowerOfTwo(capacity));

        this.mask = length() - 1;
        this.producerIndex = new AtomicLong();
        this.consumerIndex = new AtomicLong();
        // The step uses the requested capacity, not the rounded one: 100 gives 25. It is capped by
        // the system property, which defaults to 4096.
        lookAheadStep = Math.min(capacity / 4, MAX_LOOK_AHEAD_STEP.intValue());
    }

    int maskIndex(long index) {
        // Casting to int before masking keeps the low bits, which is all the mask needs.
        return mask & (int) index;
    }

    int maskIndexWith(long index, int mask) {
        return (int) index & mask;
    }

    E elementAt(int index) {
        return get(index);
    }


    /**
     * Keeps polling while elements come out or the indices still differ.
     */
    @Override
    public void clear() {
        while (poll() != null || !isEmpty());
    }

    void setConsumerIndex(long index) {
        consumerIndex.lazySet(index);
    }

    void setElement(int index, E e) {
        lazySet(index, e);
    }

    void setProducerIndex(long index) {
        producerIndex.lazySet(index);
    }

    @Override
    public boolean isEmpty() {
        return producerIndex.get() == consumerIndex.get();
    }

    @Override
    public boolean offer(E e) {
        if (e == null) {
            throw new NullPointerException("Null is not a valid element");
        }
        final int mask = this.mask;

        long producerIdx = producerIndex.get();
        int offset = maskIndexWith(producerIdx, mask);

        // producerLimit starts at 0, so the first offer always takes this path.
        if (producerIdx >= producerLimit) {
            long lookAheadIdx = producerIdx + lookAheadStep;

            if (elementAt(maskIndexWith(lookAheadIdx, mask)) == null) {
                producerLimit = lookAheadIdx;
            } else if (elementAt(offset) != null) {
                return false;
            }
        }
        // The element is stored before the producer index moves, which keeps isEmpty from seeing
        // the index ahead of the data.
        setElement(offset, e);
        setProducerIndex(producerIdx + 1);
        return true;
    }

    long producerLimit;

    @Override
    public E poll() {
        long consumerIdx = consumerIndex.get();
        int index = maskIndex(consumerIdx);

        E e = elementAt(index);
        if (e==null) {
            return null;
        }

        setConsumerIndex(consumerIdx + 1);
        setElement(index, null);
        return e;
    }

    @Override
    public boolean offer(E e1, E e2) {
        // Checks only the slot one past the producer index. If the second offer then fails, the
        // first element stays queued.
        if (length() < 2 || elementAt(maskIndex(producerIndex.get() + 1)) != null) {
            return false;
        }
        return offer(e1) && offer(e2);
    }
}
