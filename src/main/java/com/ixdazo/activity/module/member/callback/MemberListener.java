/*
 * Called by GetMembersActivity with the reloaded member list on success.
 */
package com.ixdazo.activity.module.member.callback;

import com.ixdazo.activity.bean.Member;

import java.util.List;

public interface MemberListener {
    void onMembersLoaded(List<Member> members);
}
