/*
 * Request body holding two strings, a device token and its type, both fixed once the constructor
 * sets them.
 */
package com.ixdazo.activity.bean.request.tzjk;

public class UpdatePushDeviceTokenRequestBody {
    private final String deviceToken;
    private final String type;

    public UpdatePushDeviceTokenRequestBody(String deviceToken, String type) {
        this.deviceToken = deviceToken;
        this.type = type;
    }
}
