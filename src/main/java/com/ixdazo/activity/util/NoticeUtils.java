/*
 * Decides whether the configured notice should show today.
 */
package com.ixdazo.activity.util;

import android.text.TextUtils;

import com.ixdazo.activity.data.bean.Notice;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class NoticeUtils {

    /**
     * A notice with content whose dates (either may be missing) include today.
     */
    public static boolean isNoticeValid(Notice notice) {
        if (notice == null || TextUtils.isEmpty(notice.getContent())) {
            return false;
        }
        // Zero-padded yyyy-MM-dd strings sort like dates, so plain string comparison works when
        // the notice dates use the same form; both ends are inclusive.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        return (notice.getStartDate() == null || today.compareTo(notice.getStartDate()) >= 0)
                && (notice.getEndDate() == null || today.compareTo(notice.getEndDate()) <= 0);
    }
}
