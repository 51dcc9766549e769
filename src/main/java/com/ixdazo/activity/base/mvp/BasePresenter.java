package com.ixdazo.activity.base.mvp;

import com.trello.rxlifecycle2.LifecycleProvider;

import dagger.MembersInjector;

/**
 * Presenters bind their requests to the lifecycle of the screen that provides it.
 */
public class BasePresenter {
    protected LifecycleProvider<?> lifecycleProvider;

    /**
     * The MembersInjector that the presenter factories get: it hands the screen's lifecycle to the presenter.
     */
    public static <P extends BasePresenter> MembersInjector<P> lifecycleInjector(LifecycleProvider<?> provider) {
        return presenter -> presenter.lifecycleProvider = provider;
    }
}
