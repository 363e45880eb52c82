/*
 * Request tagged REQ_CONNECT_IN that sends user, device and app identity plus device details, and
 * is answered by ConnectResponse. Each field is given a JSON key and, for most text fields, a
 * string converter. The builder and the all-args constructor set every field, and none of the
 * fields is null-checked.
 */
package com.seltavel.cloud.request;

import java.util.Date;

import com.seltavel.cloud.converter.DateConverter;
import com.seltavel.cloud.converter.EucKrStringConverter;
import com.seltavel.cloud.converter.JsonName;
import com.seltavel.cloud.converter.Utf8StringConverter;
import com.seltavel.cloud.converter.ValueConverter;

import lombok.AllArgsConstructor;
import lombok.Builder;

@RequestType("REQ_CONNECT_IN")
@AllArgsConstructor
@Builder
public class ConnectRequest extends ApiRequest<ConnectResponse> {
	/**
	 * appId and name use Utf8StringConverter, while the device, version and extra strings below
	 * use EucKrStringConverter; a field moved between these groups changes which converter handles
	 * it.
	 */
	@JsonName("app_id")
	@ValueConverter(Utf8StringConverter.class)
	private final String appId;

	@JsonName("user_id")
	private final String userId;

	@JsonName("device_id")
	private final String deviceId;

	@JsonName("phone_number")
	private final String phoneNumber;

	@ValueConverter(DateConverter.class)
	private final Date birthday;

	@ValueConverter(Utf8StringConverter.class)
	private final String name;

	@JsonName("hw_model")
	@ValueConverter(EucKrStringConverter.class)
	private final String deviceModel;

	@JsonName("platform_version")
	@ValueConverter(EucKrStringConverter.class)
	private final String osVersion;

	@JsonName("lib_version")
	@ValueConverter(EucKrStringConverter.class)
	private final String libraryVersion;

	@JsonName("app_id2")
	@ValueConverter(EucKrStringConverter.class)
	private final String appId2;

	@JsonName("mobile_id")
	@ValueConverter(EucKrStringConverter.class)
	private final String mobileId;

	@JsonName("ext_field")
	@ValueConverter(EucKrStringConverter.class)
	private final String extraInfo;

	@JsonName("nick_name")
	@ValueConverter(EucKrStringConverter.class)
	private final String deviceName;

	@JsonName("nation_code")
	private final String nationCode;
}
