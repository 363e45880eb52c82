/*
 * Bundles a client task, a listener task and a Runnable callback into one immutable value; none of
 * the three fields is checked for null.
 */
package com.norsania.mi.ocr;

public final class PendingTask {
  public final ClientTask client;
  public final ListenerTask listener;
  public final Runnable callback;

  public PendingTask(ClientTask client, ListenerTask listener, Runnable callback) {
    this.client = client;
    this.listener = listener;
    this.callback = callback;
  }
}
