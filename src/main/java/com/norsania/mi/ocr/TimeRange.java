package com.norsania.mi.ocr;

public final class TimeRange {

    // #region instance member variables

    private final long startMs;
    private final long endMs;

    // #endregion instnace member variables

    // #region class member variables

    private static final TimeRange DEFAULT_INSTANCE = (new Builder()).build();

    // #endregion class member variables

    // #region - constructor methods

    TimeRange(long startMs, long endMs) {
        this.startMs = startMs;
        this.endMs = endMs;
    }

    // #endregion constructor methods

    // #region get / set methods

    public static TimeRange getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @FieldTag(tag = 2)
    public long getEndMs() {
        return endMs;
    }

    @FieldTag(tag = 1)
    public long getStartMs() {
        return startMs;
    }

    // #endregion get / set methods

    // #region static methods

    public static Builder newBuilder() {
        return new Builder();
    }

    // #endregion - static methods

    // #region classes

    public static final class Builder {

        // #region instance member variables

        private long startMs;
        private long endMs;

        // #endregion instance member variables

        // #region constructor methods

        Builder() {
            startMs = 0L;
            endMs = 0L;
        }

        // #endregion constructor methods

        // #region public methods

        public TimeRange build() {
            return new TimeRange(startMs, endMs);
        }

        public Builder setEndMs(long endMs) {
            this.endMs = endMs;
            return this;
        }

        public Builder setStartMs(long startMs) {
            this.startMs = startMs;
            return this;
        }

        // #endregion public methods
    }

    // #endregion classes
}
