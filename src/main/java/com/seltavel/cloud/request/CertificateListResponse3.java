/*
 * Same shape as CertificateInfoListResponse, with CertificateInfo entries under "cert_list";
 * GetCertificateListRequest names this as its response type.
 */
package com.seltavel.cloud.request;

import com.seltavel.cloud.models.CertificateInfo;

import com.seltavel.cloud.converter.JsonName;

public class CertificateListResponse3 extends BaseResponse {
	@JsonName("cert_list")
	private CertificateInfo[] certificates;

	public CertificateInfo[] getCertificates() {
		return certificates;
	}
}
