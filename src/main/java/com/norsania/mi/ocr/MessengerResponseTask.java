/*
 * Describes a one-way IPC request that completes its result with the reply's nested "data" bundle.
 */
package com.norsania.mi.ocr;

import android.os.Bundle;
import android.util.Log;

// 단방향 전송 Message
final class MessengerResponseTask extends IpcRequest<Bundle> {
    MessengerResponseTask(int what, int args, Bundle body) {
        super(what, args, body);
    }

    @Override
    final void deliverResult(Bundle paramBundle) {
        Bundle localBundle = paramBundle.getBundle("data");
        // A reply with no nested "data" bundle completes with Bundle.EMPTY, so the result set
        // below is never null.
        if (localBundle == null)
            localBundle = Bundle.EMPTY;
        if (Log.isLoggable("MessengerIpcClient", 3)) {
            String str1 = String.valueOf(this);
            String str2 = String.valueOf(localBundle);
            StringBuilder localStringBuilder = new StringBuilder(16 + str1
                    .length() + str2.length());
        }
        this.resultSource.setResult(localBundle);
    }

    @Override
    final boolean expectsResponse() {
        return false;
    }
}
