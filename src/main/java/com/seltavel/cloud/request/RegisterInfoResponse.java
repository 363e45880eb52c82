/*
 * Reply to the first registration step, listing CertificateSeedInfo entries under the "req_infos"
 * key.
 */
package com.seltavel.cloud.request;

import com.seltavel.cloud.converter.JsonName;

public class RegisterInfoResponse extends BaseResponse {
	@JsonName("req_infos")
	private CertificateSeedInfo[] registerInfos;

	public CertificateSeedInfo[] getRegisterInfos() {
		return registerInfos;
	}
}
