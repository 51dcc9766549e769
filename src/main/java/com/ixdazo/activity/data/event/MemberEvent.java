package com.ixdazo.activity.data.event;

import com.ixdazo.activity.bean.Member;

import java.util.List;

/**
 * Sticky state of the member list: status "START", "SUCCESS" (with members) or "FAILURE".
 */
public class MemberEvent {
    public final String status;
    public final List<Member> members;

    public MemberEvent(String status, List<Member> members) {
        this.status = status;
        this.members = members;
    }
}
