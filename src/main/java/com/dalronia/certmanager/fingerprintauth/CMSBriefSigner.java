/*
 * Makes a brief CMS signature of data through KSSign.briefSign. Any KSException is rethrown as
 * KoscomFingerprintAuthException with the library's error code, so KoscomCallback can record it.
 */
package com.dalronia.certmanager.fingerprintauth;

import com.selvetra.ks.KSCertificate;
import com.selvetra.ks.KSException;
import com.selvetra.ks.KSSign;
import com.dalronia.securedata.SecureData;

class CMSBriefSigner extends DigitalSigner {
    /**
     * DigitalSigner.getSigner uses this form, and set() fills the fields before sign().
     */
    public CMSBriefSigner() {}

    @Override
    public byte[] sign() {
        try {
            byte[] signedData = KSSign.briefSign(this.certificate, this.data, this.password);
            return signedData;
        } catch (KSException e) {
            e.printStackTrace();
            throw new KoscomFingerprintAuthException("CMSBriefSign 생성 중 발생한 에러입니다 : " + e.errorCode, e.errorCode);
        }
    }

    CMSBriefSigner(KSCertificate certificate, byte[] data, SecureData password) {
        super(certificate, data, password);
    }
}
