/*
 * Passes messages to android.util.Log at info and error level under the given tag.
 */
package com.ixdazo.activity.util;

import android.util.Log;

public class LogUtil {

    public static void info(String tag, String message) {
        Log.i(tag, message);
    }

    public static void error(String tag, String message) {
        Log.e(tag, message);
    }
}
