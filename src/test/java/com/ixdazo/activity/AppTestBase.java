package com.ixdazo.activity;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ixdazo.activity.bean.Member;
import com.ixdazo.activity.bean.User;
import com.ixdazo.activity.data.event.MemberEvent;
import com.ixdazo.activity.module.main.ui.MainActivity;
import com.ixdazo.activity.store.UserStore;
import com.ixdazo.activity.util.JsonUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.Backend;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

/**
 * Each test runs the app against the backend replacement, reset to its seed, with a new EventBus.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    @Before
    public void startBackend() throws Exception {
        Backend.start();
        Field field = EventBus.class.getDeclaredField("defaultInstance");
        field.setAccessible(true);
        field.set(null, null);
    }

    /**
     * Signs in the backend's seeded account as a finished sign-in would.
     */
    public static User signIn() {
        User user = JsonUtils.fromJson(Backend.state().getAsJsonArray("accounts").get(0).toString(), User.class);
        user.setUserInfo(null);
        UserStore.login(user);
        return user;
    }

    /**
     * Signs in and starts the app, until its members are answered.
     */
    public static MainActivity startMain() throws InterruptedException {
        signIn();
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        waitUntil(() -> EventBus.getDefault().getStickyEvent(MemberEvent.class) != null
                && !"START".equals(EventBus.getDefault().getStickyEvent(MemberEvent.class).status));
        return activity;
    }

    /**
     * The members last loaded, empty while loading.
     */
    public static List<Member> members() {
        MemberEvent event = EventBus.getDefault().getStickyEvent(MemberEvent.class);
        return event == null || event.members == null ? Collections.<Member>emptyList() : event.members;
    }

    /**
     * The backend's member with this number (or ID number).
     */
    public static JsonObject backendMember(String number) {
        for (JsonElement member : Backend.state().getAsJsonArray("members")) {
            JsonObject object = member.getAsJsonObject();
            if (number.equals(object.get("number").getAsString()) || number.equals(object.get("idNumber").getAsString())) {
                return object;
            }
        }
        return null;
    }

    public static String smsCode(String phone, String type) {
        return Backend.state().getAsJsonObject("codes").get(phone + ":" + type).getAsString();
    }

    /**
     * Runs the main thread until the condition holds (requests answered), for ten seconds at most.
     */
    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(getMainLooper()).idle();
        assertTrue("condition not met in time", condition.getAsBoolean());
    }

    /**
     * Lets running requests finish when nothing visible is waited for.
     */
    public static void settle() throws InterruptedException {
        for (int i = 0; i < 50; i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    public static boolean toasted(String text) {
        return ShadowToast.showedToast(text);
    }

    public static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    /**
     * The texts of the shown views under the root, one per line.
     */
    public static String texts(View view) {
        StringBuilder builder = new StringBuilder();
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            builder.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                builder.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return builder.toString();
    }

    /**
     * The shown view under the root whose text is this.
     */
    public static View findButton(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = findButton(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    public static String texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }
}
