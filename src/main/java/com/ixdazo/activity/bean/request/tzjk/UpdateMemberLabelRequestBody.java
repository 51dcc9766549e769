/*
 * Carries an owner, a member number and the new label for ApiService.updateMemberLabel; all three
 * are fixed at construction.
 */
package com.ixdazo.activity.bean.request.tzjk;

public class UpdateMemberLabelRequestBody {
    private final String owner;
    private final String number;
    private final String label;

    public UpdateMemberLabelRequestBody(String owner, String number, String label) {
        this.owner = owner;
        this.number = number;
        this.label = label;
    }
}
