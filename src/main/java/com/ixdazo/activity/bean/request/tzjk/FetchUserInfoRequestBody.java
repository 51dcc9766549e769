/*
 * Carries a user's number for ApiService.fetchUserInfo.
 */
package com.ixdazo.activity.bean.request.tzjk;

import com.ixdazo.activity.bean.User;

public class FetchUserInfoRequestBody {
    private final String number;

    private FetchUserInfoRequestBody(String number) {
        this.number = number;
    }

    /**
     * This is the only public way in: the number is read from the given user, and a null user
     * throws.
     */
    public FetchUserInfoRequestBody(User user) {
        this(user.getNumber());
    }
}
