package com.norsania.mi.ocr;

import android.content.Context;

/**
 * Carries the application context, the clocks and the backend name.
 */
public abstract class SchedulerContext {

  /**
   * Creates instance of {@link SchedulerContext} with the default backend name.
   */
  public static SchedulerContext create(
      Context applicationContext, TimeProvider wallClock, TimeProvider monotonicClock) {
    // Both factories return a TransportBackend, and this one uses "cct" as the backend name.
    return new TransportBackend(
        applicationContext, wallClock, monotonicClock, DEFAULT_BACKEND_NAME);
  }

  /** Creates instance of {@link SchedulerContext} with given backend name. */
  public static SchedulerContext create(
      Context applicationContext, TimeProvider wallClock, TimeProvider monotonicClock,
      String backendName) {
    // The given backend name is passed through as is.
    return new TransportBackend(applicationContext, wallClock, monotonicClock, backendName);
  }

  public abstract TimeProvider getWallClock();

  public abstract TimeProvider getMonotonicClock();

  public abstract Context getApplicationContext();

  public abstract String getBackendName();

  /**
   * The backend name used when the caller supplies none.
   */
  private static final String DEFAULT_BACKEND_NAME = "cct";
}
