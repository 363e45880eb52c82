/*
 * Bridges the system fingerprint callback to FingerprintCertManager.Callback. Error, failure and
 * help are forwarded as they are, and success runs the stored Executor first.
 */
package com.dalronia.certmanager.fingerprintauth;

import android.hardware.fingerprint.FingerprintManager;

class KoscomCallback extends FingerprintManager.AuthenticationCallback {

    private FingerprintCertManager.Callback callback;

    private Executor executor;

    KoscomCallback(Executor executor, FingerprintCertManager.Callback callback) {
        this.executor = executor;
        this.callback = callback;
    }

    public void onAuthenticationError(int errMsgId, CharSequence errString) {
        this.callback.onAuthenticationError(errMsgId, errString);
    }

    public void onAuthenticationFailed() {
        this.callback.onAuthenticationFailed();
    }

    public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
        this.callback.onAuthenticationHelp(helpMsgId, helpString);
    }

    /**
     * The system AuthenticationResult is not read, which lets AutoAuthentication pass null. A
     * KoscomFingerprintAuthException from the executor is recorded in LastError, and the caller
     * still gets onAuthenticationSucceeded, but with a null result. A null result therefore means
     * the action failed, and getLastErrorCode gives the reason.
     */
    public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {

        FingerprintCertManager.ExecutionResult executionResult = null;
        try {
            executionResult = this.executor.execute();
        } catch (KoscomFingerprintAuthException koscomEx) {
            final int code = koscomEx.getErrorCode();
            LastError.getInstance().set(code, "지문검증 후에 발생하는 에러입니다 : " + code);
        }

        this.callback.onAuthenticationSucceeded(executionResult);
    }
}
