/*
 * Base for screens. As an RxAppCompatActivity it gives presenters a lifecycle to bind to, and as a
 * BaseView it keeps at most one ProgressDialog, replacing any open one on each show.
 */
package com.ixdazo.activity.ui.base;

import android.app.ProgressDialog;
import android.content.DialogInterface;

import com.ixdazo.activity.base.mvp.BaseView;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

/**
 * Every screen: the lifecycle its presenters bind to, and one loading dialog.
 */
public class BaseActivity extends RxAppCompatActivity implements BaseView {
    private ProgressDialog loadingDialog;

    @Override
    public void showLoadingDialog(String message, DialogInterface.OnCancelListener cancelListener) {
        // Short form: the dialog can be cancelled with back but not by touching outside, and has
        // no dismiss listener.
        showLoadingDialog(message, true, false, cancelListener, null);
    }

    @Override
    public void showLoadingDialog(String message, boolean cancelable, boolean canceledOnTouchOutside,
                                  DialogInterface.OnCancelListener cancelListener, DialogInterface.OnDismissListener dismissListener) {
        // The previous dialog is dismissed first, so repeated calls never stack dialogs and the
        // field holds the one on screen.
        dismissLoadingDialog();
        loadingDialog = new ProgressDialog(this);
        loadingDialog.setMessage(message);
        loadingDialog.setCancelable(cancelable);
        loadingDialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        loadingDialog.setOnCancelListener(cancelListener);
        loadingDialog.setOnDismissListener(dismissListener);
        loadingDialog.show();
    }

    @Override
    public void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            // Nulled so that a second dismiss call does nothing.
            loadingDialog = null;
        }
    }
}
