package com.selvetra.ks;

/**
 * 전자서명값(brief) 서명 (KSSign.briefSign).
 */
class BriefSignTask extends CertificateSignTask {
    private final byte[] message;

    BriefSignTask(byte[] message, KSCertificate certificate, byte[] password) {
        super(certificate, password);
        this.message = message;
    }

    @Override
    protected int sign(KSNative ks, byte[] buffer, byte[] cert, byte[] key) {
        return ks.BriefSign(message, buffer, cert, key);
    }
}
