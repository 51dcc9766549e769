package com.ixdazo.activity.http.credit.request;

/**
 * A call of the credit service: the transaction code and its body.
 */
public class CreditRequest<T> {
    private final String code;
    private final T body;

    public CreditRequest(String code, T body) {
        this.code = code;
        this.body = body;
    }
}
