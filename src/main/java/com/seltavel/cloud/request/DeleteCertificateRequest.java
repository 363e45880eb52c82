/*
 * Describes the REQ_DELETE_CERT request naming several certificates of one user and device,
 * answered by BaseResponse.
 */
package com.seltavel.cloud.request;

import com.seltavel.cloud.converter.JsonName;

import lombok.Builder;

@RequestType("REQ_DELETE_CERT")
public class DeleteCertificateRequest extends ApiRequest<BaseResponse> {
    @JsonName("user_id")
    private final String userId;
    @JsonName("device_id")
    private final String deviceId;

    /**
     * The constructor keeps the caller's array here without copying it.
     */
    @JsonName("cert_ids")
    private final String[] certificateIds;

    @Builder
    public DeleteCertificateRequest(String userId, String deviceId, String[] certificateIds) {
        this.userId = userId;
        this.deviceId = deviceId;
        this.certificateIds = certificateIds;
    }
}
