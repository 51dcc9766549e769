/*
 * Holds one latitude and longitude pair, fixed at construction.
 */
package com.ixdazo.activity.bean;

public class GeoPosition {
    private final double latitude;
    private final double longitude;

    public GeoPosition(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
