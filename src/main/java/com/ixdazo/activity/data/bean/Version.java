/*
 * Has no setters, so its values come only from parsing the management API's reply.
 */
package com.ixdazo.activity.data.bean;

/**
 * The newest release as the management API announces it.
 */
public class Version {
    private String versionName;
    private String description;
    private String url;
    private boolean force;

    public String getVersionName() {
        return versionName;
    }

    public String getDescription() {
        return description;
    }

    public String getUrl() {
        return url;
    }

    /**
     * The force flag's accessor, which unlike the others has no get or is prefix.
     */
    public boolean force() {
        return force;
    }
}
