/*
 * Immutable pair of name and phone number. Lombok generates an all-arguments constructor and a
 * builder named UserInfoBuilder.
 */
package com.seltavel.cloud;

import lombok.AllArgsConstructor;
import lombok.Builder;

@AllArgsConstructor
@Builder(builderClassName = "UserInfoBuilder")
public class UserInfo {
    public final String name;
    public final String phoneNumber;

    public String getName() {
        return name;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }
}
