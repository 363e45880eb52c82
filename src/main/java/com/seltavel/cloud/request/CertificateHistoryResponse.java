/*
 * Response whose only added field is an array of CertificateHistory entries, read from the JSON
 * key cert_history.
 */
package com.seltavel.cloud.request;

import com.seltavel.cloud.converter.JsonName;
import com.seltavel.cloud.models.CertificateHistory;

import lombok.Getter;

public class CertificateHistoryResponse extends BaseResponse {
    @JsonName(value = "cert_history")
    @Getter
    private CertificateHistory[] history;
}
