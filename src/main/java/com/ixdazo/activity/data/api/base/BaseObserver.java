/*
 * Turns an RxJava Observer into one success hook and one failure hook, and can wrap the request in
 * the view's loading dialog. onSubscribe keeps the Disposable so that cancelling the dialog can
 * stop the request.
 */
package com.ixdazo.activity.data.api.base;

import com.ixdazo.activity.base.mvp.BaseView;
import com.ixdazo.activity.http.exception.TzjkAppException;
import com.ixdazo.activity.util.ToastUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Observer of one request: onStart, then onSuccess or onFailure (which shows the message).
 */
public class BaseObserver<T> implements Observer<T> {
    private final BaseView view;
    private final boolean showLoadingDialog;
    /**
     * Set in onSubscribe; until then, cancelRequest does nothing.
     */
    private Disposable disposable;

    public BaseObserver(BaseView view) {
        this(view, false);
    }

    public BaseObserver(BaseView view, boolean showLoadingDialog) {
        this.view = view;
        this.showLoadingDialog = showLoadingDialog;
    }

    @Override
    public void onSubscribe(Disposable d) {
        disposable = d;
        onStart(d);
    }

    public void onStart(Disposable d) {
        if (showLoadingDialog) {
            // Cancelling the dialog disposes the subscription, after which neither onSuccess nor
            // onFailure is called.
            view.showLoadingDialog("加载中...", dialog -> cancelRequest());
        }
    }

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    @Override
    public void onError(Throwable e) {
        // Only the message of a TzjkAppException reaches the user; any other error, such as a
        // timeout, shows the fixed network-failure text.
        onFailure(e instanceof TzjkAppException ? e.getMessage() : "网络请求失败");
    }

    @Override
    public void onComplete() {
    }

    /**
     * Subclasses that override this or onFailure must call super, or the loading dialog stays
     * open.
     */
    public void onSuccess(T t) {
        if (showLoadingDialog) {
            view.dismissLoadingDialog();
        }
    }

    public void onFailure(String message) {
        if (showLoadingDialog) {
            view.dismissLoadingDialog();
        }
        ToastUtil.show(message);
    }

    public void cancelRequest() {
        if (disposable != null) {
            disposable.dispose();
        }
    }
}
