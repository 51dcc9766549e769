/*
 * Profile details of the account as ApiService.fetchUserInfo returns them. There are no setters,
 * so only parsing the response fills the fields.
 */
package com.ixdazo.activity.bean;

public class UserInfo {
    private String name;
    private String phone;
    private String pushPlatformType;

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getPushPlatformType() {
        return pushPlatformType;
    }
}
