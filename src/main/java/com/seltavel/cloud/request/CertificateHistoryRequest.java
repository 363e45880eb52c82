/*
 * Describes the REQ_CERT_HISTORY request for one user, device and certificate id; the reply is
 * CertificateHistoryResponse.
 */
package com.seltavel.cloud.request;

import com.seltavel.cloud.converter.JsonName;

import lombok.Builder;

@RequestType("REQ_CERT_HISTORY")
public class CertificateHistoryRequest extends ApiRequest<CertificateHistoryResponse> {
    @JsonName("user_id")
    private final String userId;
    @JsonName("device_id")
    private final String deviceId;
    /**
     * This is a single certificate id sent under cert_id, as in AcceptanceCertRequest.
     */
    @JsonName("cert_id")
    private final String certId;

    @Builder
    public CertificateHistoryRequest(String userId, String deviceId, String certId) {
        this.userId = userId;
        this.deviceId = deviceId;
        this.certId = certId;
    }
}
