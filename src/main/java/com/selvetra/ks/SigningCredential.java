package com.selvetra.ks;

/**
 * 서명에 쓰는 인증서와 암호화된 개인키 한 쌍. getPrivateKey가 복호화한 키는 release()가 지웁니다.
 */
public class SigningCredential {
    private final KSNative ksNative;
    private final byte[] certificate;
    private final byte[] encryptedKey;
    private byte[] privateKey;

    public SigningCredential(KSNative ksNative, byte[] certificate, byte[] encryptedKey) {
        this.ksNative = ksNative;
        this.certificate = certificate;
        this.encryptedKey = encryptedKey;
    }

    public byte[] getCertificate() {
        return certificate;
    }

    /**
     * 비밀번호로 개인키를 복호화합니다.
     * @exception KSException -1001 비밀번호 불일치
     */
    public byte[] getPrivateKey(byte[] password) throws KSException {
        KSUtil.removeBytes(privateKey);
        privateKey = ksNative.getPureKey(encryptedKey, password);
        if (privateKey == null) {
            throw new KSException(-1001);
        }
        return privateKey;
    }

    /** 복호화한 개인키를 지웁니다. */
    public void release() {
        KSUtil.removeBytes(privateKey);
        privateKey = null;
    }
}
