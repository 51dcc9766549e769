/*
 * Keeps a single token string in preferences under a fixed key without the user prefix. Null is
 * saved as empty, and a missing token reads back as empty, never null.
 */
package com.ixdazo.activity.store;

import android.content.SharedPreferences;

import com.ixdazo.activity.store.base.PreferenceStoreBase;

public class TokenStore extends PreferenceStoreBase {
    private static final String tokenKey = "KEY_TZHD_TOKEN";

    public static String getToken() {
        return getPreferences().getString(tokenKey, "");
    }

    public static void saveToken(String token) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putString(tokenKey, token == null ? "" : token);
        editor.commit();
    }
}
