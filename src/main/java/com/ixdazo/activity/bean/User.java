/*
 * Holds the signed-in account. TzjkRequest copies its number and token into every request, and
 * RetrofitClient's interceptor sends the token as a header. Every field has a setter, so any of
 * them can change after construction.
 */
package com.ixdazo.activity.bean;

/**
 * The signed-in account.
 */
public class User {
    private String number;
    private String token;
    private String mobile;
    private UserInfo userInfo;

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }
}
