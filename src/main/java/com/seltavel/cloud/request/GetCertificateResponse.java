/*
 * Response to REQ_CERT with a CertificateData array under certs and a plain byte array marked
 * Base64BytesConverter; both getters return the stored arrays themselves, not copies.
 */
package com.seltavel.cloud.request;

import com.seltavel.cloud.converter.Base64BytesConverter;
import com.seltavel.cloud.converter.JsonName;
import com.seltavel.cloud.converter.ValueConverter;

public class GetCertificateResponse extends BaseResponse {

    @JsonName("certs")
    private CertificateData[] certificates;

    @JsonName("plain")
    @ValueConverter(Base64BytesConverter.class)
    private byte[] plain;

    public CertificateData[] getCertificates() {
        return certificates;
    }

    public byte[] getPlain() {
        return plain;
    }
}
