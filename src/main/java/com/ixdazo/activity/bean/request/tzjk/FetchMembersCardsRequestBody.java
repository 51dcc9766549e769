/*
 * Carries one number for ApiService.fetchMembersCards, fixed at construction.
 */
package com.ixdazo.activity.bean.request.tzjk;

public class FetchMembersCardsRequestBody {
    private final String number;

    public FetchMembersCardsRequestBody(String number) {
        this.number = number;
    }
}
