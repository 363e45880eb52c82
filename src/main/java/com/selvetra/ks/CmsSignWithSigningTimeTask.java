package com.selvetra.ks;

/**
 * 주어진 서명 시각을 넣은 CMS 서명 (KSSign.cmsSignWithSigningTime).
 */
class CmsSignWithSigningTimeTask extends CertificateSignTask {
    private final byte[] message;
    private final byte[] signingTime;

    CmsSignWithSigningTimeTask(byte[] message, KSCertificate certificate, byte[] password, byte[] signingTime) {
        super(certificate, password);
        this.message = message;
        this.signingTime = signingTime;
    }

    @Override
    protected int sign(KSNative ks, byte[] buffer, byte[] cert, byte[] key) {
        return ks.CMSSignWithSigningTime(message, buffer, cert, key, signingTime);
    }
}
