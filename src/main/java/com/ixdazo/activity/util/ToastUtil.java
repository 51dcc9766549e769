/*
 * Shows a short toast via the application context, so no Activity is needed.
 */
package com.ixdazo.activity.util;

import android.widget.Toast;

import com.ixdazo.activity.App;

public class ToastUtil {

    public static void show(String message) {
        Toast.makeText(App.getContext(), message, Toast.LENGTH_SHORT).show();
    }
}
