/*
 * Records, per type string, the time an SMS code was last marked, in milliseconds since the epoch.
 * The key does not include the user prefix.
 */
package com.ixdazo.activity.store;

import android.content.SharedPreferences;

import com.ixdazo.activity.store.base.PreferenceStoreBase;

public class SmsCodeTimeStore extends PreferenceStoreBase {
    private static final String timeKeyBase = "KEY_SMS_CODE_TIME";

    private static String buildKey(String type) {
        return timeKeyBase + ":" + type;
    }

    private static void saveTime(String type, long time) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putLong(buildKey(type), time);
        editor.commit();
    }

    public static void markNow(String type) {
        saveTime(type, System.currentTimeMillis());
    }

    /**
     * Stores 0, the same value getTime returns for a type that was never marked, so callers cannot
     * tell the two cases apart.
     */
    public static void clearTime(String type) {
        saveTime(type, 0);
    }

    public static long getTime(String type) {
        return getPreferences().getLong(buildKey(type), 0);
    }
    
}
