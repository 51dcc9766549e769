package com.ixdazo.activity.data.event;

import com.ixdazo.activity.bean.User;

/**
 * Sticky: the stored user, or null once signed out.
 */
public class UserChangedEvent {
    public final User user;

    public UserChangedEvent(User user) {
        this.user = user;
    }
}
