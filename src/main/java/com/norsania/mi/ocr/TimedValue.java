package com.norsania.mi.ocr;

import java.util.concurrent.TimeUnit;

/**
 * Holds a value along with a timestamp (count) and the time unit of that count.
 *
 */
public final class TimedValue<T> {
    final T value;
    final long time;
    final TimeUnit unit;

    /**
     * Constructs a timed valued object
     *
     * @param value the value to hold
     * @param time  the time this value was created
     * @param unit  the time unit associated with the time moment
     * @throws NullPointerException if unit is null
     */
    public TimedValue(T value, long time, TimeUnit unit) {
        this.value = value;
        this.time = time;
        this.unit = Preconditions2.requireNonNull(unit, "unit is null");
    }

    /** @return the value */
    public T value() {
        return value;
    }

    /** @return the time unit */
    public TimeUnit unit() {
        return unit;
    }

    /** @return the creation time of the value with respect to the unit */
    public long time() {
        return time;
    }

    /**
     * Converts the internal time with the internal unit to another unit.
     *
     * @param unit the target unit
     * @return the converted time
     * @throws NullPointerException if unit is null
     */
    public long time(TimeUnit unit) {
        return unit.convert(time, this.unit);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof TimedValue) {
            TimedValue<?> v = (TimedValue<?>) obj;
            return Preconditions2.equals(value, v.value)
                    && time == v.time
                    && Preconditions2.equals(unit, v.unit);
        }
        return false;
    }

    @Override
    public int hashCode() {
        T value = this.value;
        int h = value != null ? value.hashCode() : 0;
        long time = this.time;
        h = h * 31 + (int)(time ^ (time >>> 31));
        h = h * 31 + unit.hashCode();
        return h;
    }

    @Override
    public String toString() {
        return "Timed[time=" + time + ", unit=" + unit + ", value=" + value + "]";
    }
}
