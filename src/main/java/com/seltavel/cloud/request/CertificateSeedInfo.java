/*
 * Seed data for one certificate: an id plus two byte arrays that travel as Base64 text in JSON and
 * are decoded to raw bytes by Base64BytesConverter.
 */
package com.seltavel.cloud.request;

import com.seltavel.cloud.converter.Base64BytesConverter;
import com.seltavel.cloud.converter.JsonName;
import com.seltavel.cloud.converter.ValueConverter;

import lombok.Getter;

/**
 * 인증서의 seed 정보를 나타냅니다.
 */
@Getter
@SuppressWarnings("unused")
public class CertificateSeedInfo {
    @JsonName(value = "cert_id")
    private String certificateId;
    /**
     * Unlike the other two fields, seed has no JsonName annotation.
     */
    @ValueConverter(Base64BytesConverter.class)
    private byte[] seed;
    @ValueConverter(Base64BytesConverter.class)
    @JsonName(value = "ucpid_plain")
    private byte[] ucpidPlain;
}
