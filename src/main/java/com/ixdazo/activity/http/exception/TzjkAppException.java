package com.ixdazo.activity.http.exception;

import com.ixdazo.activity.bean.base.TzjkResponse;

/**
 * A response that the server marked as failed, carried down a request chain as an error.
 */
public class TzjkAppException extends Exception {
    private final String code;

    public TzjkAppException(TzjkResponse response) {
        super(response.getMessage());
        this.code = response.getCode();
    }

    public String getCode() {
        return code;
    }
}
