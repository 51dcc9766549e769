/*
 * Keeps the card number chosen by the current user in shared preferences and uses it to pick a
 * member and card from a list. The key carries the user prefix from the base class, so each user
 * has their own saved number.
 */
package com.ixdazo.activity.store;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.ixdazo.activity.bean.Member;
import com.ixdazo.activity.bean.MemberAndCard;
import com.ixdazo.activity.bean.MemberCard;
import com.ixdazo.activity.store.base.PreferenceStoreBase;

import java.util.List;

/**
 * 保存选中卡的卡号, 并查找与之匹配的成员和卡
 */
public class CardNumberStore extends PreferenceStoreBase {
    private static final String cardNumberKey = "CARD_NUMBER";

    private static String buildKey() {
        return getUserPrefix() + ":" + cardNumberKey;
    }

    /**
     * Null is stored as the empty string, which findMatchingCard treats as having no saved number.
     */
    public static void saveCardNumber(String cardNumber) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putString(buildKey(), cardNumber == null ? "" : cardNumber);
        editor.commit();
    }

    public static String getCardNumber() {
        return getPreferences().getString(buildKey(), "");
    }

    /**
     * Returns null for a null or empty member list, or when no member has any card. Otherwise the
     * first card of the first member that has cards becomes the default, and a card whose number
     * equals the saved one replaces it. The break leaves only the current member's card list, so
     * later members are still scanned and a later match would replace an earlier one. Members with
     * a null card list are skipped.
     */
    public static MemberAndCard findMatchingCard(List<Member> members) {
        if (members == null || members.size() <= 0) {
            return null;
        }
        String number = CardNumberStore.getCardNumber();
        Member member;
        MemberCard card;
        MemberAndCard memberAndCard = null;
        for (int i = 0; i < members.size(); i++) {
            member = members.get(i);
            List<MemberCard> cards = member.getCards();
            if (cards == null) {
                continue;
            }
            for (int j = 0; j < cards.size(); j++) {
                card = cards.get(j);
                if (!TextUtils.isEmpty(number) && number.equals(card.getCardNumber())) {
                    memberAndCard = new MemberAndCard(member, card);
                    break;
                }
                if (memberAndCard == null) { // 未匹配到卡号时, 使用第1张卡作为默认选择
                    memberAndCard = new MemberAndCard(member, card);
                }
            }
        }
        return memberAndCard;
    }
}
