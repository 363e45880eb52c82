package com.norsania.mi.ocr;

/**
 * Fixed decision that is returned for every failure, whatever the attempt count and error.
 */
public enum RetryAction implements BiFunction<Long, Throwable, RetryAction> {
    STOP,

    ERROR,

    SKIP,

    RETRY;

    /**
     * Both arguments are ignored; the constant itself is the result.
     */
    @Override
    public RetryAction apply(Long objects, Throwable throwable) {
        return this;
    }
}
