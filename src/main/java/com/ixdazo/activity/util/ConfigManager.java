/*
 * Loads the bundled JSON settings once into a single instance and exposes its values through
 * getters; Gson fills the fields by name, so a key missing from the file leaves its field null.
 */
package com.ixdazo.activity.util;

import com.ixdazo.activity.App;
import com.ixdazo.activity.data.bean.Notice;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * The settings shipped with the app in assets/config.json: base URLs, the wallet's open id, the
 * module switches and the notice.
 */
public class ConfigManager {
    private static ConfigManager instance;

    private String apiBaseUrl;
    private String creditBaseUrl;
    private String managementBaseUrl;
    private String h5BaseUrl;
    private String walletOpenId;
    private Map<String, Boolean> switches;
    private Notice notice;

    /**
     * Synchronized so concurrent first calls read the asset once; a missing or unreadable file
     * throws IllegalStateException instead of returning null.
     */
    public static synchronized ConfigManager getInstance() {
        if (instance == null) {
            try (Reader reader = new InputStreamReader(App.getContext().getAssets().open("config.json"), StandardCharsets.UTF_8)) {
                instance = JsonUtils.getGson().fromJson(reader, ConfigManager.class);
            } catch (IOException e) {
                throw new IllegalStateException("assets/config.json", e);
            }
        }
        return instance;
    }

    public String getApiBaseUrl() {
        return apiBaseUrl;
    }

    public String getCreditBaseUrl() {
        return creditBaseUrl;
    }

    public String getManagementBaseUrl() {
        return managementBaseUrl;
    }

    public String getH5BaseUrl() {
        return h5BaseUrl;
    }

    public String getWalletOpenId() {
        return walletOpenId;
    }

    /**
     * A name absent from the switches, or set to false or null, counts as off.
     */
    public boolean isSwitchOn(String name) {
        return Boolean.TRUE.equals(switches.get(name));
    }

    public Notice getNotice() {
        return notice;
    }
}
