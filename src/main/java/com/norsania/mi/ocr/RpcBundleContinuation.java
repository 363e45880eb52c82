package com.norsania.mi.ocr;

import android.os.Bundle;
import android.util.Log;

import java.io.IOException;

/** Returns the task's Bundle, or throws SERVICE_NOT_AVAILABLE when the task failed. */
public final class RpcBundleContinuation implements Continuation3<Bundle, Bundle> {

    /** The singleton instance which is used for the task's continuation. */
    public static final RpcBundleContinuation INSTANCE = new RpcBundleContinuation();
    /**
     * Private, so INSTANCE is the only instance.
     */
    private RpcBundleContinuation() {}

    @Override
    public final Bundle then(Task<Bundle> task) throws IOException {
        if (task.isSuccessful()) {
            // On success the result is passed through unchanged.
            return (Bundle) task.getResult();
        } else {
            if (Log.isLoggable("Rpc", 3)) {
                String msg =
                        "Error making request: ".concat(String.valueOf(task.getException()));
            }

            // Every failure becomes the same IOException message, with the task's exception kept
            // as the cause.
            throw new IOException("SERVICE_NOT_AVAILABLE", task.getException());
        }
    }
}
