/*
 * A news column with only a name and no setter.
 */
package com.ixdazo.activity.data.bean;

public class NewsColumn {
    private String name;

    public String getName() {
        return name;
    }
}
