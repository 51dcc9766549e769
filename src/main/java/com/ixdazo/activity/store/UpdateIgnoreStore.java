/*
 * Remembers when the user last dismissed an update prompt and decides whether to prompt again.
 * Forced versions always prompt; others wait three days after a dismissal.
 */
package com.ixdazo.activity.store;

import android.content.SharedPreferences;

import com.blankj.utilcode.utils.ConstUtils;
import com.blankj.utilcode.utils.TimeUtils;
import com.ixdazo.activity.data.bean.Version;
import com.ixdazo.activity.store.base.PreferenceStoreBase;

public class UpdateIgnoreStore extends PreferenceStoreBase {
    private static final String ignoreTimeKey = "IgnoreTime";
    private static final int snoozeDays = 3;

    public static void saveIgnoreTime() {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putLong(ignoreTimeKey, System.currentTimeMillis());
        editor.commit();
    }

    public static long getIgnoreTime() {
        return getPreferences().getLong(ignoreTimeKey, 0);
    }

    /**
     * A null version never prompts.
     */
    public static boolean shouldPromptUpdate(Version version) {
        if (version == null) {
            return false;
        }
        if (version.force()) {
            return true;
        }
        long updateIgnoreTime = UpdateIgnoreStore.getIgnoreTime();
        long currentTimeMillis = System.currentTimeMillis();
        // Dismissed at t, a check two days later gives a span of 2 and no prompt, and three days
        // later a span of 3 and a prompt. A time that was never saved reads as 0, so the span is
        // huge and the prompt shows. If the clock reads at or before the saved time, the method
        // prompts at once.
        if (currentTimeMillis > updateIgnoreTime) {
            // 此处使用大于小于比较, 防止用户更改手机时间后不提示
            return Math.abs(TimeUtils.getTimeSpan(currentTimeMillis, updateIgnoreTime, ConstUtils.TimeUnit.DAY)) >= snoozeDays;
        }
        return true;
    }
}
