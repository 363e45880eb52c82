/*
 * Describes the REQ_DELETE_DELEGATION_CERT request: user, device, one certificate field and
 * deUserId, answered by DeleteDelegationCertResponse.
 */
package com.seltavel.cloud.request;

import com.seltavel.cloud.converter.JsonName;

import lombok.Builder;

@RequestType("REQ_DELETE_DELEGATION_CERT")
public class DeleteDelegationCertRequest extends ApiRequest<DeleteDelegationCertResponse> {
    @JsonName("user_id")
    private final String userId;
    @JsonName("device_id")
    private final String deviceId;
    /**
     * This is a single String under cert_id, not an array as in DeleteCertificateRequest.
     */
    @JsonName("cert_id")
    private final String certificateIds;
    @JsonName("de_user_id")
    private final String deUserId;

    /**
     * No argument is checked here, unlike in DeleteAutoConnectDeviceRequest.
     */
    @Builder
    public DeleteDelegationCertRequest(String userId, String deviceId, String certificateIds,
                                       String deUserId) {
        this.userId = userId;
        this.deviceId = deviceId;
        this.certificateIds = certificateIds;
        this.deUserId = deUserId;
    }

}
