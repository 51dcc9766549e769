/*
 * Keeps one wallet user number per app user number in preferences, under a fixed prefix plus that
 * user number. An empty user number reads as null and is not saved, and a missing entry also reads
 * as null.
 */
package com.ixdazo.activity.store;

import android.text.TextUtils;

import com.ixdazo.activity.util.PrefsHelper;

// 电子钱包用户编号
public class WalletUserNoStore {
    private static final String keyPrefix = "KEY_WALLET_USERNO_";

    public static String getUserNo(String userNumber) {
        return TextUtils.isEmpty(userNumber) ? null : PrefsHelper.getInstance().getString(keyPrefix + userNumber, null);
    }

    public static void saveUserNo(String userNumber, String userNo) {
        if (!TextUtils.isEmpty(userNumber)) {
            PrefsHelper.getInstance().putString(keyPrefix + userNumber, userNo);
        }
    }
}
