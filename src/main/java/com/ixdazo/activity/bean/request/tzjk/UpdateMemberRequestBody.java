/*
 * Carries an update-member request for ApiService.updateMember: the add-member fields plus
 * memberNumber, which comes third. The nine strings are passed in field order, so a swapped pair
 * compiles and reaches the server unnoticed.
 */
package com.ixdazo.activity.bean.request.tzjk;

public class UpdateMemberRequestBody {
    private final String owner;
    private final String reason;
    private final String memberNumber;
    private final String name;
    private final String idCard;
    private final String phone;
    private final String relation;
    private final String smsCode;
    private final String extra;

    public UpdateMemberRequestBody(String owner, String reason, String memberNumber, String name, String idCard, String phone, String relation, String smsCode, String extra) {
        this.owner = owner;
        this.reason = reason;
        this.memberNumber = memberNumber;
        this.name = name;
        this.idCard = idCard;
        this.phone = phone;
        this.relation = relation;
        this.smsCode = smsCode;
        this.extra = extra;
    }
}
