package com.ixdazo.activity.data.bean;

/**
 * A notice from the app's settings, shown between two dates (yyyy-MM-dd, both included).
 */
public class Notice {
    private String title;
    private String content;
    private String startDate;
    private String endDate;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }
}
