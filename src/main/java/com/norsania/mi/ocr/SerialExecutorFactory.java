/*
 * Wraps a new single-thread executor, which runs tasks one at a time in submission order, in a
 * loggingExecutor and returns the wrapper.
 */
package com.norsania.mi.ocr;

import android.annotation.SuppressLint;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

abstract class SerialExecutorFactory {

  @SuppressLint("ThreadPoolCreation")
  static Executor createExecutor() {
    return new loggingExecutor(Executors.newSingleThreadExecutor());
  }
}
