package com.norsania.mi.ocr;

/**
 * One signal of a stream as a value: an item, an error, or completion.
 */
public final class Notification2<T> {
    private static final Notification2<Object> COMPLETE = new Notification2<Object>(null);

    /** The item, a Throwable for an error, or null for completion. */
    final Object value;

    private Notification2(Object value) {
        this.value = value;
    }

    public static <T> Notification2<T> createOnNext(T value) {
        return new Notification2<T>(Preconditions2.requireNonNull(value, "value is null"));
    }

    public static <T> Notification2<T> createOnError(Throwable error) {
        return new Notification2<T>(Preconditions2.requireNonNull(error, "error is null"));
    }

    @SuppressWarnings("unchecked")
    public static <T> Notification2<T> createOnComplete() {
        return (Notification2<T>) COMPLETE;
    }
}
