/*
 * Holds one user number, read-only with no setter.
 */
package com.ixdazo.activity.data.bean;

public class WalletUserNo {
    private String userNo;

    public String getUserNo() {
        return userNo;
    }
}
