/*
 * Carries CertificateInfo entries under the "cert_list" key, on top of whatever BaseResponse
 * declares.
 */
package com.seltavel.cloud.request;

import com.seltavel.cloud.models.CertificateInfo;

import com.seltavel.cloud.converter.JsonName;

public class CertificateInfoListResponse extends BaseResponse {
	@JsonName("cert_list")
	private CertificateInfo[] certificates;

	public CertificateInfo[] getCertificates() {
		return certificates;
	}
}
