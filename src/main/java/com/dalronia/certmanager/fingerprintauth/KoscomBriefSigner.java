/*
 * Makes a brief signature with KSSign.koscomBriefSign, which writes into a buffer the caller
 * supplies and returns the length written; that prefix is copied out.
 */
package com.dalronia.certmanager.fingerprintauth;

import com.selvetra.ks.KSCertificate;
import com.selvetra.ks.KSSign;
import com.dalronia.securedata.SecureData;

class KoscomBriefSigner extends DigitalSigner {

    public KoscomBriefSigner() {}

    @Override
    public byte[] sign() {

        // The buffer is the data length plus 4096 bytes: 100 bytes of data give 4196, and a return
        // of 1500 copies the first 1500 bytes.
        byte[] koscomBriefSignedData = new byte[this.data.length + 4096];
        final int signLength = KSSign.koscomBriefSign(koscomBriefSignedData, this.data, this.certificate.getCertPath(), this.password);

        // A zero or negative length yields null, and no error is recorded in LastError.
        if (signLength <= 0) return null;

        byte[] signedData = new byte[signLength];
        System.arraycopy(koscomBriefSignedData, 0, signedData, 0, signLength);

        return signedData;
    }

    KoscomBriefSigner(KSCertificate certificate, byte[] data, SecureData password) {
        super(certificate, data, password);
    }
}
