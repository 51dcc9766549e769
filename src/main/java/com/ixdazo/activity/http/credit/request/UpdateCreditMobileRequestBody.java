/*
 * Fixed body pairing an id with a mobile number, both set once in the constructor.
 */
package com.ixdazo.activity.http.credit.request;

public class UpdateCreditMobileRequestBody {
    private final String id;
    private final String mobile;

    public UpdateCreditMobileRequestBody(String id, String mobile) {
        this.id = id;
        this.mobile = mobile;
    }
}
