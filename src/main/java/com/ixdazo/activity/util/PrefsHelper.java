/*
 * Reads and writes strings in PreferenceStoreBase's shared preferences through one eagerly created
 * instance.
 */
package com.ixdazo.activity.util;

import com.ixdazo.activity.store.base.PreferenceStoreBase;

public class PrefsHelper {
    private static final PrefsHelper instance = new PrefsHelper();

    public static PrefsHelper getInstance() {
        return instance;
    }

    public String getString(String key, String defaultValue) {
        return PreferenceStoreBase.getPreferences().getString(key, defaultValue);
    }

    public void putString(String key, String value) {
        // commit writes synchronously, so the value is stored before the call returns.
        PreferenceStoreBase.getPreferences().edit().putString(key, value).commit();
    }

    public void remove(String key) {
        PreferenceStoreBase.getPreferences().edit().remove(key).commit();
    }
}
