/*
 * Runs the system fingerprint check through FingerprintManagerAdaptor. Setting the adaptor, which
 * the Context constructor also does, checks at once for hardware and enrolled fingerprints. If
 * either is missing it throws KoscomFingerprintAuthException, so construction itself fails on
 * unsupported devices. authenticate and cancel share one CancellationSignal.
 */
package com.dalronia.certmanager.fingerprintauth;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;

import com.dalronia.certmanager.fingerprintauth.FingerprintCertManager.ERRORCODE;

class FingerprintAuthenticator implements Authenticator {

    private CancellationSignal cancellationSignal = new CancellationSignal();

    private FingerprintManagerAdaptor fingerprintManager;

    FingerprintAuthenticator() {}

    private void isUsable() {
        try {
            if (!this.fingerprintManager.isHardwareDetected())
                throw new KoscomFingerprintAuthException("기기에 등록된 지문인식장치가 없습니다 : " + ERRORCODE.ERROR_NO_HARDWARE.name(), ERRORCODE.ERROR_NO_HARDWARE.getErrorCode());

            if (!this.fingerprintManager.hasEnrolledFingerprints())
                throw new KoscomFingerprintAuthException("기기에 등록된 지문이 없습니다 : " + ERRORCODE.ERROR_NO_ENROLLED_FINGERPRINT.name(), ERRORCODE.ERROR_NO_ENROLLED_FINGERPRINT.getErrorCode());
        } catch (NullPointerException nullPointException) {
            throw new KoscomFingerprintAuthException("시스템서비스에서 FingerprintManager를 받을 수 없습니다 : "  + ERRORCODE.ERROR_GET_FINGERPRINT_MANAGER.name(), ERRORCODE.ERROR_GET_FINGERPRINT_MANAGER.getErrorCode());
        } catch (SecurityException securityException) {
            securityException.printStackTrace();
            throw new KoscomFingerprintAuthException("지문 인증 사용 권한이 없습니다.", ERRORCODE.ERROR_NO_USE_FINGERPRINT_PERMISSION.getErrorCode());
        }
    }

    FingerprintAuthenticator(Context context) {
        this.setFingerprintManager(new FingerprintManagerAdaptor(context));
    }

    public void authenticate(FingerprintManager.AuthenticationCallback callback) {
        // A CancellationSignal cannot be reset once cancelled, so a fresh one replaces it before
        // the next request.
        if (this.cancellationSignal.isCanceled())
            this.cancellationSignal = new CancellationSignal();
        // Passes no CryptoObject, flags 0 and no Handler, so success carries no crypto object.
        this.fingerprintManager.authenticate(
                null, this.cancellationSignal, 0, callback, null);
    }

    /**
     * Cancels only the request in progress; the next authenticate call makes a new signal.
     */
    void cancel() {
        this.cancellationSignal.cancel();
    }

    void setFingerprintManager(FingerprintManagerAdaptor fingerprintManager) {
        this.fingerprintManager = fingerprintManager;
        this.isUsable();
    }
}
