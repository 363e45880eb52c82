/*
 * Extends the certificate details with the raw certificate and private key bytes, plus an optional
 * KM pair, a signed UCPID and a seed. When deserialized, each byte field is Base64-decoded by its
 * converter. The factory methods instead parse the certificate bytes through CertificateInfo.from
 * and copy its identity and validity fields into a SuperBuilder. The key material is stored as
 * passed.
 */
package com.seltavel.cloud.models;

import android.util.Base64;

import com.seltavel.cloud.converter.Base64BytesConverter;
import com.seltavel.cloud.converter.JsonName;
import com.seltavel.cloud.converter.ValueConverter;

/**
 * 인증서
 */
@lombok.Getter
@lombok.experimental.SuperBuilder
public class Certificate extends CertificateInfo {
    /**
     * 인증서 파일 byte 데이터
     * Base64 인코딩된 데이터를 디코딩
     */
    @JsonName("cert") @ValueConverter(Base64BytesConverter.class) @lombok.NonNull private final byte[] certificate;
    /**
     * 개인키 데이터
     * Base64 인코딩된 데이터를 디코딩
     */
    @JsonName("key") @ValueConverter(Base64BytesConverter.class) @lombok.NonNull private final byte[] key;

    // region KM 인증서
    @JsonName("kmcert") @ValueConverter(Base64BytesConverter.class) private final byte[] kmCertificate;
    /**
     * The String factory sets this only together with kmCertificate; the byte factory stores
     * whatever it receives, including a lone half of the pair.
     */
    @JsonName("kmkey") @ValueConverter(Base64BytesConverter.class) private final byte[] kmKey;
    // endregion

    @JsonName("signed_ucpid") @ValueConverter(Base64BytesConverter.class) private final byte[] signedUcpid;
    /**
     * Neither factory sets seed or signedUcpid, so both stay null on certificates built here.
     */
    @ValueConverter(Base64BytesConverter.class) private final byte[] seed;

    public static Certificate from(
            String certBase64,
            String keyBase64,
            String kmCertBase64,
            String kmKeyBase64) throws Exception {
        // The KM strings are decoded only when both are non-null; if either is missing, both KM
        // fields become null.
        return from(
                Base64.decode(certBase64, Base64.DEFAULT),
                Base64.decode(keyBase64, Base64.DEFAULT),
                kmCertBase64 != null && kmKeyBase64 != null ? Base64.decode(kmCertBase64, Base64.DEFAULT) : null,
                kmCertBase64 != null && kmKeyBase64 != null ? Base64.decode(kmKeyBase64, Base64.DEFAULT) : null);
    }


    /**
     * Any ParseException from reading the validity dates in CertificateInfo.from propagates as the
     * declared Exception.
     */
    public static Certificate from(
            byte[] certBytes,
            byte[] keyBytes,
            byte[] kmCertBytes,
            byte[] kmKeyBytes) throws Exception {
        var info = CertificateInfo.from(certBytes);
        // The ID is not copied, and the certificate always starts unlocked with zero PIN failures.
        // build() throws if certBytes or keyBytes is null, because both are @NonNull.
        return Certificate.builder()
                .subject(info.getSubject())
                .issuer(info.getIssuer())
                .serial(info.getSerial())
                .objectId(info.getObjectId())
                .notBefore(info.getNotBefore())
                .notAfter(info.getNotAfter())
                .locked(false)
                .pinFailedCount(0)
                .certificate(certBytes)
                .key(keyBytes)
                .kmCertificate(kmCertBytes)
                .kmKey(kmKeyBytes)
                .build();
    }
}
