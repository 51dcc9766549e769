/*
 * Turns RxJava's Observer callbacks into two hooks that subclasses override, onSuccess and
 * onFailure. Both server-reported failures and thrown errors end in onFailure. It also keeps the
 * subscription so the caller can cancel the request.
 */
package com.ixdazo.activity.http.subscriber;

import android.support.annotation.Nullable;

import com.ixdazo.activity.base.mvp.BaseView;
import com.ixdazo.activity.bean.base.TzjkResponse;
import com.ixdazo.activity.http.exception.TzjkAppException;
import com.ixdazo.activity.util.ToastUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Observer of a TzjkResponse: a success response goes to onSuccess, a failed one or an error to
 * onFailure, which shows the message unless told not to.
 */
public class ResponseSubscriber<T> implements Observer<TzjkResponse<T>> {
    private final BaseView view;
    private final boolean showError;
    /**
     * Set in onSubscribe. Until then it is null, and cancelRequest does nothing.
     */
    private Disposable disposable;

    public ResponseSubscriber(BaseView view) {
        this(view, true);
    }

    public ResponseSubscriber(BaseView view, boolean showError) {
        this.view = view;
        this.showError = showError;
    }

    @Override
    public void onSubscribe(Disposable d) {
        disposable = d;
    }

    @Override
    public void onNext(TzjkResponse<T> response) {
        // A server-side failure arrives as an ordinary item, not as an error, so it is split here
        // on isSuccess.
        if (response.isSuccess()) {
            onSuccess(response.getMessage(), response.getData());
        } else {
            onFailure(response.getCode(), response.getMessage());
        }
    }

    @Override
    public void onError(Throwable e) {
        // A TzjkAppException keeps the server's code and message. Any other throwable, such as a
        // timeout, is reported as code -1 with a fixed network-failure message.
        if (e instanceof TzjkAppException) {
            onFailure(((TzjkAppException) e).getCode(), e.getMessage());
        } else {
            onFailure("-1", "网络请求失败");
        }
    }

    @Override
    public void onComplete() {
    }

    public void onSuccess(String message, @Nullable T data) {
    }

    /**
     * A subclass that overrides this must call super to keep the toast when showError is true.
     */
    public void onFailure(String code, String message) {
        if (showError) {
            ToastUtil.show(message);
        }
    }

    public void cancelRequest() {
        if (disposable != null) {
            disposable.dispose();
        }
    }
}
