/*
 * Reply of the credit service, holding only a code and a message.
 */
package com.ixdazo.activity.http.credit.response;

public class CreditResponse {
    private String code;
    private String message;
}
