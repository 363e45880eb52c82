package com.norsania.mi.ocr;

import java.util.Objects;

import org.apache.commons.lang3.function.FailableBiConsumer;

/**
 * Static helpers for composing {@link FailableBiConsumer}s and obtaining a no-op one.
 */
public final class FailableBiConsumers {

    static {
        FailableBiConsumer consumer = FailableBiConsumer.NOP;
    }

    /**
     * Returns a composed {@code FailableBiConsumer} that runs {@code consumer1} and then {@code consumer2}.
     *
     * @param <T> the type of the first argument to the operations
     * @param <U> the type of the second argument to the operations
     * @param <E> The kind of thrown exception or error.
     * @param consumer1 the first of two consumers to be executed in sequence.
     * @param consumer2 the second of two consumers to be executed in sequence.
     * @return a composed {@code FailableBiConsumer}
     * @throws NullPointerException if {@code consumer2} is null
     */
    public static <T, U, E extends Throwable> FailableBiConsumer<T, U, E> andThen(final FailableBiConsumer<T, U, E> consumer1, final FailableBiConsumer<? super T, ? super U, E> consumer2) {
        // Only consumer2 is checked here; consumer1 is passed on unchecked.
        Objects.requireNonNull(consumer2);
        return new ComposedBiConsumer(consumer1, consumer2);
    }

    /**
     * consumer2 runs only if consumer1 returns normally; an exception from consumer1 propagates
     * and skips consumer2. A null consumer1 throws NullPointerException.
     */
    public static <T, U, E extends Throwable> void acceptBoth(final FailableBiConsumer<T, U, E> consumer1, final FailableBiConsumer<? super T, ? super U, E> consumer2, T object, U object2) throws E {
        consumer1.accept(object, object2);
        consumer2.accept(object, object2);
    }

    /**
     * Ignores both arguments; fits any bi-consumer shape as a method reference.
     */
    public static <T, U> void consumeNothing(T object, U object2) {
    }

    /**
     * Returns a no-op function.
     *
     * @param <T> Ignored.
     * @param <U> Ignored.
     * @param <E> Ignored.
     * @return a no-op function.
     */
    @SuppressWarnings("unchecked")
    public static <T, U, E extends Throwable> FailableBiConsumer<T, U, E> nopConsumer() {
        // The unchecked cast holds because the shared no-op never touches its arguments.
        return FailableBiConsumer.NOP;
    }
}
