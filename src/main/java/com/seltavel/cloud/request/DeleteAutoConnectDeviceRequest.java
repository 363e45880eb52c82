/*
 * Describes the REQ_DELETE_AUTO_CONNECT request for one user and device, answered by BaseResponse.
 */
package com.seltavel.cloud.request;

import com.seltavel.cloud.converter.JsonName;

import lombok.Builder;
import lombok.NonNull;

@RequestType("REQ_DELETE_AUTO_CONNECT")
public class DeleteAutoConnectDeviceRequest extends ApiRequest<BaseResponse> {
    @JsonName("user_id")
    private final String userId;
    @JsonName("device_id")
    private final String deviceId;

    /**
     * Lombok's NonNull makes this constructor, and so the builder's build, throw
     * NullPointerException on a null id.
     */
    @Builder
    public DeleteAutoConnectDeviceRequest(@NonNull String userId,
                                          @NonNull String deviceId) {
        this.userId = userId;
        this.deviceId = deviceId;
    }
}
