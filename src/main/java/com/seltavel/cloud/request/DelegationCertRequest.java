/*
 * Holds the nine values of a delegation-certificate call as an immutable request tagged
 * REQ_DELEGATION, with DelegationCertResponse as its response type. Callers fill a
 * DelegationCertRequestBuilder with chained setters in any order and call build, which passes
 * every builder field to the constructor in one step. Each field carries a @JsonName key, and
 * userName, birthday, expireDate and signedMsg also name a @ValueConverter class. Fields left
 * unset in the builder reach the request as null.
 */
package com.seltavel.cloud.request;

import com.seltavel.cloud.converter.Base64BytesConverter;
import com.seltavel.cloud.converter.DateConverter;
import com.seltavel.cloud.converter.JsonName;
import com.seltavel.cloud.converter.Utf8StringConverter;
import com.seltavel.cloud.converter.ValueConverter;
import java.util.Date;

/**
 * The ApiRequest type argument fixes DelegationCertResponse as the response class for this
 * request.
 */
@RequestType("REQ_DELEGATION")
public class DelegationCertRequest extends ApiRequest<DelegationCertResponse> {

    @JsonName("user_id")
    private final String userId;

    @JsonName("device_id")
    private final String deviceId;

    @JsonName("cert_id")
    private final String certId;

    @JsonName("user_name")
    @ValueConverter(Utf8StringConverter.class)
    private final String userName;

    @JsonName("phone_number")
    private final String phoneNumber;

    @JsonName("birthday")
    @ValueConverter(DateConverter.class)
    private final Date birthday;

    @JsonName("expire_date")
    @ValueConverter(DateConverter.class)
    private final Date expireDate;

    /**
     * The constructor keeps the caller's array, so bytes changed after build also change what this
     * request holds.
     */
    @JsonName("signed_msg")
    @ValueConverter(Base64BytesConverter.class)
    private final byte[] signedMsg;

    @JsonName("nation_code")
    private final String nationCode;

    /**
     * Each argument is assigned without any check, so any of them may be null.
     */
    public DelegationCertRequest(
            String userId, String deviceId, String certId, String userName, String phoneNumber,
            Date birthday, Date expireDate, byte[] signedMsg, String nationCode) {
        this.userId = userId;
        this.deviceId = deviceId;
        this.certId = certId;
        this.userName = userName;
        this.phoneNumber = phoneNumber;
        this.birthday = birthday;
        this.expireDate = expireDate;
        this.signedMsg = signedMsg;
        this.nationCode = nationCode;
    }

    /**
     * Setters may be called in any order and any number of times, and the last value wins; nothing
     * must be set before build.
     */
    public static class DelegationCertRequestBuilder {
        private String userId;
        private String deviceId;
        private String certId;
        private String userName;
        private String phoneNumber;
        private Date birthday;
        private Date expireDate;
        private byte[] signedMsg;
        private String nationCode;

        public DelegationCertRequestBuilder() {
        }

        public DelegationCertRequestBuilder setCertId(String certId) {
            this.certId = certId;
            return this;
        }

        public DelegationCertRequestBuilder setDeviceId(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        public DelegationCertRequestBuilder setNationCode(String nationCode) {
            this.nationCode = nationCode;
            return this;
        }

        public DelegationCertRequestBuilder setPhoneNumber(String phoneNumber) {
            this.phoneNumber = phoneNumber;
            return this;
        }

        public DelegationCertRequestBuilder setUserId(String userId) {
            this.userId = userId;
            return this;
        }

        public DelegationCertRequestBuilder setUserName(String userName) {
            this.userName = userName;
            return this;
        }

        @Override
        public String toString() {
            // signedMsg prints as decimal byte values through Arrays.toString, or as null when
            // unset, and the dates print through Date.toString.
            return "DelegationCertRequest.DelegationCertRequestBuilder(userId=" + this.userId + ", deviceId=" + this.deviceId + ", certId=" + this.certId + ", userName=" + this.userName + ", phoneNumber=" + this.phoneNumber + ", birthday=" + this.birthday + ", expireDate=" + this.expireDate + ", signedMsg=" + java.util.Arrays.toString(this.signedMsg) + ", nationCode=" + this.nationCode + ")";
        }

        public DelegationCertRequestBuilder setBirthday(Date birthday) {
            this.birthday = birthday;
            return this;
        }

        public DelegationCertRequestBuilder setExpireDate(Date expireDate) {
            this.expireDate = expireDate;
            return this;
        }

        public DelegationCertRequestBuilder setSignedMsg(byte[] signedMsg) {
            this.signedMsg = signedMsg;
            return this;
        }

        public DelegationCertRequest build() {
            // Each call makes a new request from the current builder state, so one builder can
            // produce several requests; the arrays and Dates are shared with them, not copied.
            return new DelegationCertRequest(this.userId, this.deviceId, this.certId, this.userName, this.phoneNumber, this.birthday, this.expireDate, this.signedMsg, this.nationCode);
        }
    }
}
