/*
 * Saves per-key lists of Bluetooth devices as JSON in preferences, under a fixed prefix followed
 * by the caller's key. addDevice reads the list, appends a device that is not already in it and
 * writes the whole list back.
 */
package com.ixdazo.activity.store;

import android.bluetooth.BluetoothDevice;
import android.text.TextUtils;

import com.ixdazo.activity.util.JsonUtils;
import com.ixdazo.activity.util.PrefsHelper;

import java.util.ArrayList;
import java.util.List;

public class EfmDeviceStore {
    private static final String keyPrefix = "KEY_EFM_DEVICES_";

    /**
     * Returns null, not an empty list, when the key is empty or nothing is stored for it.
     */
    public static List<BluetoothDevice> getDevices(String key) {
        if (!TextUtils.isEmpty(key)) {
            String json = PrefsHelper.getInstance().getString(keyPrefix + key, null);
            if (!TextUtils.isEmpty(json)) {
                return JsonUtils.fromJsonList(json, BluetoothDevice.class);
            }
        }
        return null;
    }

    /**
     * An empty key does nothing. A null list removes the entry, so getDevices then returns null.
     */
    public static void saveDevices(String key, List<BluetoothDevice> devices) {
        if (!TextUtils.isEmpty(key)) {
            if (devices != null) {
                String json = JsonUtils.toJson(devices);
                PrefsHelper.getInstance().putString(keyPrefix + key, json);
            } else {
                PrefsHelper.getInstance().remove(keyPrefix + key);
            }
        }
    }

    public static void addDevice(String key, BluetoothDevice device) {
        if (TextUtils.isEmpty(key) || device == null) {
            return;
        }
        List<BluetoothDevice> devices = EfmDeviceStore.getDevices(key);
        if (devices == null) {
            devices = new ArrayList<>();
        }
        boolean found = false;
        // BluetoothDevice equality compares the hardware address, so each device is stored once;
        // when it is already present, nothing is written.
        for (BluetoothDevice dev : devices) {
            if (dev.equals(device)) {
                found = true;
                break;
            }
        }
        if (!found) {
            devices.add(device);
            saveDevices(key, devices);
        }
    }
}
