package com.ixdazo.activity.util;

import android.net.Uri;

/**
 * A link to a page of the H5 site: its base URL from the settings, a path and the query values given.
 */
public class UrlBuilder {
    private final StringBuilder url = new StringBuilder(ConfigManager.getInstance().getH5BaseUrl());
    private char separator = '?';

    public UrlBuilder path(String path) {
        url.append(path);
        return this;
    }

    /**
     * Null values are left out.
     */
    public UrlBuilder query(String type, String memberNumber, String cardType, String cardNumber) {
        append("type", type);
        append("memberNumber", memberNumber);
        append("cardType", cardType);
        append("cardNumber", cardNumber);
        return this;
    }

    private void append(String name, String value) {
        if (value != null) {
            url.append(separator).append(name).append('=').append(Uri.encode(value));
            separator = '&';
        }
    }

    public String build() {
        return url.toString();
    }
}
