package com.selvetra.ks;

/**
 * Koscom 서명 (KSSign.koscomSign).
 */
class KoscomSignTask extends CertificateSignTask {
    private final byte[] message;

    KoscomSignTask(byte[] message, KSCertificate certificate, byte[] password) {
        super(certificate, password);
        this.message = message;
    }

    @Override
    protected int sign(KSNative ks, byte[] buffer, byte[] cert, byte[] key) {
        return ks.KoscomSign(message, buffer, cert, key);
    }
}
