package com.ixdazo.activity.util;

import android.content.res.Resources;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.WindowManager;

public class ImmersiveUtils {

    /**
     * Under a translucent status bar the toolbar is padded by the bar's height, so its content stays below it.
     */
    public static void fitToolbar(Fragment fragment, View toolbar, boolean fit) {
        if (!fit || fragment.getActivity() == null) {
            return;
        }
        int flags = fragment.getActivity().getWindow().getAttributes().flags;
        Resources resources = fragment.getResources();
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        boolean translucent = (flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0;
        int top = translucent && id > 0 ? resources.getDimensionPixelSize(id) : 0;
        toolbar.setPadding(toolbar.getPaddingLeft(), top, toolbar.getPaddingRight(), toolbar.getPaddingBottom());
    }
}
