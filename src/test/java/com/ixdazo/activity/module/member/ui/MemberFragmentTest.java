/*
 * Tests the per-member pages inside the family tab: editing a relation, deleting a member,
 * claiming an e-health card, checking an SMS code, refreshing authentication and changing a mobile
 * number. Each test opens the tab with FamilyFragmentTest.startFamily, finds a member page by its
 * text, clicks through it, and waits for the tab titles, toasts, backend JSON or loaded members to
 * change.
 */
package com.ixdazo.activity.module.member.ui;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.ixdazo.activity.AppTestBase;
import com.ixdazo.activity.R;
import com.ixdazo.activity.module.main.ui.FamilyFragmentTest;
import com.ixdazo.activity.module.main.ui.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

public class MemberFragmentTest extends AppTestBase {

    /**
     * Runs pending main-looper work so the member fragments exist. It then returns the view of the
     * first child fragment of the page3 fragment whose text contains the name, or null if none
     * does.
     */
    private static View page(MainActivity activity, String name) {
        shadowOf(getMainLooper()).idle();
        Fragment family = activity.getSupportFragmentManager().findFragmentByTag("page3");
        for (Fragment page : family.getChildFragmentManager().getFragments()) {
            if (page.getView() != null && texts(page.getView()).contains(name)) {
                return page.getView();
            }
        }
        return null;
    }

    private static void setCode(View view, String code) {
        ((EditText) view.findViewById(R.id.et_code)).setText(code);
    }

    @Test
    public void relationEditAndDelete() throws Exception {
        MainActivity activity = FamilyFragmentTest.startFamily();
        View tabs = activity.findViewById(R.id.tabLayout);
        page(activity, "李芳").findViewById(R.id.btn_editLabel).performClick();
        ((AlertDialog) latestDialog()).getListView().performItemClick(null, 3, 3);
        waitUntil(() -> texts(tabs).contains("李芳(配偶)"));
        page(activity, "李芳").findViewById(R.id.btn_delete).performClick();
        ((AlertDialog) latestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil(() -> !texts(tabs).contains("李芳"));
        assertNull(backendMember("M2"));
    }

    @Test
    public void eHealthCardClaimCodeCheckAndAuthRefresh() throws Exception {
        MainActivity activity = FamilyFragmentTest.startFamily();
        RecyclerView cards = page(activity, "张三").findViewById(R.id.rv_cards);
        // Clicking the item at adapter position 2 is expected to fill in the number of the self
        // member's second card rather than add a new card.
        cards.findViewHolderForAdapterPosition(2).itemView.performClick();
        waitUntil(() -> members().size() > 0 && members().get(0).getCards().get(1).getCardNumber() != null);
        assertEquals(2, members().get(0).getCards().size());

        View self = page(activity, "张三");
        self.findViewById(R.id.btn_sendCode).performClick();
        waitUntil(() -> toasted("短信已发送，请注意查收"));
        // A wrong code is rejected first; then the code smsCode gives for the self member's mobile
        // is accepted.
        setCode(self, "1234567");
        self.findViewById(R.id.btn_verify).performClick();
        waitUntil(() -> toasted("验证失败"));
        setCode(self, smsCode("13800000001", "12"));
        self.findViewById(R.id.btn_verify).performClick();
        waitUntil(() -> toasted("验证成功"));

        // The page is looked up on every poll and may be null in between, so the check guards
        // against that.
        page(activity, "李芳").findViewById(R.id.btn_refreshAuth).performClick();
        waitUntil(() -> page(activity, "李芳") != null && texts(page(activity, "李芳")).contains("已认证"));
    }

    @Test
    public void mobileChangeNeedsTheCodeAndIsMirroredToTheCreditService() throws Exception {
        MainActivity activity = FamilyFragmentTest.startFamily();
        page(activity, "李芳").findViewById(R.id.btn_mobile).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        MobileActivity screen = Robolectric.buildActivity(MobileActivity.class, intent).setup().get();
        ((EditText) screen.findViewById(R.id.et_phone)).setText("13800000088");
        screen.findViewById(R.id.btn_sendCode).performClick();
        waitUntil(() -> toasted("短信已发送，请注意查收"));
        ((EditText) screen.findViewById(R.id.et_code)).setText("1234567");
        screen.findViewById(R.id.btn_submit).performClick();
        waitUntil(() -> toasted("验证码错误"));
        // A wrong code changes nothing, not even the credit state.
        assertEquals(0, Backend.state().getAsJsonObject("credit").size());
        ((EditText) screen.findViewById(R.id.et_code)).setText(smsCode("13800000088", "13"));
        screen.findViewById(R.id.btn_submit).performClick();
        waitUntil(screen::isFinishing);
        assertEquals("13800000088", backendMember("M2").get("mobile").getAsString());
        // With the right code, the backend member, the credit entry keyed by uuid-m2 and the app's
        // loaded members all get the new number.
        assertEquals("13800000088", Backend.state().getAsJsonObject("credit").get("uuid-m2").getAsString());
        waitUntil(() -> members().size() > 1 && "13800000088".equals(members().get(1).getMobile()));
    }
}
