/*
 * Holds the temporary user details for a joint-certificate authorization. The fields carry JSON
 * key names and value-converter classes, so they are filled from a response rather than in code.
 * With no setters or constructors declared, callers can only read them through the getters.
 */
package com.seltavel.cloud.models;

import com.seltavel.cloud.converter.DateConverter;
import com.seltavel.cloud.converter.JsonName;
import com.seltavel.cloud.converter.Utf8StringConverter;
import com.seltavel.cloud.converter.ValueConverter;

import java.util.Date;

/**
 * <h1>공동인증서 인가처리시 임시 사용자 정보</h1>
 */
public class AcceptanceUserInfo {

    /**
     * userId
     */
    @JsonName("user_id") private String userId;
    /**
     * userName
     */
    @JsonName("user_name") @ValueConverter(Utf8StringConverter.class) private String userName;
    /**
     * 전화번호
     */
    @JsonName("phone_number") private String phoneNumber;
    /**
     * 만료일시
     */
    @JsonName("expire_date") @ValueConverter(DateConverter.class) private Date expireDate;

    /**
     * The expiry comes through DateConverter rather than DateTimeConverter, unlike the timestamp
     * fields in the other models; it is null if the key was never filled.
     */
    public Date getExpireDate() {
        return expireDate;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * The name uses the UTF-8 converter, while the sibling history models decode names as EUC-KR.
     */
    public String getUserName() {
        return userName;
    }
}
