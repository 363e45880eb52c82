/*
 * Reply carrying the cert_list array as CertificateInfo objects; GetDelegationCertListRequest
 * reads its result into this type.
 */
package com.seltavel.cloud.request;

import com.seltavel.cloud.converter.JsonName;
import com.seltavel.cloud.models.CertificateInfo;

public class CertificateListResponse extends BaseResponse {
    @JsonName("cert_list")
    private CertificateInfo[] certificates;

    public CertificateInfo[] getCertificates() {
        return certificates;
    }
}
