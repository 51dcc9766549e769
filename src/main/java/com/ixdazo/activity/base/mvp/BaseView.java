/*
 * Lets presenters show and hide a loading dialog. The short form takes only a message and a cancel
 * listener; the long form also sets the cancel rules and a dismiss listener.
 */
package com.ixdazo.activity.base.mvp;

import android.content.DialogInterface;

/**
 * What every screen offers its presenter: a loading dialog.
 */
public interface BaseView {

    void showLoadingDialog(String message, DialogInterface.OnCancelListener cancelListener);

    void showLoadingDialog(String message, boolean cancelable, boolean canceledOnTouchOutside,
                           DialogInterface.OnCancelListener cancelListener, DialogInterface.OnDismissListener dismissListener);

    void dismissLoadingDialog();
}
