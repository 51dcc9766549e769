// Plain stand-in for the voice service, which no registry serves: leaving succeeds at once.
package com.wondersgroup.library.jcui.voice;

public class YimHelper {

    public interface Callback {
        void onResult(int code);
    }

    public static void logoutAndLeaveChannel(Callback callback) {
        if (callback != null) {
            callback.onResult(0);
        }
    }
}
