package com.norsania.mi.ocr;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.concurrent.Callable;

/**
 * Holds the shared scheduler for the main looper, obtained once during class initialization
 * through SchedulerPlugins.initMainThreadScheduler.
 */
public final class HandlerSchedulers {
  private static final sr6 MAIN_THREAD_SCHEDULER =
      SchedulerPlugins.initMainThreadScheduler(new Callable<sr6>() {

        // The scheduler is supplied through a Callable, so its creation happens inside the plugin
        // call rather than being passed in as a finished value.
        @Override
        public sr6 call() {
          // Reading the holder's field here is what triggers creation of the main-looper
          // scheduler.
          return MainThreadSchedulerHolder.MAIN_SCHEDULER;
        }
      });

  /**
   * A scheduler which executes actions on the Android UI thread
   */
  public static sr6 mainThread() {
    // Each call goes through SchedulerPlugins.onMainThreadScheduler, so the scheduler returned may
    // differ from the cached field.
    return SchedulerPlugins.onMainThreadScheduler(MAIN_THREAD_SCHEDULER);
  }

  /**
   * A scheduler which executes actions on {@code looper}.
   *
   * @see #from(Looper, boolean)
   */
  public static sr6 from(Looper looper) {
    // Delegates with async false, so messages are posted as ordinary synchronous messages.
    return from(looper, false);
  }

  /**
   * A scheduler which executes actions on {@code looper}.
   *
   * @param async if true, schedules messages on this {@link Looper} as asynchronous.
   */
  @SuppressLint("NewApi")
  public static sr6 from(Looper looper, boolean async) {
    // Fails fast on a null looper, before any Message or Handler is created.
    if (looper == null) throw new NullPointerException("looper == null");
    int sdkInt = Build.VERSION.SDK_INT;
    // Below API 22, async is kept only if this device's Message actually has setAsynchronous.
    if (async && sdkInt < 22) {
      Message message = Message.obtain();
      try {
        // Tries setAsynchronous on a throwaway message. A NoSuchMethodError drops the request back
        // to synchronous posting.
        message.setAsynchronous(true);
      } catch (NoSuchMethodError e) {
        // Okay, so this device does not have this method. Use a normal Handler instead.
        async = false;
      }
      // The probe message goes back to the pool whether or not the probe succeeded.
      message.recycle();
    }

    return new h13(new Handler(looper), async);
  }

  /**
   * Nested holder class, so the main-looper Handler is only built the first time MAIN_SCHEDULER is
   * read.
   */
  private static final class MainThreadSchedulerHolder {
    /**
     * Main-thread messages are posted synchronously (async false).
     */
    static final sr6 MAIN_SCHEDULER = new h13(new Handler(Looper.getMainLooper()), false);
  }
}
