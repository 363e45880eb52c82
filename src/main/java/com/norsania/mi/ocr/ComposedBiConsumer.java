package com.norsania.mi.ocr;

import org.apache.commons.lang3.function.FailableBiConsumer;

/**
 * Implements the composition of two consumers.
 *
 * @param <T> the type of the input to the consumers
 * @param <U> the type of the input to the consumers
 * @param <E> the type of {@link Throwable} thrown.
 * @see FailableBiConsumer
 */
public final class ComposedBiConsumer<T, U, E extends Throwable> implements FailableBiConsumer<T, U, E> {

    /**
     * Composed consumer
     */
    public final FailableBiConsumer<T, U, E> first;

    /**
     * Composed consumer
     */
    public final FailableBiConsumer<T, U, ? extends E> second;

    /**
     * Constructs a {@link FailableBiConsumer} from the composition of two others.
     *
     * @param first  The first consumer to compose.
     * @param second The second consumer to compose.
     */
    public ComposedBiConsumer(final FailableBiConsumer<T, U, E> first, final FailableBiConsumer<T, U, ? extends E> second) {
        // Both consumers are stored as given in public final fields, so the pair cannot be swapped
        // after construction.
        this.first = first;
        this.second = second;
    }

    /**
     * Accept both consumers.
     *
     * @param t The first parameter to input to the consumers
     * @param u The second parameter to input to the consumers
     * @throws E Thrown when the operation fails.
     */
    @Override
    public final void accept(final T t, final U u) throws E {
        // The same t and u are handed to both consumers, with first passed ahead of second,
        // matching the this-then-next order of andThen.
        FailableBiConsumers.acceptBoth(first, (FailableBiConsumer<T, U, E>) second, t, u);
    }

    /**
     * Creates a new composed consumer with the addition of the next one to execute.
     *
     * @param next_next_consumer The next composed consumer.
     * @return A composed consumer of {@code this}, then {@code next_next_consumer}.
     */
    @Override
    public FailableBiConsumer<T, U, E> andThen(final FailableBiConsumer<? super T, ? super U, E> next_next_consumer) {
        // This instance is left unchanged. A new composition with this as the leading consumer is
        // returned.
        return FailableBiConsumers.andThen(this, next_next_consumer);
    }

}
