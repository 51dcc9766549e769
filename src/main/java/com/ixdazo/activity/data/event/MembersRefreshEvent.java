package com.ixdazo.activity.data.event;

/**
 * Asks for the member list to be loaded again.
 */
public class MembersRefreshEvent {
}
