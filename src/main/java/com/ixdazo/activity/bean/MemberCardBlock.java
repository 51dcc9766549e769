package com.ixdazo.activity.bean;

/**
 * The list's copies of a member and card; sameSummary tells whether they still match the ones asked for.
 */
public class MemberCardBlock {
    private final Member member;
    private final MemberCard card;
    private final boolean sameSummary;

    public MemberCardBlock(Member member, MemberCard card, boolean sameSummary) {
        this.member = member;
        this.card = card;
        this.sameSummary = sameSummary;
    }
}
