/*
 * Reply whose cert_history entries become a public DelegationCertHistory array, read directly
 * without a getter.
 */
package com.seltavel.cloud.request;

import com.seltavel.cloud.converter.JsonName;
import com.seltavel.cloud.models.DelegationCertHistory;

public class DelegationCertHistoryResponse extends BaseResponse {
    @JsonName("cert_history")
    public DelegationCertHistory[] certHistory;
}
