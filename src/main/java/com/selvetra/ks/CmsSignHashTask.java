package com.selvetra.ks;

/**
 * 해시 값에 대한 CMS 서명 (KSSign.cmsSignHash).
 */
class CmsSignHashTask extends CertificateSignTask {
    private final byte[] hashOID;
    private final byte[] hashString;

    CmsSignHashTask(byte[] hashOID, byte[] hashString, KSCertificate certificate, byte[] password) {
        super(certificate, password);
        this.hashOID = hashOID;
        this.hashString = hashString;
    }

    @Override
    protected int sign(KSNative ks, byte[] buffer, byte[] cert, byte[] key) {
        return ks.CMSSignHash(hashString, hashOID, buffer, cert, key);
    }
}
