/*
 * Reply to ConnectRequest, exposing public mutable fields instead of getters.
 */
package com.seltavel.cloud.request;

import com.seltavel.cloud.converter.BooleanYnConverter;
import com.seltavel.cloud.converter.JsonName;
import com.seltavel.cloud.converter.ValueConverter;

public class ConnectResponse extends BaseResponse {
	@JsonName("user_id")
	public String userId;

	@JsonName("uuid")
	public String uuid;

	@JsonName("auth_type")
	public int authType;

	/**
	 * autoConnect, member and updateConditionsOfUse use BooleanYnConverter, while authType and
	 * operationMode are plain ints whose values are not interpreted here.
	 */
	@JsonName("auto_connect")
	@ValueConverter(BooleanYnConverter.class)
	public boolean autoConnect;

	@JsonName("is_member")
	@ValueConverter(BooleanYnConverter.class)
	public boolean member;

	@JsonName("option")
	public int operationMode;

	@JsonName("clause")
	@ValueConverter(BooleanYnConverter.class)
	public boolean updateConditionsOfUse;
}
