package com.selvetra.ks;

/**
 * Koscom brief 서명 (KSSign.koscomBriefSign).
 */
class KoscomBriefSignTask extends CertificateSignTask {
    private final byte[] message;

    KoscomBriefSignTask(byte[] message, KSCertificate certificate, byte[] password) {
        super(certificate, password);
        this.message = message;
    }

    @Override
    protected int sign(KSNative ks, byte[] buffer, byte[] cert, byte[] key) {
        return ks.KoscomBriefSign(message, buffer, cert, key);
    }
}
