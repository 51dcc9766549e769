/*
 * Carries one Version, fixed when the event is built.
 */
package com.ixdazo.activity.data.event;

import com.ixdazo.activity.data.bean.Version;

public class VersionEvent {
    public final Version version;

    public VersionEvent(Version version) {
        this.version = version;
    }
}
