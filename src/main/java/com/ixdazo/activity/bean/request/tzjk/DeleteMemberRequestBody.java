/*
 * Carries one number for ApiService.deleteMember, fixed at construction.
 */
package com.ixdazo.activity.bean.request.tzjk;

public class DeleteMemberRequestBody {
    private final String number;

    public DeleteMemberRequestBody(String number) {
        this.number = number;
    }
}
