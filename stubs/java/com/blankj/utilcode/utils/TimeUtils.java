// Stand-in for the utility library's time helper (its old package is not served): the span between two times.
package com.blankj.utilcode.utils;

public class TimeUtils {

    /**
     * The span from time2 to time1 in whole units (negative when time1 is earlier).
     */
    public static long getTimeSpan(long time1Millis, long time2Millis, ConstUtils.TimeUnit unit) {
        return (time1Millis - time2Millis) / unit.millis;
    }
}
