/*
 * Pairs an organisation code with its name, both fixed at construction.
 */
package com.ixdazo.activity.bean;

public class HospitalOrg {
    private final String code;
    private final String name;

    public HospitalOrg(String code, String name) {
        this.code = code;
        this.name = name;
    }
}
