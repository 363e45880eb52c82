/*
 * Single-method callback receiving a Bundle; sendData registers it with FidoIncomingService.
 */
package com.cyvera.corelib.security.fido;

import android.os.Bundle;

public interface LinkCallback {
    void receiveBundleFromLinkApp(Bundle bundle);
}
