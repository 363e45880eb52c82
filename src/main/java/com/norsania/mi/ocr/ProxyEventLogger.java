/*
 * A TaskBase that asks the scion looked up for client, which must be non-null, to generate an
 * event id for callback, and reports a null result on completion.
 */
package com.norsania.mi.ocr;

final class ProxyEventLogger extends TaskBase {
  final ClientCallback callback;
  final ScionRegistry client;

  ProxyEventLogger(ScionRegistry client, ClientCallback callback) {
    super(client, true);
    this.callback = callback;
    this.client = client;
  }


  @Override final void logEventId() {
    NullChecks.checkNotNull(ScionRegistry.getScion(client)).generateEventId(callback);
  }

  @Override
  protected final void onCompletion() {
    callback.onResult(null);
  }
}
