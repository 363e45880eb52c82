/*
 * Builds an immutable REQ_DROP_MEMBER request with a user id, a device id and an agreement flag,
 * answered by a plain BaseResponse. DeleteAccountRequestBuilder gathers the values with chained
 * setters, and build passes them straight to the constructor.
 */
package com.seltavel.cloud.request;

import com.seltavel.cloud.converter.BooleanYnConverter;
import com.seltavel.cloud.converter.JsonName;
import com.seltavel.cloud.converter.ValueConverter;

@RequestType("REQ_DROP_MEMBER")
public class DeleteAccountRequest extends ApiRequest<BaseResponse> {
    @JsonName("user_id")
    private final String userId;

    @JsonName("device_id")
    private final String deviceId;

    /**
     * The flag is a plain boolean here, but it names BooleanYnConverter for its value under
     * agree_info.
     */
    @JsonName("agree_info")
    @ValueConverter(BooleanYnConverter.class)
    private final boolean agree;

    public DeleteAccountRequest(String userId, String deviceId, boolean agree) {
        this.userId = userId;
        this.deviceId = deviceId;
        this.agree = agree;
    }

    public static class DeleteAccountRequestBuilder {
        private String userId;
        private String deviceId;
        private boolean agree;

        public DeleteAccountRequestBuilder() {
        }

        public DeleteAccountRequestBuilder setDeviceId(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        public DeleteAccountRequestBuilder setUserId(String userId) {
            this.userId = userId;
            return this;
        }

        @Override
        public String toString() {
            return "DeleteAccountRequest.DeleteAccountRequestBuilder(userId=" + this.userId + ", deviceId=" + this.deviceId + ", agree=" + this.agree + ")";
        }

        public DeleteAccountRequestBuilder setAgree(boolean agree) {
            this.agree = agree;
            return this;
        }

        public DeleteAccountRequest build() {
            // agree defaults to false when setAgree is never called, and the two ids default to
            // null.
            return new DeleteAccountRequest(this.userId, this.deviceId, this.agree);
        }
    }
}
