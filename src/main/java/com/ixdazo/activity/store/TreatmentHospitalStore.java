/*
 * Caches a HospitalOrg as JSON for the current user and returns it only within five minutes of
 * being saved. The hospital key has the user prefix but the timestamp key does not, so a save by
 * any user resets the age checked for all of them.
 */
package com.ixdazo.activity.store;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.ixdazo.activity.bean.HospitalOrg;
import com.ixdazo.activity.store.base.PreferenceStoreBase;
import com.ixdazo.activity.util.JsonUtils;

public class TreatmentHospitalStore extends PreferenceStoreBase {
    private static final String hospitalKey = "KEY_TREATMENT_HOSPITAL";
    private static final String timeKey = "KEY_TREATMENT_HOSPITAL_TIME";

    private static final long validityMillis = 5 * 60 * 1000; // 数据有效时间: 5分钟

    private static String buildKey() {
        return getUserPrefix() + ":" + hospitalKey;
    }

    /**
     * Null is stored as an empty string, which getHospital returns as null; the time is written
     * either way.
     */
    public static void saveHospital(HospitalOrg hospital) {
        SharedPreferences.Editor editor = getPreferences().edit();
        String json = hospital == null ? "" : JsonUtils.toJson(hospital);
        editor.putString(buildKey(), json);
        editor.putLong(timeKey, System.currentTimeMillis());
        editor.commit();
    }

    public static HospitalOrg getHospital() {
        String json = getPreferences().getString(buildKey(), "");
        HospitalOrg hospital = TextUtils.isEmpty(json) ? null : JsonUtils.fromJson(json, HospitalOrg.class);
        if (hospital == null) {
            return null;
        }
        long timeMillis = getPreferences().getLong(timeKey, 0);
        // Saved at t, a read at t + 4 minutes returns the hospital and a read at t + 6 minutes
        // returns null.
        return System.currentTimeMillis() - timeMillis > validityMillis ? null : hospital;
    }
}
