/*
 * Tests MemberUtils lookups and card rules against two parsed members with the same realname. u1
 * is labelled 父亲, has an ID ending in lowercase x, has auth set and holds one card. u2 is labelled
 * 本人 and has no cards.
 */
package com.ixdazo.activity.module.member.helper;

import com.ixdazo.activity.AppTestBase;
import com.ixdazo.activity.bean.Member;
import com.ixdazo.activity.bean.MemberCard;
import com.ixdazo.activity.util.JsonUtils;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class MemberUtilsTest extends AppTestBase {
    private final List<Member> members = JsonUtils.fromJsonList("["
            + "{\"uuid\":\"u1\",\"realname\":\"张三\",\"label\":\"父亲\",\"idType\":\"01\",\"idNumber\":\"11010119800307123x\",\"auth\":true,"
            + "\"cards\":[{\"cardType\":\"1\",\"cardNumber\":\"ab1\"}]},"
            + "{\"uuid\":\"u2\",\"realname\":\"张三\",\"label\":\"本人\",\"idType\":\"01\",\"idNumber\":\"110101198003071239\"}]", Member.class);

    @Test
    public void identityAndUuidFindTheFirstMatch() {
        // The identity search compares the ID number ignoring case, since u1 stores a lowercase x,
        // and returns the first match.
        assertSame(members.get(0), MemberUtils.findByIdentity(members, "张三", "01", "11010119800307123X"));
        // The ID type must match as well, and an empty name matches nobody.
        assertNull(MemberUtils.findByIdentity(members, "张三", "02", "11010119800307123X"));
        assertNull(MemberUtils.findByIdentity(members, "", "01", "11010119800307123X"));
        assertSame(members.get(1), MemberUtils.findByUuid(members, "u2"));
        assertNull(MemberUtils.findByUuid(members, ""));
    }

    @Test
    public void selfCountsOnlyFirst() {
        // u1 comes first and is not the self member, so the list does not count as starting with
        // self.
        assertFalse(MemberUtils.isFirstSelf(members));
        assertTrue(MemberUtils.isSelfMember(members.get(1)));
        assertTrue(MemberUtils.isFirstSelf(members.subList(1, 2)));
        assertFalse(MemberUtils.anyHasCards(members.subList(1, 2)));
        assertTrue(MemberUtils.anyHasCards(members));
    }

    @Test
    public void cardRules() {
        Member member = members.get(0);
        MemberCard card = member.getCards().get(0);
        MemberCard sameIgnoringCase = JsonUtils.fromJson("{\"cardType\":\"1\",\"cardNumber\":\"AB1\"}", MemberCard.class);
        assertSame(card, MemberUtils.findCard(member, "1", "ab1"));
        assertNull("findCard compares numbers exactly", MemberUtils.findCard(member, "1", "AB1"));
        // isSameCard ignores the case of the number, and two null cards do not count as the same.
        assertTrue(MemberUtils.isSameCard(card, sameIgnoringCase));
        assertFalse(MemberUtils.isSameCard(null, null));
        // canBind holds for u1 and its card, but not for u2, and not for a card with bindFlag 1.
        assertTrue(MemberUtils.canBind(member, card));
        assertFalse(MemberUtils.canBind(members.get(1), card));
        assertFalse(MemberUtils.canBind(member, JsonUtils.fromJson("{\"bindFlag\":\"1\"}", MemberCard.class)));
    }

    @Test
    public void cardBlockHoldsTheListsCopiesAndTellsWhetherTheyChanged() {
        // A round trip through JSON gives an equal copy that is not one of the list's instances.
        Member copy = JsonUtils.fromJson(JsonUtils.toJson(members.get(0)), Member.class);
        String same = JsonUtils.toJson(MemberUtils.findCardBlock(members, copy, copy.getCards().get(0)));
        // For an unchanged copy, the block reports the same summary.
        assertTrue(same.contains("\"sameSummary\":true"));
        Member changed = JsonUtils.fromJson(JsonUtils.toJson(members.get(0)).replace("父亲", "儿子"), Member.class);
        String block = JsonUtils.toJson(MemberUtils.findCardBlock(members, changed, changed.getCards().get(0)));
        // After the label changes, the block reports a different summary and still holds the
        // listed member's old label.
        assertTrue(block.contains("\"sameSummary\":false") && block.contains("父亲"));
        // There is no block for u2, which has no cards, nor for a card of another type with the
        // same number.
        assertNull(MemberUtils.findCardBlock(members, members.get(1), copy.getCards().get(0)));
        assertEquals(null, MemberUtils.findCardBlock(members, copy, sameIgnoringCaseOther()));
    }

    private static MemberCard sameIgnoringCaseOther() {
        return JsonUtils.fromJson("{\"cardType\":\"2\",\"cardNumber\":\"ab1\"}", MemberCard.class);
    }
}
