package com.ixdazo.activity.bean;

/**
 * A card of a member. Type "5" is the e-health card; one without a number is still to be claimed.
 */
public class MemberCard {
    private String cardType;
    private String cardNumber;
    private String idcard;
    private String bindFlag;
    private int order;
    private String mobile;

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public String getIdcard() {
        return idcard;
    }

    public String getBindFlag() {
        return bindFlag;
    }

    public int getOrder() {
        return order;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
