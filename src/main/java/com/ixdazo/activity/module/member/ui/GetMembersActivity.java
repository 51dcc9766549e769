/*
 * Screen with no layout that passes a member reload to a waiting listener. It clears the member
 * store and listens for the sticky MemberEvent. On any status other than START, it takes and
 * removes the listener under its key, hands over the members only on SUCCESS, and finishes.
 */
package com.ixdazo.activity.module.member.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ixdazo.activity.data.event.MemberEvent;
import com.ixdazo.activity.module.member.callback.MemberListener;
import com.ixdazo.activity.module.member.helper.MemberStore;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Reloads the members, hands the list to the listener waiting under the key and finishes.
 */
public class GetMembersActivity extends Activity {
    /**
     * Extra name carrying the listener's key in MemberStore.
     */
    private static final String KEY = "KEY";

    private String key;

    public static Intent buildIntent(Context context, String key) {
        return new Intent(context, GetMembersActivity.class).putExtra(KEY, key);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        key = getIntent().getStringExtra(KEY);
        // The reload posts START before registering, so the sticky event received is this load's.
        MemberStore.clearMembers();
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onMemberEvent(MemberEvent event) {
        if ("START".equals(event.status)) {
            return;
        }
        MemberListener listener = MemberStore.getListener(key);
        // Removed on every finished load, success or not, so the entry does not outlive this
        // screen.
        MemberStore.removeListener(key);
        if ("SUCCESS".equals(event.status) && listener != null) {
            listener.onMembersLoaded(event.members);
        }
        // Finishes on any status other than START, so a failed load closes the screen without
        // calling the listener.
        finish();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
