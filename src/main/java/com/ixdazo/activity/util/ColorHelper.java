/*
 * Resolves a color resource through the application context, without a caller Context.
 */
package com.ixdazo.activity.util;

import android.support.v4.content.ContextCompat;

import com.ixdazo.activity.App;

public class ColorHelper {

    public static int getColor(int colorResId) {
        return ContextCompat.getColor(App.getContext(), colorResId);
    }
}
