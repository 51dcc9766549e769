// Plain stand-in for the bank wallet (payment) SDK, which no registry serves. It keeps the token in
// the app's private files like an SDK would, and answers through the callback with the codes that
// the app handles: init -102 until a token is set, then 0; open 101 with a new "userNo" for an
// account without one, else 0. No wallet page is shown.
package com.tlbank.tlwallet;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.csii.xyosdk.app.XYOServiceCallback;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class WalletSdk {
    private static Context context;

    private static SharedPreferences preferences() {
        return context.getSharedPreferences("wallet_sdk", Context.MODE_PRIVATE);
    }

    /**
     * Initialises the SDK.
     */
    public static void init(Context appContext, XYOServiceCallback callback) {
        context = appContext.getApplicationContext();
        String token = preferences().getString("token", null);
        callback.onResult(TextUtils.isEmpty(token) ? -102 : 0, new HashMap<>());
    }

    /**
     * Sets the token the app's server issued.
     */
    public static void setToken(String token) {
        preferences().edit().putString("token", token).commit();
    }

    /**
     * Opens the wallet of the account, first opening one for an account without a userNo.
     */
    public static void openWallet(Context appContext, String openId, WalletAccount account, XYOServiceCallback callback) {
        context = appContext.getApplicationContext();
        Map<String, String> map = new HashMap<>();
        if (TextUtils.isEmpty(account.userNo)) {
            map.put("userNo", "W" + UUID.randomUUID().toString().replace("-", "").substring(0, 12));
            callback.onResult(101, map);
        } else {
            map.put("userNo", account.userNo);
            callback.onResult(0, map);
        }
    }
}
