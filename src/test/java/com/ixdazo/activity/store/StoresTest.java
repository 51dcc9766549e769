/*
 * Tests the preference-backed stores: keys scoped to the logged-in user, values that expire after
 * a set time, migration of a legacy user entry, login and logout events, the update prompt window,
 * Bluetooth device lists and the choice of the current card. Several tests write raw values into
 * the shared preferences to fake old timestamps or legacy data, then read them back through the
 * stores.
 */
package com.ixdazo.activity.store;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.SharedPreferences;

import com.ixdazo.activity.AppTestBase;
import com.ixdazo.activity.bean.GeoPosition;
import com.ixdazo.activity.bean.HospitalOrg;
import com.ixdazo.activity.bean.Member;
import com.ixdazo.activity.bean.PhysiometryDevice;
import com.ixdazo.activity.bean.User;
import com.ixdazo.activity.bean.UserInfo;
import com.ixdazo.activity.data.bean.Version;
import com.ixdazo.activity.data.event.MembersRefreshEvent;
import com.ixdazo.activity.data.event.UserActionEvent;
import com.ixdazo.activity.data.event.UserChangedEvent;
import com.ixdazo.activity.store.base.PreferenceStoreBase;
import com.ixdazo.activity.util.JsonUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class StoresTest extends AppTestBase {
    /**
     * One day in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;

    private static SharedPreferences preferences() {
        return PreferenceStoreBase.getPreferences();
    }

    private static User user(String number) {
        User user = new User();
        user.setNumber(number);
        return user;
    }

    /**
     * Records each UserActionEvent posted on the default EventBus as action:number.
     */
    public static class ActionRecorder {
        final List<String> actions = new ArrayList<>();

        @Subscribe
        public void onAction(UserActionEvent event) {
            actions.add(event.action + ":" + event.number);
        }
    }

    @Test
    public void userScopedKeysKeepEachUsersValues() {
        UserStore.login(user("A"));
        SearchHistoryStore.saveHistory(SearchHistoryStore.scope, Arrays.asList("内科"));
        TreatmentHospitalStore.saveHospital(new HospitalOrg("H1", "市医院"));
        UserStore.login(user("B"));
        assertTrue(SearchHistoryStore.getHistory(SearchHistoryStore.scope).isEmpty());
        assertNull(TreatmentHospitalStore.getHospital());
        UserStore.login(user("A"));
        assertEquals(Arrays.asList("内科"), SearchHistoryStore.getHistory(SearchHistoryStore.scope));
        assertNotNull(TreatmentHospitalStore.getHospital());
    }

    @Test
    public void positionAndHospitalHoldFiveMinutes() {
        UserStore.login(user("A"));
        LocationStore.savePosition(new GeoPosition(31.2, 121.5));
        TreatmentHospitalStore.saveHospital(new HospitalOrg("H1", "市医院"));
        long now = System.currentTimeMillis();
        // Five minutes is 300,000 ms, so the position saved 301,000 ms ago has expired and the
        // hospital saved 290,000 ms ago has not.
        preferences().edit().putLong("KEY_LOCATION_TIME", now - 301_000).putLong("KEY_TREATMENT_HOSPITAL_TIME", now - 290_000).commit();
        assertNull(LocationStore.getPosition());
        assertNotNull(TreatmentHospitalStore.getHospital());
        // A location time one day ahead still counts as fresh, while the hospital, now 301,000 ms
        // old, expires.
        preferences().edit().putLong("KEY_LOCATION_TIME", now + DAY).putLong("KEY_TREATMENT_HOSPITAL_TIME", now - 301_000).commit();
        assertNotNull("a clock set back keeps the position", LocationStore.getPosition());
        assertNull(TreatmentHospitalStore.getHospital());
        // Saving null clears the position.
        LocationStore.savePosition(null);
        assertNull(LocationStore.getPosition());
    }

    @Test
    public void legacyUserMovesOnceAndOnlyWhenComplete() {
        // A legacy entry whose userInfo has no phone is not taken as a user.
        preferences().edit().putString("USER_MINE", "{\"number\":\"U7\",\"token\":\"t\",\"userInfo\":{}}").commit();
        assertNull(UserStore.getUser());
        preferences().edit().putString("USER_MINE", "{\"number\":\"U7\",\"token\":\"t\",\"userInfo\":{\"phone\":\"139\"}}").commit();
        // With a phone, the entry becomes the current user, whose mobile is that phone.
        assertEquals("139", UserStore.getUser().getMobile());
        // The legacy key is then set to an empty string, so the move does not happen again.
        assertEquals("", preferences().getString("USER_MINE", null));
        assertEquals("U7", UserStore.getUserNumber());
    }

    @Test
    public void loginAndLogoutPostTheirEventsAndLogoutClearsTheLegacyUser() {
        ActionRecorder recorder = new ActionRecorder();
        EventBus.getDefault().register(recorder);
        UserStore.login(user("U1"));
        // Login posts a sticky UserChangedEvent holding the user and a sticky MembersRefreshEvent.
        assertEquals("U1", EventBus.getDefault().getStickyEvent(UserChangedEvent.class).user.getNumber());
        assertNotNull(EventBus.getDefault().getStickyEvent(MembersRefreshEvent.class));
        preferences().edit().putString("USER_MINE", "{\"number\":\"U7\",\"token\":\"t\",\"userInfo\":{\"phone\":\"139\"}}").commit();
        // Logout posts LOGOUT with the old number and replaces the sticky user with null. It also
        // clears the legacy entry written just before, so getUser stays null.
        UserStore.logout();
        assertEquals(Collections.singletonList("LOGOUT:U1"), recorder.actions);
        assertNull(EventBus.getDefault().getStickyEvent(UserChangedEvent.class).user);
        assertNull(UserStore.getUser());
        UserStore.logout();
        assertEquals("no number, no LOGOUT", 1, recorder.actions.size());
    }

    @Test
    public void userInfoOfAnotherNumberIsIgnored() {
        UserStore.login(user("U1"));
        UserInfo info = JsonUtils.fromJson("{\"name\":\"张三\"}", UserInfo.class);
        // Info for a number other than the logged-in user's is dropped.
        UserStore.updateUserInfo("U2", info);
        assertNull(UserStore.getUser().getUserInfo());
        UserStore.updateUserInfo("U1", info);
        assertEquals("张三", UserStore.getUser().getUserInfo().getName());
    }

    @Test
    public void updatePromptRules() {
        Version normal = JsonUtils.fromJson("{}", Version.class);
        Version forced = JsonUtils.fromJson("{\"force\":true}", Version.class);
        // No version means no prompt.
        assertFalse(UpdateIgnoreStore.shouldPromptUpdate(null));
        assertTrue("never ignored", UpdateIgnoreStore.shouldPromptUpdate(normal));
        UpdateIgnoreStore.saveIgnoreTime();
        // A forced version prompts even right after an ignore.
        assertTrue(UpdateIgnoreStore.shouldPromptUpdate(forced));
        long now = System.currentTimeMillis();
        // An ignore two days and one minute ago still suppresses the prompt, while one three days
        // and one minute ago prompts again, so the window ends between those two points.
        preferences().edit().putLong("IgnoreTime", now - 2 * DAY - 60_000).commit();
        assertFalse(UpdateIgnoreStore.shouldPromptUpdate(normal));
        preferences().edit().putLong("IgnoreTime", now - 3 * DAY - 60_000).commit();
        assertTrue(UpdateIgnoreStore.shouldPromptUpdate(normal));
        // An ignore time in the future prompts.
        preferences().edit().putLong("IgnoreTime", now + DAY).commit();
        assertTrue("clock set back", UpdateIgnoreStore.shouldPromptUpdate(normal));
    }

    @Test
    public void efmDevicesSkipAnEqualDeviceWhilePhysiometryDevicesAppend() {
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55");
        EfmDeviceStore.addDevice("k", device);
        // A second device with the same address is skipped by the EFM store, while the physiometry
        // store appends an equal device, giving two.
        EfmDeviceStore.addDevice("k", BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55"));
        assertEquals(1, EfmDeviceStore.getDevices("k").size());
        PhysiometryDeviceStore.addDevice("k", new PhysiometryDevice("血压计", "AA:BB"));
        PhysiometryDeviceStore.addDevice("k", new PhysiometryDevice("血压计", "AA:BB"));
        assertEquals(2, PhysiometryDeviceStore.getDevices("k").size());

        // An empty or null key saves nothing and reads as null. An empty list reads back as empty,
        // while saving null makes the key read as null.
        EfmDeviceStore.addDevice("", device);
        PhysiometryDeviceStore.saveDevices(null, new ArrayList<>());
        assertNull(EfmDeviceStore.getDevices(""));
        assertNull(PhysiometryDeviceStore.getDevices(null));
        PhysiometryDeviceStore.saveDevices("k", new ArrayList<>());
        assertTrue(PhysiometryDeviceStore.getDevices("k").isEmpty());
        EfmDeviceStore.saveDevices("k", null);
        assertNull(EfmDeviceStore.getDevices("k"));
    }

    @Test
    public void matchingCardIsTheSavedOneElseTheFirst() {
        List<Member> members = JsonUtils.fromJsonList("[{\"realname\":\"无卡\"},"
                + "{\"realname\":\"A\",\"cards\":[{\"cardNumber\":\"C1\"},{\"cardNumber\":\"C2\"}]}]", Member.class);
        // A null list, or a list of members without cards, yields no match.
        assertNull(CardNumberStore.findMatchingCard(null));
        assertNull(CardNumberStore.findMatchingCard(members.subList(0, 1)));
        // With no saved number, the first card of the first member that has cards is chosen; once
        // C2 is saved, that card and its member A are returned.
        assertEquals("C1", CardNumberStore.findMatchingCard(members).getCard().getCardNumber());
        CardNumberStore.saveCardNumber("C2");
        assertEquals("C2", CardNumberStore.findMatchingCard(members).getCard().getCardNumber());
        assertEquals("A", CardNumberStore.findMatchingCard(members).getMember().getRealname());
    }
}
