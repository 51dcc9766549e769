// Stand-in for the utility library's constants (its old package is not served): the time units called.
package com.blankj.utilcode.utils;

public class ConstUtils {

    public enum TimeUnit {
        DAY(24L * 60 * 60 * 1000);

        final long millis;

        TimeUnit(long millis) {
            this.millis = millis;
        }
    }
}
