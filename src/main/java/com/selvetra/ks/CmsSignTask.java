package com.selvetra.ks;

/**
 * CMS 서명 (KSSign.cmsSign).
 */
class CmsSignTask extends CertificateSignTask {
    private final byte[] message;

    CmsSignTask(byte[] message, KSCertificate certificate, byte[] password) {
        super(certificate, password);
        this.message = message;
    }

    @Override
    protected int sign(KSNative ks, byte[] buffer, byte[] cert, byte[] key) {
        return ks.CMSSign(message, buffer, cert, key);
    }
}
