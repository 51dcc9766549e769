/*
 * Carries a phone and a type for ApiService.sendCode, fixed at construction.
 */
package com.ixdazo.activity.bean.request.tzjk;

public class SendCodeRequestBody {
    private final String phone;
    private final String type;

    public SendCodeRequestBody(String phone, String type) {
        this.phone = phone;
        this.type = type;
    }
}
