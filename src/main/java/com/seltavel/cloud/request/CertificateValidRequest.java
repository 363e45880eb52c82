/*
 * Request typed REQ_VALID_CERT that sends a user id, a device id and a certificate id, and expects
 * an EmptyResponse holding only BaseResponse content.
 */
package com.seltavel.cloud.request;

import com.seltavel.cloud.converter.JsonName;

import lombok.AllArgsConstructor;
import lombok.Builder;

@RequestType("REQ_VALID_CERT")
@Builder
@SuppressWarnings("unused")
@AllArgsConstructor
public class CertificateValidRequest extends ApiRequest<EmptyResponse> {
    @JsonName(value = "user_id")
    private final String userId;
    @JsonName(value = "device_id")
    private final String deviceId;
    @JsonName(value = "cert_id")
    private final String certificateId;

    /**
     * Because build() is written here, Lombok does not generate one; it passes the three builder
     * fields unchecked to the all-arguments constructor in declaration order.
     */
    public static class CertificateValidRequestBuilder {
        @SuppressWarnings("unused")
        public CertificateValidRequest build() {
            return new CertificateValidRequest(userId, deviceId, certificateId);
        }
    }
}
