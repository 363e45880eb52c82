/*
 * Response to REQ_BEFORE_CERT holding a plain byte array, whose field names Base64BytesConverter
 * but has no @JsonName.
 */
package com.seltavel.cloud.request;

import com.seltavel.cloud.converter.Base64BytesConverter;
import com.seltavel.cloud.converter.ValueConverter;

public class GetCertificatePhase1Response extends BaseResponse {

    @ValueConverter(Base64BytesConverter.class)
    private byte[] plain;

    public byte[] getPlain() {
        return plain;
    }
}
