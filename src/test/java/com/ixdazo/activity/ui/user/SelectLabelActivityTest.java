/*
 * Robolectric tests that drive SelectLabelActivity through adding, updating and moving a family
 * member with an SMS code, then check both the backend's stored member and cards and the result
 * handed back to MainActivity. The helpers run in a fixed order: open the screen from an Intent,
 * fill label, name, ID number and phone, request a code and type it in, then submit and wait for
 * the screen to finish with RESULT_OK. Two tests start from MainActivity's family tab, keep the
 * started-for-result request, and deliver the screen's result either to that same activity or to
 * one rebuilt from saved state.
 */
package com.ixdazo.activity.ui.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.CheckBox;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.ixdazo.activity.AppTestBase;
import com.ixdazo.activity.R;
import com.ixdazo.activity.bean.Member;
import com.ixdazo.activity.module.main.ui.MainActivity;
import com.ixdazo.activity.store.SmsCodeTimeStore;
import com.ixdazo.activity.store.base.PreferenceStoreBase;
import com.ixdazo.activity.util.JsonUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SelectLabelActivityTest extends AppTestBase {
    /**
     * The activity opened last; later assertions read its result code and result intent after it
     * finishes.
     */
    private SelectLabelActivity screen;

    private void open(Intent intent) {
        // setup() takes the activity through create, start, resume and visible, so its views can
        // be clicked at once.
        screen = Robolectric.buildActivity(SelectLabelActivity.class, intent).setup().get();
    }

    private void open() {
        // Signs in before the activity is built, so the screen is created in a signed-in state.
        signIn();
        open(new Intent(RuntimeEnvironment.getApplication(), SelectLabelActivity.class));
    }

    private void set(int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private void fill(String label, String name, String idNumber, String phone) {
        // Picks the label by clicking the button with that text in the label list, before the text
        // fields are set.
        findButton(screen.findViewById(R.id.rv_labels), label).performClick();
        set(R.id.et_name, name);
        set(R.id.et_idNumber, idNumber);
        set(R.id.et_phone, phone);
    }

    private void sendCode(String phone) throws Exception {
        screen.findViewById(R.id.btn_sendCode).performClick();
        // The code is typed only once a positive send time is stored for type "1", meaning the
        // send went through; the code is then looked up for that phone and type.
        waitUntil(() -> SmsCodeTimeStore.getTime("1") > 0);
        set(R.id.et_code, smsCode(phone, "1"));
    }

    private void submitUntilDone() throws Exception {
        screen.findViewById(R.id.btn_submit).performClick();
        // Submitting finishes asynchronously, so the result code is checked only once the screen
        // is finishing.
        waitUntil(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }

    /**
     * Adds 赵六 through the label screen opened from the family page of main.
     */
    private ShadowActivity.IntentForResult addMemberFrom(MainActivity main) throws Exception {
        main.findViewById(R.id.tab_family).performClick();
        main.findViewById(R.id.ib_addMember).performClick();
        // The intent MainActivity started is reused to open the screen, so whatever main put in it
        // is kept, and the request is returned so its result can be sent back.
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        open(request.intent);
        fill("父亲", "赵六", "110101201001014569", "13800000009");
        sendCode("13800000009");
        submitUntilDone();
        return request;
    }

    @Test
    public void aMemberAddedWithItsCodeGetsAnECardAndIsShownInTheFamily() throws Exception {
        MainActivity main = startMain();
        ShadowActivity.IntentForResult request = addMemberFrom(main);
        JsonObject added = backendMember("110101201001014569");
        // U1001 is the signed-in account's number; card type 5 is the only type the backend's
        // card/create adds.
        assertEquals("U1001", added.get("owner").getAsString());
        assertEquals("5", added.getAsJsonArray("cards").get(0).getAsJsonObject().get("cardType").getAsString());
        // Hands the finished screen's result intent back to main, as if the screen had returned.
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(screen).getResultIntent());
        waitUntil(() -> texts(main.findViewById(R.id.tabLayout)).contains("赵六(父亲)"));
        assertEquals(2, ((ViewPager) main.findViewById(R.id.viewPager)).getCurrentItem());
    }

    @Test
    public void theAddedMemberIsShownWhenTheFamilyIsMadeAgainAndItsAnswerComesBeforeItsLayout() throws Exception {
        signIn();
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
        // Lets the seeded two-member family finish loading before the add starts.
        waitUntil(() -> members().size() == 2);
        ShadowActivity.IntentForResult request = addMemberFrom(first.get());
        Bundle state = new Bundle();
        // Saves the first activity's state into the bundle and destroys it, so the result has to
        // reach a recreated activity.
        first.pause().stop().saveInstanceState(state).destroy();
        // The rebuilt activity stops after postCreate without resuming, so the result arrives
        // before it is laid out and shown.
        ActivityController<MainActivity> again = Robolectric.buildActivity(MainActivity.class).create(state).start().postCreate(state);
        // Uses the original request code, since the recreated activity never started the screen
        // itself.
        shadowOf(again.get()).callOnActivityResult(request.requestCode, Activity.RESULT_OK, shadowOf(screen).getResultIntent());
        waitUntil(() -> texts(again.get().findViewById(R.id.tabLayout)).contains("赵六(父亲)"));
        again.resume().visible();
        assertEquals(2, ((ViewPager) again.get().findViewById(R.id.viewPager)).getCurrentItem());
    }

    @Test
    public void aWrongCodeStopsBeforeTheMemberAndItsCard() throws Exception {
        open();
        fill("父亲", "赵六", "110101201001014569", "13800000009");
        set(R.id.et_code, "000000");
        screen.findViewById(R.id.btn_submit).performClick();
        waitUntil(() -> toasted("验证码错误"));
        assertFalse(screen.isFinishing());
        // The member was never stored, so no card was created for it either.
        assertNull(backendMember("110101201001014569"));
    }

    @Test
    public void updatingAMemberChangesItsDetails() throws Exception {
        signIn();
        // Opens the screen in edit mode for seeded member M2, converting the backend's JSON into a
        // Member.
        open(SelectLabelActivity.buildIntent(RuntimeEnvironment.getApplication(), JsonUtils.fromJson(backendMember("M2").toString(), Member.class)));
        set(R.id.et_name, "李芳芳");
        sendCode("13800000002");
        submitUntilDone();
        // The name changes while the label stays 母亲, since only the name field was edited.
        assertEquals("李芳芳 母亲", backendMember("M2").get("realname").getAsString() + " " + backendMember("M2").get("label").getAsString());
        assertEquals("李芳芳", shadowOf(screen).getResultIntent().getStringExtra("REAL_NAME"));
    }

    @Test
    public void aMemberOfAnotherAccountMovesHere() throws Exception {
        open();
        fill("父亲", "王强", "310104195209183458", "13900000003");
        ((CheckBox) screen.findViewById(R.id.cb_changeParent)).setChecked(true);
        sendCode("13900000003");
        submitUntilDone();
        assertEquals("U1001", backendMember("M3").get("owner").getAsString());
    }

    @Test
    public void codesAreSentAtMostOnceAMinuteAndChecked() throws Exception {
        open();
        // Stores a send time of 1 for type "1", as if a code had been sent long ago.
        PreferenceStoreBase.getPreferences().edit().putLong("KEY_SMS_CODE_TIME:1", 1).commit();
        fill("父亲", "赵六", "110101201001014569", "123");
        screen.findViewById(R.id.btn_sendCode).performClick();
        waitUntil(() -> toasted("手机号格式不正确"));
        // A rejected phone number leaves the stored send time at 0.
        assertEquals(0, SmsCodeTimeStore.getTime("1"));
        set(R.id.et_phone, "13800000009");
        sendCode("13800000009");
        screen.findViewById(R.id.btn_checkCode).performClick();
        waitUntil(() -> toasted("验证码正确"));
        screen.findViewById(R.id.btn_sendCode).performClick();
        // Checked without waiting, so the once-a-minute refusal is shown during the click itself.
        assertTrue(toasted("验证码已发送，请稍后再试"));
    }
}
