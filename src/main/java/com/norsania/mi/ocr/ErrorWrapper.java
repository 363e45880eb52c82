/*
 * Immutable ErrorHolder that wraps one non-null Throwable and is compared by it. equals accepts
 * any ErrorHolder whose getError equals this error, and hashCode is the error's hash XOR 1000003.
 */
package com.norsania.mi.ocr;

final class ErrorWrapper extends ObservableState.ErrorHolder {
    private final Throwable error;

    ErrorWrapper(Throwable th) {
        if (th != null) {
            this.error = th;
            return;
        }
        // A null argument fails here, at construction, so equals, hashCode and toString never
        // dereference a null error.
        throw new NullPointerException("Null error");
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof ObservableState.ErrorHolder)) {
            return false;
        }
        return this.error.equals(((ObservableState.ErrorHolder) obj).getError());
    }

    @Override
    public Throwable getError() {
        return this.error;
    }

    @Override
    public int hashCode() {
        return this.error.hashCode() ^ 1000003;
    }

    @Override
    public String toString() {
        return "ErrorWrapper{error=" + this.error + "}";
    }
}
