package com.selvetra.ks;

/**
 * 보안키패드(transkey) 암호화 비밀번호로 서명 시각을 넣은 CMS 서명 (KSSign.cmsSignWithSigningTime_T).
 * The password is decoded when the task runs and wiped after signing.
 */
class CmsSigningTimeTask implements NativeSignOperation {
    private final byte[] tkEncryptedData;
    private final byte[] iv;
    private final byte[] message;
    private final KSCertificate certificate;
    private final byte[] signingTime;

    CmsSigningTimeTask(byte[] tkEncryptedData, byte[] iv, byte[] message, KSCertificate certificate, byte[] signingTime) {
        this.tkEncryptedData = tkEncryptedData;
        this.iv = iv;
        this.message = message;
        this.certificate = certificate;
        this.signingTime = signingTime;
    }

    @Override
    public int execute(byte[] buffer) throws KSException {
        byte[] password = KSUtil.getPasswdFromTranskeyEncData(tkEncryptedData, iv);
        try {
            return new CmsSignWithSigningTimeTask(message, certificate, password, signingTime).execute(buffer);
        } finally {
            KSUtil.removeBytes(password);
        }
    }
}
