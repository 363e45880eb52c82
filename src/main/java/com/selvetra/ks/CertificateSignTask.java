package com.selvetra.ks;

/**
 * 인증서의 개인키를 비밀번호로 복호화하여 서명하고, 서명 뒤 키를 지우는 서명 연산의 바탕.
 */
abstract class CertificateSignTask implements NativeSignOperation {
    protected final KSCertificate certificate;
    protected final byte[] password;

    CertificateSignTask(KSCertificate certificate, byte[] password) {
        this.certificate = certificate;
        this.password = password;
    }

    @Override
    public int execute(byte[] buffer) throws KSException {
        byte[] cert = certificate.getCertByteArray();
        byte[] encryptedKey = certificate.getKeyByteArray();
        if (cert == null || encryptedKey == null) {
            throw new KSException(-3003);
        }
        byte[] key = new KSPkcs8Util().getDecryptedPrivateKey(encryptedKey, password);
        try {
            return sign(KSNative.getInstance(), buffer, cert, key);
        } finally {
            KSUtil.removeBytes(key);
        }
    }

    /** 복호화된 개인키 key로 buffer에 서명합니다. */
    protected abstract int sign(KSNative ks, byte[] buffer, byte[] cert, byte[] key);
}
