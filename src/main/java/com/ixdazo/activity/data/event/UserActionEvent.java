package com.ixdazo.activity.data.event;

/**
 * A one-off action of a user, such as "OPEN" or "LOGOUT".
 */
public class UserActionEvent {
    public final String number;
    public final String extra;
    public final String action;

    public UserActionEvent(String number, String extra, String action) {
        this.number = number;
        this.extra = extra;
        this.action = action;
    }
}
