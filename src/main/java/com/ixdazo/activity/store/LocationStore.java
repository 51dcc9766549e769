/*
 * Caches the last GeoPosition as JSON together with the time it was saved, and returns it only
 * while it is at most five minutes old. Neither key includes a user prefix, so the cached position
 * is shared by every user on the device.
 */
package com.ixdazo.activity.store;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.ixdazo.activity.bean.GeoPosition;
import com.ixdazo.activity.store.base.PreferenceStoreBase;
import com.ixdazo.activity.util.JsonUtils;

public class LocationStore extends PreferenceStoreBase {
    private static final String positionKey = "KEY_LOCATION_POSITION";
    private static final String timeKey = "KEY_LOCATION_TIME";

    private static final long validityMillis = 5 * 60 * 1000; // 定位数据有效时间: 5分钟

    /**
     * Saving null stores an empty string, so getPosition returns null; the timestamp is still
     * refreshed.
     */
    public static void savePosition(GeoPosition position) {
        SharedPreferences.Editor editor = getPreferences().edit();
        String json = position == null ? "" : JsonUtils.toJson(position);
        editor.putString(positionKey, json);
        editor.putLong(timeKey, System.currentTimeMillis());
        editor.commit();
    }

    public static GeoPosition getPosition() {
        String json = getPreferences().getString(positionKey, "");
        GeoPosition position = TextUtils.isEmpty(json) ? null : JsonUtils.fromJson(json, GeoPosition.class);
        if (position == null) {
            return null;
        }
        long timeMillis = getPreferences().getLong(timeKey, 0);
        // The position counts as stale once more than 300000 ms have passed since saving: saved at
        // t, a read at t + 299 s returns it and a read at t + 301 s returns null.
        return System.currentTimeMillis() - timeMillis > validityMillis ? null : position;
    }
}
