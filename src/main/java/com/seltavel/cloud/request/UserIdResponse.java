/*
 * Reply adding a single user id to the base result code and message.
 */
package com.seltavel.cloud.request;

import com.seltavel.cloud.converter.JsonName;

public class UserIdResponse extends BaseResponse {
    @JsonName("user_id")
    private String userId;

    public String getUserId() {
        return userId;
    }
}
