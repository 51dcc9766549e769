/*
 * Carries a phone, a code and a type for ApiService.checkCode, all fixed at construction.
 */
package com.ixdazo.activity.bean.request.tzjk;

public class CheckCodeRequestBody {
    private final String phone;
    private final String code;
    private final String type;

    public CheckCodeRequestBody(String phone, String code, String type) {
        this.phone = phone;
        this.code = code;
        this.type = type;
    }
}
