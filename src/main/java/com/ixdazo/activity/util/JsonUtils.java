/*
 * Wraps one shared Gson for the app's JSON conversion, used by ConfigManager and JsonCache as
 * well, and derives an MD5 hex string from an object's JSON.
 */
package com.ixdazo.activity.util;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

/**
 * The app's one Gson, and a digest of an object's JSON form: equal content gives equal digests.
 * A Bluetooth device is kept as its address (its own fields hold binders that can't be restored).
 */
public class JsonUtils {
    /**
     * The hierarchy adapter also covers subclasses of BluetoothDevice; nullSafe writes a null
     * device as JSON null and reads null back without touching the adapter.
     */
    private static final Gson gson = new GsonBuilder()
            .registerTypeHierarchyAdapter(BluetoothDevice.class, new TypeAdapter<BluetoothDevice>() {
                @Override
                public void write(JsonWriter out, BluetoothDevice device) throws IOException {
                    out.value(device.getAddress());
                }

                @Override
                public BluetoothDevice read(JsonReader in) throws IOException {
                    // Rebuilds the device from its stored address through the default Bluetooth
                    // adapter.
                    return BluetoothAdapter.getDefaultAdapter().getRemoteDevice(in.nextString());
                }
            }.nullSafe())
            .create();

    public static Gson getGson() {
        return gson;
    }

    public static String toJson(Object object) {
        return gson.toJson(object);
    }

    public static <T> T fromJson(String json, Class<T> cls) {
        return gson.fromJson(json, cls);
    }

    public static <T> List<T> fromJsonList(String json, Class<T> cls) {
        // The parameterized type makes the elements come back as cls rather than Gson's generic
        // maps.
        return gson.fromJson(json, TypeToken.getParameterized(List.class, cls).getType());
    }

    public static String digest(Object object) {
        try {
            byte[] hash = MessageDigest.getInstance("MD5").digest(toJson(object).getBytes(StandardCharsets.UTF_8));
            // Signum 1 keeps the number positive, and %032x pads it, so a hash starting with a
            // zero byte still gives 32 hex digits.
            return String.format("%032x", new BigInteger(1, hash));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
