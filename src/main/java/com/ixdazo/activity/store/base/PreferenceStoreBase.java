package com.ixdazo.activity.store.base;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixdazo.activity.App;
import com.ixdazo.activity.store.UserStore;

/**
 * The one preferences file of the app, shared by every store.
 */
public class PreferenceStoreBase {
    private static final String PREFERENCES_NAME = "app_preferences";

    public static SharedPreferences getPreferences() {
        return App.getContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The stored user's number, so user-scoped keys differ per user ("null" when signed out).
     */
    protected static String getUserPrefix() {
        return UserStore.getUserNumber();
    }
}
