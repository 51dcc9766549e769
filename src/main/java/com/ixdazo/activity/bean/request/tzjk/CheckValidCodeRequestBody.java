/*
 * Carries a code and a type for ApiService.checkValidCode; unlike the check-code body, it has no
 * phone.
 */
package com.ixdazo.activity.bean.request.tzjk;

public class CheckValidCodeRequestBody {
    private final String code;
    private final String type;

    public CheckValidCodeRequestBody(String code, String type) {
        this.code = code;
        this.type = type;
    }
}
