/*
 * Describes the REQ_SET_BILL_TRAIL request: user, device, certificate, an action string, a count
 * and an acceptance flag, answered by a plain BaseResponse.
 */
package com.seltavel.cloud.request;

import com.seltavel.cloud.converter.JsonName;

import lombok.Builder;

@RequestType("REQ_SET_BILL_TRAIL")
public class BillTrailRequest extends ApiRequest<BaseResponse> {
    @JsonName("user_id")
    private final String userId;
    @JsonName("device_id")
    private final String deviceId;
    @JsonName("cert_id")
    private final String certificateId;
    @JsonName("action")
    private final String action;
    /**
     * The count and the flag are primitives, so when left unset in the builder they are sent as 0
     * and false.
     */
    @JsonName("count")
    private final int count;
    @JsonName("is_acceptance")
    private final boolean isAcceptance;

    @Builder
    public BillTrailRequest(String userId, String deviceId, String certificateId,
                            String action, int count, boolean isAcceptance) {
        this.userId = userId;
        this.deviceId = deviceId;
        this.certificateId = certificateId;
        this.action = action;
        this.count = count;
        this.isAcceptance = isAcceptance;
    }
}
