// Stand-in for the bank wallet SDK's account (the SDK is not served).
package com.tlbank.tlwallet;

public class WalletAccount {
    final String userNo;
    final String number;
    final String mobile;

    public WalletAccount(String userNo, String number, String mobile) {
        this.userNo = userNo;
        this.number = number;
        this.mobile = mobile;
    }
}
