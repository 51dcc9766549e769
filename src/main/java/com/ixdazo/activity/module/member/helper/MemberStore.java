/*
 * Keeps the member list reachable through a sticky MemberEvent on the default EventBus, and hands
 * callers who must wait to a screen that fetches the list. loadMembers answers at once when the
 * sticky event reports "SUCCESS". Otherwise it parks the listener in a static map under a
 * time-based key and starts GetMembersActivity with that key. That screen can then look the
 * listener up through getListener and drop it with removeListener. clearMembers posts a sticky
 * MembersRefreshEvent.
 */
package com.ixdazo.activity.module.member.helper;

import android.content.Context;
import android.support.annotation.Nullable;

import com.ixdazo.activity.bean.Member;
import com.ixdazo.activity.data.event.MemberEvent;
import com.ixdazo.activity.data.event.MembersRefreshEvent;
import com.ixdazo.activity.module.member.callback.MemberListener;
import com.ixdazo.activity.module.member.ui.GetMembersActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class MemberStore {

    // 等待成员列表加载结果的回调，按请求 key 保存
    private static Map<String, MemberListener> listeners;

    public static List<Member> getMembers() {
        // Returns null when no MemberEvent has been posted sticky yet, so callers must handle a
        // missing list as well as whatever the event's members field holds.
        MemberEvent event = EventBus.getDefault().getStickyEvent(MemberEvent.class);
        return event == null ? null : event.members;
    }

    public static void loadMembers(Context context, MemberListener listener) {
        if (context == null || listener == null) {
            return;
        }

        MemberEvent event = EventBus.getDefault().getStickyEvent(MemberEvent.class);
        // A sticky event with any other status, or no event at all, falls through to a fresh load
        // instead of reusing its data.
        if (event != null && "SUCCESS".equals(event.status)) {
            listener.onMembersLoaded(event.members);
        }
        else {
            // The key is the current millisecond time as a string. Two loads in the same
            // millisecond therefore share a key, and the second put replaces the first listener.
            String key = "" + System.currentTimeMillis();
            if (listeners == null) {
                listeners = new HashMap<>();
            }
            listeners.put(key, listener);
            context.startActivity(GetMembersActivity.buildIntent(context, key));
        }
    }

    public static @Nullable
    MemberListener getListener(String key) {
        if (key == null || listeners == null || !listeners.containsKey(key)) {
            return null;
        }
        return listeners.get(key);
    }

    public static void removeListener(String key) {
        if (key == null || listeners == null || !listeners.containsKey(key)) {
            return;
        }
        listeners.remove(key);
    }

    public static void clearMembers() {
        EventBus.getDefault().postSticky(new MembersRefreshEvent());
    }
}
