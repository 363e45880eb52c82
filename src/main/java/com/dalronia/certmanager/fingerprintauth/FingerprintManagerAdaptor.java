/*
 * Forwards authenticate and the two capability checks, unchanged, to the system FingerprintManager
 * service obtained from the Context.
 */
package com.dalronia.certmanager.fingerprintauth;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;
import android.os.Handler;

class FingerprintManagerAdaptor {

    private FingerprintManager fingerprintManager;

    FingerprintManagerAdaptor(Context context) {
        // getSystemService can return null. The field then stays null, and the first forwarded
        // call throws NullPointerException, which FingerprintAuthenticator reports as
        // ERROR_GET_FINGERPRINT_MANAGER.
        this.fingerprintManager = (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
    }

    void authenticate(FingerprintManager.CryptoObject cryptoObject, CancellationSignal cancel, int flags, FingerprintManager.AuthenticationCallback callback, Handler handler) {
        this.fingerprintManager.authenticate(cryptoObject, cancel, flags, callback, handler);
    }

    boolean hasEnrolledFingerprints() {
        return this.fingerprintManager.hasEnrolledFingerprints();
    }

    boolean isHardwareDetected() {
        return this.fingerprintManager.isHardwareDetected();
    }
}
