package com.selvetra.ks;

/**
 * 해시 값에 대한 Koscom brief 서명 (KSSign.koscomBriefSignHash).
 */
class KoscomBriefSignHashTask extends CertificateSignTask {
    private final byte[] message;

    KoscomBriefSignHashTask(byte[] message, KSCertificate certificate, byte[] password) {
        super(certificate, password);
        this.message = message;
    }

    @Override
    protected int sign(KSNative ks, byte[] buffer, byte[] cert, byte[] key) {
        return ks.KoscomBriefSignHash(message, buffer, cert, key);
    }
}
