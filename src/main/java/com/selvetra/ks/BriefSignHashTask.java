package com.selvetra.ks;

/**
 * 해시 값에 대한 brief 서명 (KSSign.briefSignHash).
 */
class BriefSignHashTask extends CertificateSignTask {
    private final byte[] message;

    BriefSignHashTask(byte[] message, KSCertificate certificate, byte[] password) {
        super(certificate, password);
        this.message = message;
    }

    @Override
    protected int sign(KSNative ks, byte[] buffer, byte[] cert, byte[] key) {
        return ks.BriefSignHash(message, buffer, cert, key);
    }
}
