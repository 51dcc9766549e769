/*
 * Builder behaves exactly like AlertDialog.Builder; it only gives the app's message dialogs a type
 * of their own.
 */
package com.ixdazo.activity.dialog;

import android.content.Context;
import android.support.v7.app.AlertDialog;

/**
 * The app's plain message dialog.
 */
public class SimpleDialog {

    public static class Builder extends AlertDialog.Builder {

        public Builder(Context context) {
            super(context);
        }
    }
}
