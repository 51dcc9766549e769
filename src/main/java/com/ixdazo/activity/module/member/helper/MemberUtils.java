/*
 * Static queries over Member and MemberCard lists: spotting the self member by its label, checking
 * authentication and cards, and finding a member by identity or uuid or a card by type and number.
 * ID numbers are mostly compared through IdCardUtils.isSameIdNumber, while names, types and uuids
 * use exact string matches. findCardBlock combines these lookups with JSON digests to tell whether
 * a passed member and card still match their list copies. getSelfMember reads the list cached by
 * MemberStore.
 */
package com.ixdazo.activity.module.member.helper;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.ixdazo.activity.bean.Member;
import com.ixdazo.activity.bean.MemberCard;
import com.ixdazo.activity.bean.MemberCardBlock;
import com.ixdazo.activity.common.CommonConstants;
import com.ixdazo.activity.util.IdCardUtils;
import com.ixdazo.activity.util.JsonUtils;

import java.util.List;

public class MemberUtils {

    public static boolean isSelfLabel(String label) {
        // Only the first entry of CommonConstants.SELF_LABELS is compared. A null label gives
        // false, because equals is called on the constant.
        return CommonConstants.SELF_LABELS[0].equals(label);
    }

    public static boolean isSelfMember(Member member) {
        return member != null && isSelfLabel(member.getLabel());
    }

    public static boolean isFirstSelf(List<Member> members) {
        // True only when the list is non-empty and its first element is the self member; a self
        // member at any later index is not detected.
        return members != null && members.size() > 0 && isSelfMember(members.get(0));
    }

    public static boolean isAuthenticated(Member member) {
        return member != null && member.isAuth();
    }

    public static boolean hasCards(Member member) {
        return member != null && member.getCards() != null && member.getCards().size() > 0;
    }

    public static boolean anyHasCards(List<Member> members) {
        if (members == null || members.size() <= 0) {
            return false;
        }
        for (Member member : members) {
            List<MemberCard> cards = member.getCards();
            // Returns at the first member holding at least one card, so an empty card list counts
            // the same as a null one.
            if (cards != null && cards.size() > 0) {
                return true;
            }
        }

        return false;
    }

    public static Member findByIdentity(List<Member> originList, String name, String idType, String idNumber) {
        // All three identity fields must be non-empty; if the name, type or number is missing, the
        // method returns null without scanning.
        if (originList == null || originList.size() == 0 ||
                TextUtils.isEmpty(name) || TextUtils.isEmpty(idType) || TextUtils.isEmpty(idNumber)) {
            return null;
        }

        for (int i = 0; i < originList.size(); i++) {
            Member member = originList.get(i);
            // Name and type must match exactly, while the number goes through
            // IdCardUtils.isSameIdNumber. If several members meet all three, the earliest one
            // wins.
            if (name.equals(member.getRealname()) && idType.equals(member.getIdType()) && IdCardUtils.isSameIdNumber(idNumber, member.getIdNumber())) {
                return member;
            }
        }

        return null;
    }

    public static Member findByUuid(List<Member> originList, String uuid) {
        if (originList == null || originList.size() == 0 || TextUtils.isEmpty(uuid)) {
            return null;
        }

        for (int i = 0; i < originList.size(); i++) {
            Member member = originList.get(i);
            // The first match wins, so duplicate uuids in the list resolve to the earliest entry.
            if (uuid.equals(member.getUuid())) {
                return member;
            }
        }

        return null;
    }

    public static MemberCard findCard(Member member, String cardType, String cardNumber) {
        if (member == null || TextUtils.isEmpty(cardType) || TextUtils.isEmpty(cardNumber)) {
            return null;
        }

        List<MemberCard> cards = member.getCards();
        if (cards == null) {
            return null;
        }

        for (int i = 0; i < cards.size(); i++) {
            MemberCard card = cards.get(i);
            // Here the card number is matched with plain equals, whereas isSameCard and
            // findCardBlock compare numbers through IdCardUtils.isSameIdNumber.
            if (cardType.equals(card.getCardType()) && cardNumber.equals(card.getCardNumber())) {
                return card;
            }
        }

        return null;
    }

    public static boolean isSameCard(@Nullable MemberCard card1, @Nullable MemberCard card2) {
        // One null card never matches, and two null cards also count as different.
        if (card1 == null || card2 == null) {
            return false;
        }

        return TextUtils.equals(card1.getCardType(), card2.getCardType()) && IdCardUtils.isSameIdNumber(card1.getCardNumber(), card2.getCardNumber());
    }

    public static MemberCardBlock findCardBlock(List<Member> members, Member member, MemberCard card) {
        if (members == null || members.size() == 0 || member == null || card == null) {
            return null;
        }

        Member tempMember = null;
        // The list copy of the member is found by uuid. An empty uuid on the passed member never
        // matches, so the method then returns null.
        for (Member item : members) {
            String uuid = member.getUuid();
            if (!TextUtils.isEmpty(uuid) && uuid.equals(item.getUuid())) {
                tempMember = item;
                break;
            }
        }
        if (tempMember == null) {
            return null;
        }
        List<MemberCard> tempCards = tempMember.getCards();
        MemberCard tempCard = null;
        if (tempCards != null && tempCards.size() > 0) {
            for (MemberCard item : tempCards) {
                // The card is located inside the list copy of the member using the same
                // type-and-number rule as isSameCard.
                boolean sameId = IdCardUtils.isSameIdNumber(card.getCardNumber(), item.getCardNumber());
                boolean sameType = TextUtils.equals(card.getCardType(), item.getCardType());
                if (sameId && sameType) {
                    tempCard = item;
                    break;
                }
            }
        }
        if (tempCard == null) {
            return null;
        }
        // 比较列表中的成员与卡和传入的是否一致
        String oldDigest = JsonUtils.digest(tempMember);
        String newDigest = JsonUtils.digest(member);
        String oldCardDigest = JsonUtils.digest(tempCard);
        String newCardDigest = JsonUtils.digest(card);
        boolean matchMember = oldDigest.equals(newDigest);
        boolean matchCard = oldCardDigest.equals(newCardDigest);
        boolean sameSummary = matchMember && matchCard;
        return new MemberCardBlock(tempMember, tempCard, sameSummary);
    }

    public static boolean canBind(Member member, MemberCard card) {
        // A card can be bound unless its bind flag is the string "1", and only for an
        // authenticated member. The card is read first, so it must not be null.
        return !"1".equals(card.getBindFlag()) && (member != null && member.isAuth());
    }

    public static @Nullable
    Member getSelfMember() {
        // Depends on MemberStore's sticky event. Returns null until the list is loaded, or when
        // the first member is not the self member.
        List<Member> members = MemberStore.getMembers();
        if (members != null && members.size() > 0) {
            Member firstMember = members.get(0);
            if (MemberUtils.isSelfMember(firstMember)) {
                return firstMember;
            }
        }

        return null;
    }
}
