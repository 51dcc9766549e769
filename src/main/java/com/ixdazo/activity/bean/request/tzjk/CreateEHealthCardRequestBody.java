/*
 * Carries a name, an ID card and a phone for ApiService.createEHealthCard.
 */
package com.ixdazo.activity.bean.request.tzjk;

import com.ixdazo.activity.bean.Member;

public class CreateEHealthCardRequestBody {
    private final String name;
    private final String idCard;
    private final String phone;

    public CreateEHealthCardRequestBody(String name, String idCard, String phone) {
        this.name = name;
        this.idCard = idCard;
        this.phone = phone;
    }

    /**
     * Reads the member's real name, ID number and mobile in that order; a null member throws
     * NullPointerException.
     */
    public CreateEHealthCardRequestBody(Member member) {
        this(member.getRealname(), member.getIdNumber(), member.getMobile());
    }
}
