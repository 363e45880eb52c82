package com.selvetra.ks;

/**
 * 서명 시각을 넣은 해시 CMS 서명 (KSSign.cmsSignHashWithSigningTime).
 */
class CmsSignHashWithSigningTimeTask extends CertificateSignTask {
    private final byte[] hexString;

    CmsSignHashWithSigningTimeTask(byte[] hexString, KSCertificate certificate, byte[] password) {
        super(certificate, password);
        this.hexString = hexString;
    }

    @Override
    protected int sign(KSNative ks, byte[] buffer, byte[] cert, byte[] key) {
        return ks.CMSSignHashWithSigningTime(hexString, buffer, cert, key);
    }
}
