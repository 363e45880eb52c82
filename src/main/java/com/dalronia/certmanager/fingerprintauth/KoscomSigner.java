package com.dalronia.certmanager.fingerprintauth;

import com.selvetra.ks.KSCertificate;
import com.selvetra.ks.KSException;
import com.selvetra.ks.KSSign;
import com.dalronia.securedata.SecureData;

class KoscomSigner extends DigitalSigner {
    public KoscomSigner() {}

    @Override
    public byte[] sign() {
        try {
            byte[] signedData = KSSign.koscomSign(this.certificate, this.data, this.password);
            return signedData;
        } catch (KSException e) {
            e.printStackTrace();
            throw new KoscomFingerprintAuthException("KoscomSign 생성 중 발생한 에러입니다 : " + e.errorCode, e.errorCode);
        }
    }

    KoscomSigner(KSCertificate certificate, byte[] data, SecureData password) {
        super(certificate, data, password);
    }
}
