/*
 * Builds an immutable REQ_REG_MEMBER request with a name, a phone number, a birthday, the accepted
 * terms and privacy versions, a rejoin flag and a nation code, answered by UserIdResponse.
 * RegisterUserRequestBuilder collects the seven values through chained setters, and build passes
 * them to the constructor in one step. name, birthday and rejoin name @ValueConverter classes.
 */
package com.seltavel.cloud.request;

import com.seltavel.cloud.converter.BooleanYnConverter;
import com.seltavel.cloud.converter.DateConverter;
import com.seltavel.cloud.converter.JsonName;
import com.seltavel.cloud.converter.Utf8StringConverter;
import com.seltavel.cloud.converter.ValueConverter;
import java.util.Date;

@RequestType("REQ_REG_MEMBER")
public class RegisterUserRequest extends ApiRequest<UserIdResponse> {

    @ValueConverter(Utf8StringConverter.class)
    private final String name;

    @JsonName("phone_number")
    private final String phoneNumber;

    @ValueConverter(DateConverter.class)
    private final Date birthday;

    /**
     * The two version strings are recorded as passed, and nothing here compares them with any
     * other version.
     */
    @JsonName("terms_of_use_ver")
    private final String termsOfUseVer;

    @JsonName("privacy_agree_ver")
    private final String privacyPolicyVer;

    /**
     * rejoin is false unless setRejoin(true) is called.
     */
    @JsonName("rejoin")
    @ValueConverter(BooleanYnConverter.class)
    private final boolean rejoin;

    @JsonName("nation_code")
    private final String nationCode;

    /**
     * No argument is checked, so a missing name or birthday is stored as null.
     */
    public RegisterUserRequest(
            String name, String phoneNumber, Date birthday,
            String termsOfUseVer, String privacyPolicyVer, boolean rejoin, String nationCode) {
        this.name = name;
        this.phoneNumber = phoneNumber;
        this.birthday = birthday;
        this.termsOfUseVer = termsOfUseVer;
        this.privacyPolicyVer = privacyPolicyVer;
        this.rejoin = rejoin;
        this.nationCode = nationCode;
    }

    public static class RegisterUserRequestBuilder {
        private String name;
        private String phoneNumber;
        private Date birthday;
        private String termsOfUseVer;
        private String privacyPolicyVer;
        private boolean rejoin;
        private String nationCode;

        public RegisterUserRequestBuilder() {
        }

        public RegisterUserRequestBuilder setName(String name) {
            this.name = name;
            return this;
        }

        public RegisterUserRequestBuilder setNationCode(String nationCode) {
            this.nationCode = nationCode;
            return this;
        }

        public RegisterUserRequestBuilder setPhoneNumber(String phoneNumber) {
            this.phoneNumber = phoneNumber;
            return this;
        }

        public RegisterUserRequestBuilder setPrivacyPolicyVer(String privacyPolicyVer) {
            this.privacyPolicyVer = privacyPolicyVer;
            return this;
        }

        public RegisterUserRequestBuilder setTermsOfUseVer(String termsOfUseVer) {
            this.termsOfUseVer = termsOfUseVer;
            return this;
        }

        @Override
        public String toString() {
            // The birthday prints through Date.toString in the default time zone, or as null when
            // unset.
            return "RegisterUserRequest.RegisterUserRequestBuilder(name=" + this.name + ", phoneNumber=" + this.phoneNumber + ", birthday=" + this.birthday + ", termsOfUseVer=" + this.termsOfUseVer + ", privacyPolicyVer=" + this.privacyPolicyVer + ", rejoin=" + this.rejoin + ", nationCode=" + this.nationCode + ")";
        }

        public RegisterUserRequestBuilder setBirthday(Date birthday) {
            this.birthday = birthday;
            return this;
        }

        public RegisterUserRequestBuilder setRejoin(boolean rejoin) {
            this.rejoin = rejoin;
            return this;
        }

        public RegisterUserRequest build() {
            // The Date object is passed by reference, so changing it after build also changes the
            // request's birthday.
            return new RegisterUserRequest(this.name, this.phoneNumber, this.birthday, this.termsOfUseVer, this.privacyPolicyVer, this.rejoin, this.nationCode);
        }
    }
}
