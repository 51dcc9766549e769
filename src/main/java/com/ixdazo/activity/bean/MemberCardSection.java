package com.ixdazo.activity.bean;

/**
 * One row of MemberCardAdapter: the member's header when there is no card, else one of its cards.
 */
public class MemberCardSection {
    private final Member member;
    private final MemberCard memberCard;
    private final boolean enable;

    public MemberCardSection(Member member, MemberCard memberCard, boolean enable) {
        this.member = member;
        this.memberCard = memberCard;
        this.enable = enable;
    }

    public boolean isHeader() {
        return memberCard == null;
    }

    public Member getMember() {
        return member;
    }

    public MemberCard getMemberCard() {
        return memberCard;
    }

    public boolean isEnable() {
        return enable;
    }
}
