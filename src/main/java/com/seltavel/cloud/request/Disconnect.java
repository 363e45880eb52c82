/*
 * Describes the REQ_DISCONNECT request for one user and device; the reply is only the BaseResponse
 * result code and message.
 */
package com.seltavel.cloud.request;

import com.seltavel.cloud.converter.JsonName;

import lombok.Builder;

@RequestType("REQ_DISCONNECT")
public class Disconnect extends ApiRequest<BaseResponse> {
    @JsonName("user_id")
    private final String userId;
    @JsonName("device_id")
    private final String deviceId;

    @Builder
    public Disconnect(String userId, String deviceId) {
        this.userId = userId;
        this.deviceId = deviceId;
    }
}
