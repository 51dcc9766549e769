/*
 * Names a device together with its address, both fixed at construction.
 */
package com.ixdazo.activity.bean;

public class PhysiometryDevice {
    private final String name;
    private final String address;

    public PhysiometryDevice(String name, String address) {
        this.name = name;
        this.address = address;
    }
}
