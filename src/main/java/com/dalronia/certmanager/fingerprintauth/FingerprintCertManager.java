/*
 * Public entry point for fingerprint-protected certificate use. Each guarded action is wrapped as
 * an Executor inside a KoscomCallback and handed to fingerprint authentication; on success
 * KoscomCallback runs it and passes the ExecutionResult to the caller's Callback. Stored keys are
 * protected by the ProtectionArea password rather than the user's. Errors caught in
 * getCertifcateList and KoscomCallback are kept in the LastError singleton, which getLastErrorCode
 * and getLastErrorString read.
 */
package com.dalronia.certmanager.fingerprintauth;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;

import com.selvetra.ks.KSCertificate;
import com.selvetra.ks.KSCertificateManager;
import com.dalronia.securedata.SecureData;

import java.util.List;

class FingerprintCertManager extends FingerprintManager.AuthenticationCallback {
    static final String TAG = "[DalroNia]";
    private final static int CLASSCODE = 5000;
    private static final int MAX_INTERVAL = 24 * 60 * 60; // 1일
    private final CertificateStore certificateStore;
    private FingerprintAuthenticator authenticator;
    private final ProtectionArea protectionArea;
    private AutoAuthentication autoAuthentication;

    public static class ExecutionResult {

        private byte[] bytes = null;

        byte[] getBytes() {
            return this.bytes;
        }

        ExecutionResult(byte[] bytes) {
            this.bytes = bytes;
        }

        ExecutionResult() {
            // null
        }
    }

    public interface Callback {
        void onAuthenticationError(int errMsgId, CharSequence errString);

        void onAuthenticationHelp(int helpMsgId, CharSequence helpString);

        void onAuthenticationSucceeded(ExecutionResult executionResult);

        void onAuthenticationFailed();
    }

    /**
     * Throws KoscomFingerprintAuthException when there is no fingerprint hardware, no enrolled
     * fingerprint or no permission, because FingerprintAuthenticator checks for these at once.
     */
    public FingerprintCertManager(Context context) {

        this.certificateStore = new CertificateStore(context);
        this.authenticator = new FingerprintAuthenticator(context);


        this.protectionArea = new ProtectionArea(context.getApplicationInfo().dataDir);
    }

    private void authenticate(KoscomCallback koscomCallback) {

        authenticator.authenticate(koscomCallback);
    }

    /**
     * Falls back to a full fingerprint scan when auto authentication is off. Otherwise
     * AutoAuthentication may report success without a scan while its window is open.
     */
    private void authenticateAutomatically(KoscomCallback koscomCallback) {

        if (autoAuthentication == null) {
            authenticator.authenticate(koscomCallback);
            return;
        }
        autoAuthentication.authenticate(koscomCallback);
    }

    public void addCertificate(final KSCertificate cert, final SecureData userPwd, final Callback callback) {
        // Without a callback the certificate is stored at once, with no fingerprint check, and
        // errors are thrown to the caller.
        if (callback == null) {
            this.certificateStore.addCertificate(cert, userPwd, this.protectionArea.getPassword());
        } else {
            KoscomCallback koscomCallback = new KoscomCallback(new Executor() {
                @Override
                public ExecutionResult execute() {
                    // The user's password is replaced by the ProtectionArea password, which sign
                    // and getRandom also use.
                    FingerprintCertManager.this.certificateStore.addCertificate(cert, userPwd, FingerprintCertManager.this.protectionArea.getPassword());

                    // Returns an empty result rather than null, so the caller can tell success
                    // from a failure, which leaves the result null.
                    return new ExecutionResult();
                }
            }, callback);

            this.authenticate(koscomCallback);
        }
    }

    public void cancelAuthentication() {
        authenticator.cancel();
    }

    public int count() {
        final List<KSCertificate> certList = this.getCertifcateList();
        // A null list means loading failed and LastError holds the reason; it counts as 0.
        if (certList == null) return 0;
        return certList.size();
    }

    public void deleteCertificate(final KSCertificate cert, final Callback callback) {
        // As in addCertificate, a null callback deletes at once, without authentication.
        if (callback == null) {
            this.certificateStore.deleteCertificate(cert);
        } else {
            KoscomCallback koscomCallback = new KoscomCallback(new Executor() {
                @Override
                public ExecutionResult execute() {
                    FingerprintCertManager.this.certificateStore.deleteCertificate(cert);

                    return new ExecutionResult();
                }
            }, callback);
            this.authenticate(koscomCallback);
        }
    }

