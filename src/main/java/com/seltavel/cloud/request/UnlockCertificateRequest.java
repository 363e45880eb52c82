/*
 * Describes the REQ_ACTIVE_CERT request for a user, device and several certificate ids plus an
 * acceptance flag, answered by BaseResponse.
 */
package com.seltavel.cloud.request;

import com.seltavel.cloud.converter.JsonName;

import lombok.Builder;

@RequestType("REQ_ACTIVE_CERT")
public class UnlockCertificateRequest extends ApiRequest<BaseResponse> {
    @JsonName("user_id")
    private final String userId;
    @JsonName("device_id")
    private final String deviceId;
    /**
     * The ids go in an array under cert_ids, as in DeleteCertificateRequest, and the caller's
     * array is kept without copying.
     */
    @JsonName("cert_ids")
    private final String[] certificateIds;
    @JsonName("is_acceptance")
    private final boolean acceptance;

    @Builder
    public UnlockCertificateRequest(String userId, String deviceId, String[] certificateIds, boolean acceptance) {
        this.userId = userId;
        this.deviceId = deviceId;
        this.certificateIds = certificateIds;
        this.acceptance = acceptance;
    }
}
