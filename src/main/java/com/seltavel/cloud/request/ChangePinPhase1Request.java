/*
 * First PIN-change request, typed REQ_BEFORE_UPDATE_PWD. It sends a user id, a device id and the
 * ids of the certificates to change, and is answered by CertificateListResponse2.
 */
package com.seltavel.cloud.request;

import com.seltavel.cloud.converter.JsonName;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.NonNull;

/**
 * PIN 변경 시 첫 번째 request 입니다.
 */
@RequestType("REQ_BEFORE_UPDATE_PWD")
@AllArgsConstructor
@Builder
@SuppressWarnings("unused")
public class ChangePinPhase1Request extends ApiRequest<CertificateListResponse2> {
    @JsonName(value = "user_id")
    @NonNull
    private final String userId;
    @JsonName(value = "device_id")
    @NonNull
    private final String deviceId;
    @JsonName(value = "cert_ids")
    @NonNull
    private final String[] certificateIds;

    public static class ChangePinPhase1RequestBuilder {
        @SuppressWarnings("unused")
        public ChangePinPhase1Request build() {
            return new ChangePinPhase1Request(userId, deviceId, certificateIds);
        }
    }
}
