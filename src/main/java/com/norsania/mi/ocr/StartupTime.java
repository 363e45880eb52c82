/*
 * Holds three clock readings taken at startup as an immutable value. It compares equal to any
 * StartupTimeBase that reports the same three readings.
 */
package com.norsania.mi.ocr;

final class StartupTime extends StartupTimeBase {
  private final long epochMillis;
  private final long elapsedRealtime;
  private final long uptimeMillis;

  StartupTime(long epochMillis, long elapsedRealtime, long uptimeMillis) {
    this.epochMillis = epochMillis;
    this.elapsedRealtime = elapsedRealtime;
    this.uptimeMillis = uptimeMillis;
  }

  @Override
  public long getEpochMillis() {
    return epochMillis;
  }

  @Override
  public long getElapsedRealtime() {
    return elapsedRealtime;
  }

  @Override
  public long getUptimeMillis() {
    return uptimeMillis;
  }

  @Override
  public String toString() {
    return "StartupTime{"
        + "epochMillis="
        + epochMillis
        + ", elapsedRealtime="
        + elapsedRealtime
        + ", uptimeMillis="
        + uptimeMillis
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
        return true;
    }
    // The comparison goes through the base type's getters, so an object of a different
    // StartupTimeBase subclass can still compare equal.
    if (o instanceof StartupTimeBase) {
      StartupTimeBase that = (StartupTimeBase) o;
      return this.epochMillis == that.getEpochMillis()
          && this.elapsedRealtime == that.getElapsedRealtime()
          && this.uptimeMillis == that.getUptimeMillis();
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Each long is folded into an int by XORing its high 32 bits with its low bits. Before each
    // fold, the running hash is multiplied by 1000003, so the order of the fields affects the
    // result.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= (int) ((epochMillis >>> 32) ^ epochMillis);
    h$ *= 1000003;
    h$ ^= (int) ((elapsedRealtime >>> 32) ^ elapsedRealtime);
    h$ *= 1000003;
    h$ ^= (int) ((uptimeMillis >>> 32) ^ uptimeMillis);
    return h$;
  }
}
