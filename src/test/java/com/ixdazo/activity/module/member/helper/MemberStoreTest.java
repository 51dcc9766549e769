/*
 * Tests MemberStore.loadMembers. It answers from the sticky MemberEvent when that event says
 * SUCCESS, and otherwise starts GetMembersActivity to reload. The activity receives a KEY extra
 * naming the stored listener, asks for a reload with MembersRefreshEvent, and finishes on the next
 * SUCCESS or FAILURE. It calls the listener only on success and removes it in either case.
 */
package com.ixdazo.activity.module.member.helper;

import android.app.Activity;
import android.content.Intent;

import com.ixdazo.activity.AppTestBase;
import com.ixdazo.activity.bean.Member;
import com.ixdazo.activity.data.event.MemberEvent;
import com.ixdazo.activity.data.event.MembersRefreshEvent;
import com.ixdazo.activity.module.member.ui.GetMembersActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MemberStoreTest extends AppTestBase {

    @Test
    public void loadMembersAnswersAtOnceOnSuccess() {
        List<Member> members = Collections.singletonList(new Member());
        EventBus.getDefault().postSticky(new MemberEvent("SUCCESS", members));
        List<List<Member>> answers = new ArrayList<>();
        Activity activity = Robolectric.setupActivity(Activity.class);
        // The callback runs before loadMembers returns, so answers is already filled.
        MemberStore.loadMembers(activity, answers::add);
        assertEquals(Collections.singletonList(members), answers);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void otherwiseGetMembersActivityReloadsAndHandsOnTheResult() {
        List<List<Member>> answers = new ArrayList<>();
        Activity activity = Robolectric.setupActivity(Activity.class);
        EventBus.getDefault().postSticky(new MemberEvent("FAILURE", null));
        MemberStore.loadMembers(activity, answers::add);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(GetMembersActivity.class.getName(), intent.getComponent().getClassName());

        // Any earlier refresh request is removed so that the next check sees the one posted by
        // GetMembersActivity.
        EventBus.getDefault().removeStickyEvent(MembersRefreshEvent.class);
        EventBus.getDefault().postSticky(new MemberEvent("START", null));
        ActivityController<GetMembersActivity> controller = Robolectric.buildActivity(GetMembersActivity.class, intent).setup();
        assertNotNull("asks for a reload", EventBus.getDefault().getStickyEvent(MembersRefreshEvent.class));
        List<Member> members = new ArrayList<>();
        EventBus.getDefault().postSticky(new MemberEvent("SUCCESS", members));
        // The listener receives the same list instance that the event carried.
        assertSame(members, answers.get(0));
        assertTrue(controller.get().isFinishing());
        String key = intent.getStringExtra("KEY");
        // The listener is dropped once used, so its key finds nothing.
        assertNull(MemberStore.getListener(key));

        EventBus.getDefault().postSticky(new MemberEvent("START", null));
        MemberStore.loadMembers(activity, answers::add);
        Intent second = shadowOf(activity).getNextStartedActivity();
        GetMembersActivity failing = Robolectric.buildActivity(GetMembersActivity.class, second).setup().get();
        // A failed reload finishes the screen without calling the listener, so answers still holds
        // only the first result.
        EventBus.getDefault().postSticky(new MemberEvent("FAILURE", null));
        assertTrue(failing.isFinishing());
        assertEquals(1, answers.size());
        assertNull(MemberStore.getListener(second.getStringExtra("KEY")));
    }
}
