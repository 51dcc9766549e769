/*
 * Holds a member as parsed from the server's member list (ApiService.fetchMembersCards). Only the
 * cards can be replaced after parsing. setCards keeps the list it is given, not a copy, so the
 * caller and this member share it.
 */
package com.ixdazo.activity.bean;

import java.util.List;

/**
 * A family member of the signed-in account, with the cards bound to them.
 */
public class Member {
    private String uuid;
    private String number;
    private String realname;
    private String label;
    private String idType;
    private String idNumber;
    private String mobile;
    private boolean auth;
    /**
     * Null if none were parsed and setCards has not been called.
     */
    private List<MemberCard> cards;

    public String getUuid() {
        return uuid;
    }

    public String getNumber() {
        return number;
    }

    public String getRealname() {
        return realname;
    }

    public String getLabel() {
        return label;
    }

    public String getIdType() {
        return idType;
    }

    public String getIdNumber() {
        return idNumber;
    }

    public String getMobile() {
        return mobile;
    }

    public boolean isAuth() {
        return auth;
    }

    public List<MemberCard> getCards() {
        return cards;
    }

    public void setCards(List<MemberCard> cards) {
        this.cards = cards;
    }
}
