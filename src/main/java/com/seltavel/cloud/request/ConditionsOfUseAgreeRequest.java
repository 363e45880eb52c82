/*
 * Request tagged REQ_TERMS_OF_USE_AGREE that sends a user id with the agreed terms and privacy
 * version strings. The response type is plain BaseResponse, and no field is null-checked.
 */
package com.seltavel.cloud.request;

import com.seltavel.cloud.converter.JsonName;

import lombok.AllArgsConstructor;
import lombok.Builder;

@RequestType("REQ_TERMS_OF_USE_AGREE")
@AllArgsConstructor
@Builder
public class ConditionsOfUseAgreeRequest extends ApiRequest<BaseResponse> {
	@JsonName("user_id")
	private final String userId;

	@JsonName("terms_of_use_ver")
	private final String conditionsOfUseVer;

	@JsonName("privacy_agree_ver")
	private final String privacyPolicyVer;
}
