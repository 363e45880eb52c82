package com.selvetra.ks;

/**
 * 이미 복호화된 개인키로 하는 GPKI brief 서명 (KSSign.gpkiSign); KCDSA 키는 GpkiBriefSign으로 갑니다.
 */
class GpkiSignTask implements NativeSignOperation {
    private final byte[] message;
    private final byte[] certificate;
    private final byte[] privateKey;

    GpkiSignTask(byte[] message, byte[] certificate, byte[] privateKey) {
        this.message = message;
        this.certificate = certificate;
        this.privateKey = privateKey;
    }

    @Override
    public int execute(byte[] buffer) {
        KSNative ks = KSNative.getInstance();
        return ks.BriefSign(message, buffer, certificate, privateKey, ks.getSignAlg(certificate));
    }
}