    public List<KSCertificate> getCertifcateList() {
        // Stays null when loading fails, so the caller gets null instead of an exception.
        List<KSCertificate> certificateList = null;

        try {
            certificateList = this.certificateStore.getCertificateList();
        } catch (KoscomFingerprintAuthException koscomEx) {
            LastError.getInstance().set(koscomEx.getErrorCode(), koscomEx.getMessage());
        }

        return certificateList;
    }

    public int getLastErrorCode() {
        return LastError.getInstance().getCode();
    }

    public String getLastErrorString() {
        return LastError.getInstance().getMessage();
    }

    public byte[] getPublicKey(KSCertificate certificate) {
        return certificate.getPublicKey();
    }

    public void getRandom(final KSCertificate cert, final Callback callback) {
        KoscomCallback koscomCallback = new KoscomCallback(new Executor() {
            @Override
            public ExecutionResult execute() {
                // Runs KSCertificateManager.getRandom with the ProtectionArea password only after
                // a fingerprint scan succeeds.
                return new ExecutionResult(KSCertificateManager.getRandom(cert, FingerprintCertManager.this.protectionArea.getPassword()));
            }
        }, callback);

        this.authenticate(koscomCallback);
    }

    public long getRemainTimeOfAutoAuthentication() {
        // Returns -1 both when auto authentication is off and when its window has expired.
        return (autoAuthentication == null) ? -1 : autoAuthentication.getRemainingTime();
    }

    public void setAutoAuthentication(boolean isUsed) {
        // Each enable makes a new AutoAuthentication with interval 0, which never skips a scan. An
        // interval set earlier is lost, so call setAutoAuthenticationInterval afterwards.
        autoAuthentication = isUsed ? new AutoAuthentication(this.authenticator) : null;
    }

    public void setAutoAuthenticationInterval(int interval) {

        // A negative interval throws IllegalArgumentException, and values above one day are
        // clamped to 86400.
        if (autoAuthentication != null) autoAuthentication.setInterval(interval);
    }

    public void sign(SignatureAlgorithm algorithm, final KSCertificate cert, final byte[] data, final Callback callback) {

        // The signer is configured before authentication, so the ProtectionArea password is read
        // now, not after the scan.
        DigitalSigner digitalSigner = DigitalSigner.getSigner(algorithm);
        digitalSigner.set(cert, data, FingerprintCertManager.this.protectionArea.getPassword());

        KoscomCallback koscomCallback = new KoscomCallback(digitalSigner, callback);
        this.authenticate(koscomCallback);
    }

    /**
     * Unlike sign, this may skip the fingerprint scan while auto authentication is on and its
     * window is open.
     */
    public void signWithoutAuth(SignatureAlgorithm algorithm, final KSCertificate cert, final byte[] data, final Callback callback) {
        DigitalSigner digitalSigner = DigitalSigner.getSigner(algorithm);
        digitalSigner.set(cert, data, FingerprintCertManager.this.protectionArea.getPassword());

        KoscomCallback koscomCallback = new KoscomCallback(digitalSigner, callback);
        this.authenticateAutomatically(koscomCallback);
    }

    public enum ERRORCODE {
        ERROR_KEYSTORE_LOADING,
        ERROR_GET_FINGERPRINT_MANAGER,
        ERROR_NO_HARDWARE,
        ERROR_NO_ENROLLED_FINGERPRINT,
        ERROR_NO_USE_FINGERPRINT_PERMISSION,
        ERROR_SAVECERTANDKEY_TO_APP,
        ERROR_GET_CERTANDKEY_IN_APP,
        ERROR_CHANGEPWD_IN_APP,
        ERROR_INVALID_PASSWORD,
        ERROR_API_LEVEL_UNDER_23,
        ERROR_FINGERPRINT_AUTHENTICATION,
        ERROR_NO_HARDWARE_OR_NO_FINGERPRINT,
        ERROR_REGIST_CERTIFICATE, ERROR_GET_RANDOM;

        public int getErrorCode() {
            // Codes are negative and offset by CLASSCODE. ERROR_KEYSTORE_LOADING, ordinal 0, gives
            // -(0 + 1 + 5000) = -5001, and ERROR_GET_RANDOM, ordinal 13, gives -5014. Reordering
            // the constants changes every code after the change.
            return (this.ordinal() + 1 + CLASSCODE) * -1;
        }
    }

    enum SignatureAlgorithm {
        KOSCOM, KOSCOM_BRIEF, CMS, CMS_BRIEF
    }
}
