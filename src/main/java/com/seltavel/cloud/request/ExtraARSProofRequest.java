/*
 * Describes the REQ_AUTH_ARS_EXT request, which names a user and device instead of the personal
 * fields ARSProofRequest sends, yet gets the same AuthCodeResponse.
 */
package com.seltavel.cloud.request;

import com.seltavel.cloud.converter.JsonName;

import lombok.Builder;

@RequestType("REQ_AUTH_ARS_EXT")
public class ExtraARSProofRequest extends ApiRequest<AuthCodeResponse> {
    @JsonName("user_id")
    private final String userId;
    @JsonName("device_id")
    private final String deviceId;

    @Builder
    public ExtraARSProofRequest(String userId, String deviceId) {
        this.userId = userId;
        this.deviceId = deviceId;
    }
}
