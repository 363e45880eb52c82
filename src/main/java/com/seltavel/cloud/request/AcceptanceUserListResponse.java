/*
 * Carries acceptance user entries under the "user_list" key, on top of whatever BaseResponse
 * declares.
 */
package com.seltavel.cloud.request;

import com.seltavel.cloud.models.AcceptanceUserInfo;

import com.seltavel.cloud.converter.JsonName;

public class AcceptanceUserListResponse extends BaseResponse {
	@JsonName("user_list")
	private AcceptanceUserInfo[] userInfos;

	public AcceptanceUserInfo[] getUserInfos() {
		return userInfos;
	}
}
