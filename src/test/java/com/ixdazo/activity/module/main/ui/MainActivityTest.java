/*
 * Tests what MainActivity does when it starts and when loading fails: loading members, which it
 * reports as sticky MemberEvent statuses; storing user info; uploading the device push token;
 * submitting an open report; and showing the version dialog. Tests edit Backend.state() first,
 * then read the results from EventBus, the stores and the backend JSON, waiting with waitUntil for
 * asynchronous calls.
 */
package com.ixdazo.activity.module.main.ui;

import android.app.Dialog;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.google.gson.JsonObject;
import com.ixdazo.activity.AppTestBase;
import com.ixdazo.activity.bean.Member;
import com.ixdazo.activity.bean.MemberCard;
import com.ixdazo.activity.data.event.MemberEvent;
import com.ixdazo.activity.data.event.VersionEvent;
import com.ixdazo.activity.store.CardNumberStore;
import com.ixdazo.activity.store.TokenStore;
import com.ixdazo.activity.store.UpdateIgnoreStore;
import com.ixdazo.activity.store.UserStore;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class MainActivityTest extends AppTestBase {

    /**
     * Registered on the default EventBus to record each MemberEvent status in arrival order, so a
     * test can check the START then SUCCESS sequence.
     */
    public static class StatusRecorder {
        final List<String> statuses = new ArrayList<>();

        @Subscribe
        public void onMemberEvent(MemberEvent event) {
            statuses.add(event.status);
        }
    }

    /**
     * The first account in the backend state, where the app's pushToken and walletToken uploads
     * land.
     */
    private static JsonObject account() {
        return Backend.state().getAsJsonArray("accounts").get(0).getAsJsonObject();
    }

    /**
     * Flattens a member's cards into type:number:mobile strings, so a card with no number shows as
     * null.
     */
    private static List<String> cards(Member member) {
        List<String> cards = new ArrayList<>();
        for (MemberCard card : member.getCards()) {
            cards.add(card.getCardType() + ":" + card.getCardNumber() + ":" + card.getMobile());
        }
        return cards;
    }

    @Test
    public void startLoadsMembersUserInfoPushTokenWalletAndReportsTheOpen() throws Exception {
        StatusRecorder recorder = new StatusRecorder();
        EventBus.getDefault().register(recorder);
        // The device token saved before start is what the app is expected to upload as pushToken.
        TokenStore.saveToken("device-1");
        startMain();
        assertEquals(Arrays.asList("START", "SUCCESS"), recorder.statuses);
        List<Member> members = members();
        assertEquals("张三", members.get(0).getRealname());
        // Each member ends with a type 5 card that has no number, placed after the backend's cards
        // and carrying the member's mobile.
        assertEquals(Arrays.asList("1:SB1001:13800000001", "5:null:13800000001"), cards(members.get(0)));
        assertEquals(Arrays.asList("1:SB2001:13800000002", "2:YB2001:13800000002", "5:null:13800000002"), cards(members.get(1)));
        // With no card number saved beforehand, the first member's first card number is stored.
        assertEquals("SB1001", CardNumberStore.getCardNumber());
        waitUntil(() -> account().has("pushToken") && account().has("walletToken")
                && Backend.state().getAsJsonArray("submitted").size() > 0 && UserStore.getUser().getUserInfo() != null);
        assertEquals("device-1", account().get("pushToken").getAsString());
        assertEquals("张三", UserStore.getUser().getUserInfo().getName());
        JsonObject open = Backend.state().getAsJsonArray("submitted").get(0).getAsJsonObject();
        // The first submitted record is the open report, joining the action, the user number U1001
        // and the self member's mobile.
        assertEquals("OPEN U1001 13800000001", open.get("action").getAsString() + " " + open.get("number").getAsString()
                + " " + open.get("mobile").getAsString());
    }

    @Test
    public void selfGoesFirstAndAnECardIsAddedOnlyAfterAnotherLastCard() throws Exception {
        // Set on the backend account before start; its effect is checked at the end of the test.
        account().getAsJsonObject("userInfo").addProperty("pushPlatformType", "2");
        JsonObject self = backendMember("M1");
        // M1 is moved to the end of the backend list to check that the app still puts the self
        // member first.
        Backend.state().getAsJsonArray("members").remove(self);
        Backend.state().getAsJsonArray("members").add(self);
        // A type 5 card with order 0 and no mobile; the app is expected to sort it first and fill
        // in the member's mobile.
        JsonObject eCard = new JsonObject();
        eCard.addProperty("cardType", "5");
        eCard.addProperty("cardNumber", "EH1");
        eCard.addProperty("order", 0);
        self.getAsJsonArray("cards").add(eCard);
        // This copy, with order 9 and its own mobile, goes last on M2. Because M2's last card is
        // then type 5, no numberless type 5 card is appended to M2, while M1, whose last card is
        // SB1001, still gets one.
        JsonObject last = eCard.deepCopy();
        last.addProperty("order", 9);
        last.addProperty("mobile", "13700000000");
        backendMember("M2").getAsJsonArray("cards").add(last);
        startMain();
        assertEquals("张三", members().get(0).getRealname());
        assertEquals(Arrays.asList("5:EH1:13800000001", "1:SB1001:13800000001", "5:null:13800000001"), cards(members().get(0)));
        assertEquals(Arrays.asList("1:SB2001:13800000002", "2:YB2001:13800000002", "5:EH1:13700000000"), cards(members().get(1)));
        waitUntil(() -> UserStore.getUser().getUserInfo() != null);
        assertFalse("no push token for platform type 2", account().has("pushToken"));
    }

    @Test
    public void failedLoadShowsARetryThatReloads() throws Exception {
        // The down flag makes the backend fail requests until it is cleared.
        Backend.state().addProperty("down", true);
        MainActivity activity = startMain();
        activity.findViewById(com.ixdazo.activity.R.id.tab_family).performClick();
        // The failed load stays on the bus as the sticky MemberEvent with status FAILURE.
        assertEquals("FAILURE", EventBus.getDefault().getStickyEvent(MemberEvent.class).status);
        View tip = activity.findViewById(com.ixdazo.activity.R.id.layer_tip);
        assertTrue(texts(tip).contains("数据请求失败"));
        Backend.state().addProperty("down", false);
        findButton(tip, "重新请求").performClick();
        waitUntil(() -> texts(activity.findViewById(com.ixdazo.activity.R.id.tabLayout)).contains("李芳(母亲)"));
        assertEquals(View.GONE, tip.getVisibility());
    }

    @Test
    public void updateDialogOffersIgnoreUnlessForcedAndTheNoticeShows() throws Exception {
        startMain();
        waitUntil(() -> dialogWith("发现新版本 2.1.0") != null);
        assertNotNull(dialogWith("家庭成员的电子健康卡可在成员页领取。"));
        ((AlertDialog) dialogWith("发现新版本")).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // The negative button ignores the update, which saves an ignore time.
        waitUntil(() -> UpdateIgnoreStore.getIgnoreTime() > 0);
        // Clearing the shown dialogs and the sticky VersionEvent lets the next start be checked on
        // its own. Waiting for a fresh VersionEvent ensures the version check has run before the
        // test asserts that no dialog is shown.
        ShadowDialog.reset();
        EventBus.getDefault().removeStickyEvent(VersionEvent.class);
        Robolectric.setupActivity(MainActivity.class);
        waitUntil(() -> EventBus.getDefault().getStickyEvent(VersionEvent.class) != null);
        assertNull("ignored for three days", dialogWith("发现新版本"));

        // A forced update prompts despite the saved ignore time, and its ignore button is hidden.
        Backend.state().getAsJsonObject("version").addProperty("force", true);
        Robolectric.setupActivity(MainActivity.class);
        waitUntil(() -> dialogWith("发现新版本") != null);
        assertEquals(View.GONE, ((AlertDialog) dialogWith("发现新版本")).getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
    }

    /**
     * Returns the first dialog that is still showing and whose window text contains the given
     * text, or null if there is none.
     */
    private static Dialog dialogWith(String text) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && texts(dialog.getWindow().getDecorView()).contains(text)) {
                return dialog;
            }
        }
        return null;
    }
}
