package com.norsania.mi.ocr;

import android.util.Log;

import com.airbnb.lottie.L;

import java.util.HashSet;
import java.util.Set;

/**
 * A simple logger to print to logcat.
 * Each warning message is printed only once; debug and error output is not printed.
 */
public class LottieLogger implements com.airbnb.lottie.LottieLogger {
  private static final Set<String> warnedMessages = new HashSet<>();

  @Override public void debug(String message) {
    debug(message, null);
  }

  @Override public void debug(String message, Throwable exception) {
    // The flag is read, but nothing is written to logcat.
    boolean debugEnabled = L.DBG;
  }

  @Override public void error(String message, Throwable exception) {
    // The flag is read, but nothing is written to logcat.
    boolean debugEnabled = L.DBG;
  }

  @Override public void warning(String message) {
    warning(message, null);
  }

  @Override public void warning(String message, Throwable exception) {
    if (warnedMessages.contains(message)) {
      return;
    }
    Log.w("LOTTIE", message, exception);
    warnedMessages.add(message);
  }
}
