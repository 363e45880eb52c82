/*
 * Sends an event for a transport straight to the runtime's uploader at a given priority. Any other
 * Transport type is only logged as a warning.
 */
package com.norsania.mi.ocr;

import android.annotation.SuppressLint;

public final class ForcedEventSender
{

    // Hands the event straight to the uploader with the given priority.
    @SuppressLint("DiscouragedApi")
    public static void sendBlocking(Transport<?> transport, Priority priority){
        // createEvent is reached only through TransportImpl, so any other type gets a warning and
        // nothing is sent.
        if (transport instanceof TransportImpl) {
            TransportContext transportContext =
                    ((TransportImpl) transport).createEvent().withPriority(priority);

            TransportRuntime.getInstance().getUploader().logAndUpdateState(transportContext, 1);
        } else {
            Log2.w("ForcedSender", "Expected instance of `TransportImpl`, got `%s`.", transport);
        }
    }
}
