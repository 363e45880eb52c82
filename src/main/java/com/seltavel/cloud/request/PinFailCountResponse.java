/*
 * Response of RegisterPinValidationRequest holding PinFailCount entries under cert_ids; the getter
 * returns the stored array itself.
 */
package com.seltavel.cloud.request;

import com.seltavel.cloud.converter.JsonName;
import com.seltavel.cloud.models.PinFailCount;

public class PinFailCountResponse extends BaseResponse {

    @JsonName("cert_ids")
    private PinFailCount[] failCounts;

    public PinFailCount[] getFailCounts() {
        return failCounts;
    }
}
