// Stand-in for the analytics UI helper (not served): hands the page events on to the served MobclickAgent.
package com.wondersgroup.library.umengui.util;

import com.umeng.analytics.MobclickAgent;

public class PageTracker {

    public static void onPageStart(String page) {
        MobclickAgent.onPageStart(page);
    }

    public static void onPageEnd(String page) {
        MobclickAgent.onPageEnd(page);
    }
}
