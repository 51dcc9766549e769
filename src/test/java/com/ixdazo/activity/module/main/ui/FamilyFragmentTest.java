/*
 * Tests the family tab of MainActivity against the JSON that Backend.state() returns. Each test
 * edits that state, opens the tab through startFamily, and checks the member tabs, dialogs or
 * started activity, polling with waitUntil where a result arrives asynchronously.
 */
package com.ixdazo.activity.module.main.ui;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import com.google.gson.JsonObject;
import com.ixdazo.activity.AppTestBase;
import com.ixdazo.activity.R;
import com.ixdazo.activity.ui.user.SelectLabelActivity;

import org.junit.Test;

import java.lang.reflect.Field;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FamilyFragmentTest extends AppTestBase {

    /**
     * Used by other tests as well: it starts MainActivity through startMain and clicks the family
     * tab, so the caller gets the activity with that tab selected.
     */
    public static MainActivity startFamily() throws Exception {
        MainActivity activity = startMain();
        activity.findViewById(R.id.tab_family).performClick();
        return activity;
    }

    @Test
    public void membersAreTabsAndPullToRefreshReloadsWithoutTheLoadingTip() throws Exception {
        MainActivity activity = startFamily();
        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        assertEquals(2, tabs.getTabCount());
        assertTrue(texts(tabs).contains("张三(本人)"));
        // M2's name changes only in the backend, so the new tab title can appear only after a real
        // reload.
        backendMember("M2").addProperty("realname", "李芳芳");
        SwipeRefreshLayout refreshView = activity.findViewById(R.id.refreshView);
        refreshView.setRefreshing(true);
        // setRefreshing(true) shows the spinner but does not call the listener, so the private
        // mListener is read by reflection and onRefresh is called as a user's pull would call it.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refreshView)).onRefresh();
        // A pull-to-refresh reload is expected to leave the full-page tip layer hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.layer_tip).getVisibility());
        waitUntil(() -> texts(tabs).contains("李芳芳(母亲)"));
        assertFalse(refreshView.isRefreshing());
    }

    @Test
    public void tenMembersAtMost() throws Exception {
        // Eight copies of M2, plus the two members the first test sees as tabs, make ten, which is
        // the limit the dialog names.
        for (int i = 0; i < 8; i++) {
            JsonObject member = backendMember("M2").deepCopy();
            // A distinct number and idNumber keep each copy from matching M2 or another copy.
            member.addProperty("number", "X" + i);
            member.addProperty("idNumber", "X" + i);
            Backend.state().getAsJsonArray("members").add(member);
        }
        MainActivity activity = startFamily();
        activity.findViewById(R.id.ib_addMember).performClick();
        waitUntil(() -> latestDialog() != null && texts(latestDialog().getWindow().getDecorView()).contains("您最多可以添加10个家庭成员"));
        // At the limit the add button opens no screen.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void withoutTheSelfMemberCompletingInfoOpensTheLabelScreenForSelf() throws Exception {
        // Without M1, the member whose tab is marked as self, the tab is expected to show the
        // prompt layer with its completion button.
        Backend.state().getAsJsonArray("members").remove(backendMember("M1"));
        MainActivity activity = startFamily();
        View dialog = activity.findViewById(R.id.layer_dialog);
        assertTrue(texts(dialog).contains("完善您本人的信息后，您可管理家人的健康信息"));
        findButton(dialog, "去完善").performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(SelectLabelActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("本人", intent.getStringExtra(SelectLabelActivity.LABEL));
    }
}
