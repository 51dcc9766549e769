/*
 * Saves per-key lists of PhysiometryDevice as JSON in preferences, under a fixed prefix and the
 * caller's key. Reading returns null when there is no key or no data, and writing a null list
 * removes the entry.
 */
package com.ixdazo.activity.store;

import android.text.TextUtils;

import com.ixdazo.activity.bean.PhysiometryDevice;
import com.ixdazo.activity.util.JsonUtils;
import com.ixdazo.activity.util.PrefsHelper;

import java.util.ArrayList;
import java.util.List;

public class PhysiometryDeviceStore {
    private static final String keyPrefix = "KEY_PHYSIOMETRY_DEVICES_";

    public static List<PhysiometryDevice> getDevices(String key) {
        if (!TextUtils.isEmpty(key)) {
            String json = PrefsHelper.getInstance().getString(keyPrefix + key, null);
            if (!TextUtils.isEmpty(json)) {
                return JsonUtils.fromJsonList(json, PhysiometryDevice.class);
            }
        }
        return null;
    }

    public static void saveDevices(String key, List<PhysiometryDevice> devices) {
        if (!TextUtils.isEmpty(key)) {
            if (devices != null) {
                String json = JsonUtils.toJson(devices);
                PrefsHelper.getInstance().putString(keyPrefix + key, json);
            } else {
                PrefsHelper.getInstance().remove(keyPrefix + key);
            }
        }
    }

    /**
     * There is no duplicate check: each call appends and rewrites the whole list, so adding the
     * same device twice stores it twice. An empty key or a null device is ignored.
     */
    public static void addDevice(String key, PhysiometryDevice device) {
        if (TextUtils.isEmpty(key) || device == null) {
            return;
        }
        List<PhysiometryDevice> devices = getDevices(key);
        if (devices == null) {
            devices = new ArrayList<>();
        }
        devices.add(device);
        saveDevices(key, devices);
    }
}
