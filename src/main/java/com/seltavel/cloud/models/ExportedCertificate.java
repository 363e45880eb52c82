package com.seltavel.cloud.models;

import com.seltavel.cloud.converter.Base64BytesConverter;
import com.seltavel.cloud.converter.JsonName;
import com.seltavel.cloud.converter.ValueConverter;

/**
 * <h1>내보낸 인증서</h1>
 * A certificate taken out of the cloud: the certificate, its private key encrypted under the
 * secret, and the KM pair when the certificate has one.
 */
public class ExportedCertificate {
    /** 인증서 파일 byte 데이터 */
    @JsonName("cert") @ValueConverter(Base64BytesConverter.class) private byte[] certificate;
    /** 암호화된 개인키 */
    @JsonName("key") @ValueConverter(Base64BytesConverter.class) private byte[] key;
    /** 개인키 복호화 비밀값 */
    @JsonName("secret") @ValueConverter(Base64BytesConverter.class) private byte[] secret;

    // region KM 인증서
    @JsonName("kmcert") @ValueConverter(Base64BytesConverter.class) private byte[] kmCertificate;
    @JsonName("kmkey") @ValueConverter(Base64BytesConverter.class) private byte[] kmKey;
    // endregion

    public byte[] getCertificate() {
        return certificate;
    }

    public byte[] getKey() {
        return key;
    }

    public byte[] getSecret() {
        return secret;
    }

    public byte[] getKmCertificate() {
        return kmCertificate;
    }

    public byte[] getKmKey() {
        return kmKey;
    }
}
