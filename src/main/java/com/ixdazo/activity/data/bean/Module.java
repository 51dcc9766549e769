/*
 * A named module with a drawable resource id and a link. Each field has a setter, and iconResId
 * stays 0 until one is set.
 */
package com.ixdazo.activity.data.bean;

public class Module {
    private String name;
    private int iconResId;
    private String link;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIconResId() {
        return iconResId;
    }

    public void setIconResId(int iconResId) {
        this.iconResId = iconResId;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
