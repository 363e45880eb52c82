/*
 * Describes the REQ_DELEGATION_CERT_LIST request for one user and device; the reply is parsed as
 * CertificateListResponse, whose cert_list array holds the certificates.
 */
package com.seltavel.cloud.request;

import com.seltavel.cloud.converter.JsonName;

import lombok.Builder;

@RequestType("REQ_DELEGATION_CERT_LIST")
public class GetDelegationCertListRequest extends ApiRequest<CertificateListResponse> {
    @JsonName("user_id")
    private final String userId;
    @JsonName("device_id")
    private final String deviceId;

    @Builder
    public GetDelegationCertListRequest(String userId, String deviceId) {
        this.userId = userId;
        this.deviceId = deviceId;
    }
}
