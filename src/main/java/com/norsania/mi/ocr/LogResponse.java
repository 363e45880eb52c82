/*
 * Holds a fixed wait time in milliseconds as an immutable retry response.
 */
package com.norsania.mi.ocr;

final class LogResponse extends RetryResponse {
    private final long waitMillis;
    LogResponse(long waitMillis) {
        this.waitMillis = waitMillis;
    }
    @Override public long getNextRequestWaitMillis() {
        return waitMillis;
    }
    /**
     * Equality depends only on the wait time, so this equals any RetryResponse of any class with
     * the same getNextRequestWaitMillis.
     */
    @Override public boolean equals(Object o) {
        return o == this || (o instanceof RetryResponse &&
                waitMillis == ((RetryResponse) o).getNextRequestWaitMillis());
    }
    @Override public int hashCode() {
        // Folds the 64-bit wait into 32 bits in the same way as Long.hashCode, then XORs the
        // result with a fixed constant.
        return 0xf4243 ^ (int) (waitMillis ^ (waitMillis >>> 32));
    }
    @Override public String toString() {
        return "LogResponse{" +
                "nextRequestWaitMillis=" + waitMillis +
                '}';
    }
}
