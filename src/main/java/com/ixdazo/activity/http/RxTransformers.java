package com.ixdazo.activity.http;

import com.trello.rxlifecycle2.LifecycleProvider;

import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Each ends the request with the screen's lifecycle and delivers its result on the main thread.
 */
public class RxTransformers {

    public static <T> ObservableTransformer<T, T> bindLifecycle(LifecycleProvider<?> provider) {
        return upstream -> upstream.compose(provider.<T>bindToLifecycle()).observeOn(AndroidSchedulers.mainThread());
    }

    public static <T> ObservableTransformer<T, T> bindLifecycleAsync(LifecycleProvider<?> provider) {
        return upstream -> upstream.subscribeOn(Schedulers.io()).compose(bindLifecycle(provider));
    }

    /**
     * A call that fails (on the network) is made once more.
     */
    public static <T> ObservableTransformer<T, T> bindLifecycleAndRetry(LifecycleProvider<?> provider) {
        return upstream -> upstream.retry(1).compose(bindLifecycle(provider));
    }
}
