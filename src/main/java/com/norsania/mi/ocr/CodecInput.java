package com.norsania.mi.ocr;

import com.google.common.util.concurrent.ListenableFuture;

import java.nio.ByteBuffer;

/**
 * One input slot. The caller fills the buffer and sets time and flags, then either submits or
 * cancels it.
 */
public interface CodecInput {

  ByteBuffer getByteBuffer();

  /**
   * Sets the presentation time in microseconds.
   */
  void setPresentationTimeUs(long presentationTimeUs);


  /**
   * Sets the end-of-stream flag.
   */
  void setEndOfStream(boolean endOfStream);


  /**
   * Submits to be queued at the current position.
   *
   * @return true if it could be submitted.
   */
  boolean submit();

  /** Cancels to be queued at the current position. */
  boolean cancel();

  /**
   * Returns a {@link ListenableFuture} tied to the termination of the consumer.
   */
  ListenableFuture<Void> getTerminationFuture();
}
