/*
 * Maps an input to a ListenableFuture output; apply may throw interruption or execution
 * exceptions.
 */
package com.norsania.mi.ocr;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.ExecutionException;

@FunctionalInterface
public interface AsyncFunction<I, O> {
  ListenableFuture<O> apply(I input) throws InterruptedException, ExecutionException;
}
