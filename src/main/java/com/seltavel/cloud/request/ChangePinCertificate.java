/*
 * Certificate material for a PIN change: an id, the certificate and its key, an optional km
 * certificate and key, and old and new seeds. Each byte field moves through JSON as Base64 text.
 */
package com.seltavel.cloud.request;

import com.seltavel.cloud.converter.Base64BytesConverter;
import com.seltavel.cloud.converter.JsonName;
import com.seltavel.cloud.converter.ValueConverter;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.NonNull;

/**
 * PIN 변경 시에 필요한 인증서 정보를 나타냅니다.
 */
@Getter
@NoArgsConstructor
@Builder
@AllArgsConstructor
@SuppressWarnings("unused")
public class ChangePinCertificate {
    @JsonName(value = "cert_id")
    @NonNull
    private String id;
    @JsonName(value = "cert")
    @ValueConverter(Base64BytesConverter.class)
    @NonNull
    private byte[] certificate;
    @JsonName(value = "key")
    @ValueConverter(Base64BytesConverter.class)
    @NonNull
    private byte[] key;
    @JsonName(value = "kmcert")
    @ValueConverter(Base64BytesConverter.class)
    private byte[] kmCertificate;
    @JsonName(value = "kmkey")
    @ValueConverter(Base64BytesConverter.class)
    private byte[] kmKey;
    @JsonName(value = "old_seed")
    @ValueConverter(Base64BytesConverter.class)
    private byte[] oldSeed;
    @JsonName(value = "new_seed")
    @ValueConverter(Base64BytesConverter.class)
    @NonNull
    private byte[] newSeed;

    /**
     * build() goes through the all-arguments constructor, so a builder missing id, certificate,
     * key or newSeed fails with NullPointerException instead of producing an object.
     */
    @SuppressWarnings("unused")
    public static class ChangePinCertificateBuilder {
        public ChangePinCertificate build() {
            return new ChangePinCertificate(id, certificate, key, kmCertificate, kmKey, oldSeed, newSeed);
        }
    }
}
