/*
 * Describes the REQ_GET_SECURE_SETTING request, keyed only by user id, whose reply is read as
 * SecureSettingResponse.
 */
package com.seltavel.cloud.request;

import com.seltavel.cloud.converter.JsonName;

import lombok.Builder;

@RequestType("REQ_GET_SECURE_SETTING")
public class GetSecureSettingRequest extends ApiRequest<SecureSettingResponse> {
    @JsonName("user_id")
    private final String userId;

    @Builder
    public GetSecureSettingRequest(String userId) {
        this.userId = userId;
    }
}
