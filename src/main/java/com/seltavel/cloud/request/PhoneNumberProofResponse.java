/*
 * Adds a third field to the auth code and its time, which use the same keys and converters as
 * AuthCodeResponse2. The JSON key sms_number is decoded by Utf8StringConverter into
 * feedbackNumber.
 */
package com.seltavel.cloud.request;

import java.util.Date;

import com.seltavel.cloud.converter.DateTimeConverter;
import com.seltavel.cloud.converter.JsonName;
import com.seltavel.cloud.converter.Utf8StringConverter;
import com.seltavel.cloud.converter.ValueConverter;

import lombok.Getter;

/**
 * {@link PhoneNumberProofV2Request} 에 대한 응답 메시지입니다.
 */
@Getter
@SuppressWarnings("unused")
public class PhoneNumberProofResponse extends BaseResponse {
    @JsonName(value = "auth_code")
    private String authCode;
    @ValueConverter(DateTimeConverter.class)
    @JsonName(value = "auth_code_time")
    private Date authCodeTime;
    /**
     * The JSON key sms_number is exposed under the differently named getter getFeedbackNumber.
     */
    @ValueConverter(Utf8StringConverter.class)
    @JsonName(value = "sms_number")
    private String feedbackNumber;
}
