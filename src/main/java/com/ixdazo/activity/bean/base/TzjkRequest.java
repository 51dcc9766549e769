package com.ixdazo.activity.bean.base;

import com.ixdazo.activity.bean.User;
import com.ixdazo.activity.store.UserStore;

/**
 * A request to the app's server: the signed-in user's number and token around the body.
 */
public class TzjkRequest<T> {
    private final String number;
    private final String token;
    private final T body;

    public TzjkRequest(T body) {
        User user = UserStore.getUser();
        this.number = user == null ? null : user.getNumber();
        this.token = user == null ? null : user.getToken();
        this.body = body;
    }
}
