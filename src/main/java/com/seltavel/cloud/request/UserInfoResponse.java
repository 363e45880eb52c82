/*
 * Response with a user's name and phone number; only name goes through Utf8StringConverter, while
 * phone_number is read as a plain string.
 */
package com.seltavel.cloud.request;

import com.seltavel.cloud.converter.JsonName;
import com.seltavel.cloud.converter.Utf8StringConverter;
import com.seltavel.cloud.converter.ValueConverter;

import lombok.Getter;

/**
 * {@link com.seltavel.cloud.request.FetchUserInfoRequest} 에 대한 응답입니다.
 */
@Getter
@SuppressWarnings("unused")
public class UserInfoResponse extends BaseResponse {
    @ValueConverter(Utf8StringConverter.class)
    @JsonName(value = "name")
    private String name;
    @JsonName(value = "phone_number")
    private String phoneNumber;
}
