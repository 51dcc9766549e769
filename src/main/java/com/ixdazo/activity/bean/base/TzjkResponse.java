/*
 * Wraps every ApiService reply in a code, a message and typed data.
 */
package com.ixdazo.activity.bean.base;

public class TzjkResponse<T> {
    public static final String SUCCESS = "200";

    private String code;
    private String message;
    private T data;

    /**
     * The constant is the receiver of equals, so a missing code gives false instead of throwing.
     */
    public boolean isSuccess() {
        return SUCCESS.equals(code);
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
