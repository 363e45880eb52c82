/*
 * Describes the REQ_MEMBER_HISTORY request for one user and device; its reply is parsed as
 * UserHistoryResponse, holding a user_history array.
 */
package com.seltavel.cloud.request;

import com.seltavel.cloud.converter.JsonName;

import lombok.Builder;

@RequestType("REQ_MEMBER_HISTORY")
public class UserHistoryRequest extends ApiRequest<UserHistoryResponse> {
    @JsonName("user_id")
    private final String userId;
    @JsonName("device_id")
    private final String deviceId;

    @Builder
    public UserHistoryRequest(String userId, String deviceId) {
        this.userId = userId;
        this.deviceId = deviceId;
    }
}
