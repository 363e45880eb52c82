/*
 * Request typed REQ_GET_USER_INFO that sends a user id and a masking flag and is answered by
 * UserInfoResponse. The flag is written through BooleanYnConverter rather than as a JSON boolean.
 */
package com.seltavel.cloud.request;

import com.seltavel.cloud.converter.BooleanYnConverter;
import com.seltavel.cloud.converter.JsonName;
import com.seltavel.cloud.converter.ValueConverter;

import lombok.AllArgsConstructor;
import lombok.Builder;

/**
 * 사용자 정보를 얻기 위한 요청입니다.
 */
@RequestType("REQ_GET_USER_INFO")
@AllArgsConstructor
@Builder
@SuppressWarnings("unused")
public class FetchUserInfoRequest extends ApiRequest<UserInfoResponse> {
    @JsonName(value = "user_id")
    private final String userId;
    /**
     * Defaults to true whenever the builder never calls masking().
     */
    @JsonName(value = "masking")
    @ValueConverter(BooleanYnConverter.class)
    @Builder.Default
    private final boolean masking = true;

    public static class FetchUserInfoRequestBuilder {
        public FetchUserInfoRequest build() {
            boolean masking$value = this.masking$value;
            if (!masking$set)
                masking$value = true;
            return new FetchUserInfoRequest(userId, masking$value);
        }
    }
}
