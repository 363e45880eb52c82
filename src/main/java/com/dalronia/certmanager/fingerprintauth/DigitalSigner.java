/*
 * Base class for the signature formats. Subclasses implement sign() over certificate, data and
 * password. execute() wraps the signed bytes, so a signer can be handed to KoscomCallback as the
 * Executor that runs after a fingerprint success.
 */
package com.dalronia.certmanager.fingerprintauth;

import com.selvetra.ks.KSCertificate;
import com.dalronia.securedata.SecureData;

abstract class DigitalSigner implements Executor {

    protected byte[] data;

    KSCertificate certificate;

    SecureData password;

    public DigitalSigner() {}

    /**
     * If sign() returns null, the result is an ExecutionResult whose bytes are null.
     */
    public FingerprintCertManager.ExecutionResult execute() {
        return new FingerprintCertManager.ExecutionResult(this.sign());
    }

    abstract public byte[] sign();

    void set(KSCertificate certificate, byte[] data, SecureData password) {
        this.certificate = certificate;
        this.data = data;
        this.password = password;
    }

    /**
     * Maps each SignatureAlgorithm constant to a new, unconfigured signer; set() must be called
     * before execute().
     */
    static DigitalSigner getSigner(FingerprintCertManager.SignatureAlgorithm type) {
        switch(type) {
            case KOSCOM:
                return new KoscomSigner();
            case KOSCOM_BRIEF:
                return new KoscomBriefSigner();
            case CMS:
                return new CMSSigner();
            case CMS_BRIEF:
                return new CMSBriefSigner();
            default:
                throw new IllegalArgumentException();
        }
    }

    DigitalSigner(KSCertificate certificate, byte[] data, SecureData password) {
        this.certificate = certificate;
        this.data = data;
        this.password = password;
    }
}
