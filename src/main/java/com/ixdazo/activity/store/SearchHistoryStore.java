/*
 * Stores search history lists as JSON under a key built from the user prefix and a scope name, so
 * each user and scope pair has its own list. "APPOINT" is the one scope given as a constant.
 */
package com.ixdazo.activity.store;

import android.content.SharedPreferences;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.ixdazo.activity.store.base.PreferenceStoreBase;
import com.ixdazo.activity.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchHistoryStore extends PreferenceStoreBase {
    public static final String scope = "APPOINT";
    private static final String searchKeyPrefix = ":KEY_SEARCH_";

    private static String buildKey(String scope) {
        return getUserPrefix() + searchKeyPrefix + scope;
    }

    /**
     * The scope parameter shadows the public constant of the same name. When nothing is saved, or
     * an empty string is stored, this returns a new empty list rather than null.
     */
    public static List<String> getHistory(String scope) {
        String json = getPreferences().getString(buildKey(scope), "");
        return TextUtils.isEmpty(json) ? new ArrayList<>() : JsonUtils.fromJsonList(json, String.class);
    }

    /**
     * Null is stored as an empty string, so the next getHistory returns an empty list.
     */
    public static void saveHistory(String scope, @Nullable List<String> history) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putString(buildKey(scope), history == null ? "" : JsonUtils.toJson(history));
        editor.commit();
    }
}
