/*
 * Builds MainPresenter for Dagger. Each get() takes a view and an ApiService from their providers
 * and calls the constructor. It then runs the members injector on the new object, so every call
 * returns a separate presenter.
 */
package com.ixdazo.activity.module.main.presenter;

import com.ixdazo.activity.http.api.ApiService;

import javax.inject.Provider;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class MainPresenterFactory implements Factory<MainPresenter> {
    private final MembersInjector<MainPresenter> membersInjector;
    private final Provider<MainContract.View> viewProvider;
    private final Provider<ApiService> apiServiceProvider;

    public MainPresenterFactory(MembersInjector<MainPresenter> membersInjector, Provider<MainContract.View> viewProvider, Provider<ApiService> apiServiceProvider) {
        // These asserts check only when the JVM runs with assertions enabled; otherwise null
        // arguments are stored as given.
        assert membersInjector != null;
        this.membersInjector = membersInjector;
        assert viewProvider != null;
        this.viewProvider = viewProvider;
        assert apiServiceProvider != null;
        this.apiServiceProvider = apiServiceProvider;
    }

    @Override
    public MainPresenter get() {
        return createPresenter();
    }

    public MainPresenter createPresenter() {
        MainPresenter main = new MainPresenter(viewProvider.get(), apiServiceProvider.get());
        // Member injection runs after construction, so injected fields are not yet set inside the
        // constructor.
        membersInjector.injectMembers(main);
        return main;
    }

    public static Factory<MainPresenter> create(MembersInjector<MainPresenter> membersInjector, Provider<MainContract.View> viewProvider, Provider<ApiService> apiServiceProvider) {
        return new MainPresenterFactory(membersInjector, viewProvider, apiServiceProvider);
    }
}
