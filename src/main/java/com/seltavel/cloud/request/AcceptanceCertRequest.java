/*
 * Describes the REQ_ACCEPTANCE request for one user, device and certificate, with an int result,
 * answered by AcceptanceCertResponse.
 */
package com.seltavel.cloud.request;

import com.seltavel.cloud.converter.JsonName;

import lombok.Builder;

@RequestType("REQ_ACCEPTANCE")
public class AcceptanceCertRequest extends ApiRequest<AcceptanceCertResponse> {
    @JsonName("user_id")
    private final String userId;
    @JsonName("device_id")
    private final String deviceId;
    /**
     * This is a single String sent under cert_id, unlike the String[] cert_ids of
     * DeleteCertificateRequest.
     */
    @JsonName("cert_id")
    private final String certificateIds;
    /**
     * If it is left unset in the builder, this int is 0.
     */
    @JsonName("acceptance_result")
    private final int acceptanceResult;

    @Builder
    public AcceptanceCertRequest(String userId, String deviceId, String certificateIds, int acceptanceResult) {
        this.userId = userId;
        this.deviceId = deviceId;
        this.certificateIds = certificateIds;
        this.acceptanceResult = acceptanceResult;
    }
}
