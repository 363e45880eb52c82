/*
 * Starts one authentication and reports its outcome through the given fingerprint callback.
 */
package com.dalronia.certmanager.fingerprintauth;

import android.hardware.fingerprint.FingerprintManager;

interface Authenticator {

    void authenticate(FingerprintManager.AuthenticationCallback callback);
}
