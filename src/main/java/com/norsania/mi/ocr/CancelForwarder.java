/*
 * Turns a success callback into a cancellation. When onSuccess fires, the stored listener's
 * onCanceled runs, and the source argument is ignored.
 */
package com.norsania.mi.ocr;

final class CancelForwarder implements OnSuccessListener<Void> {

    /**
     * This is the listener that each onSuccess call forwards to. It is set once in the
     * constructor.
     */
    final CanceledListener callback;

    CancelForwarder(CancelSource notUsed, CanceledListener callback) {
        this.callback = callback;
    }

    @Override
    public final void onSuccess(Void result) {
        callback.onCanceled();
    }
}
