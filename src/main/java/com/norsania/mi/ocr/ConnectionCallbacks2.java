/*
 * Declares two callbacks: onConnected with a Bundle, and onConnectionSuspended with an int cause.
 */
package com.norsania.mi.ocr;

import android.os.Bundle;

public interface ConnectionCallbacks2 {
    void onConnected(Bundle bundle);

    void onConnectionSuspended(int cause);
}
