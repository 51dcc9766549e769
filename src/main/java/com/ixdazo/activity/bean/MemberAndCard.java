/*
 * Pairs one member with one of their cards; both are fixed at construction, and the constructor
 * accepts null for either.
 */
package com.ixdazo.activity.bean;

public class MemberAndCard {
    private final Member member;
    private final MemberCard card;

    public MemberAndCard(Member member, MemberCard card) {
        this.member = member;
        this.card = card;
    }

    public Member getMember() {
        return member;
    }

    public MemberCard getCard() {
        return card;
    }
}
