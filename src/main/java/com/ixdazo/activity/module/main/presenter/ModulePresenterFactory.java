/*
 * A Dagger factory for ModulePresenter. Each get() builds a new presenter from the view and
 * ApiService providers and then hands it to the members injector. Repeated calls therefore never
 * share an instance.
 */
package com.ixdazo.activity.module.main.presenter;

import com.ixdazo.activity.http.api.ApiService;

import javax.inject.Provider;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class ModulePresenterFactory implements Factory<ModulePresenter> {
    private final MembersInjector<ModulePresenter> membersInjector;
    private final Provider<ModuleContract.View> viewProvider;
    private final Provider<ApiService> apiServiceProvider;

    public ModulePresenterFactory(MembersInjector<ModulePresenter> membersInjector, Provider<ModuleContract.View> viewProvider, Provider<ApiService> apiServiceProvider) {
        // These checks run only with assertions enabled; without them, a null provider would
        // surface later, when get() calls it.
        assert membersInjector != null;
        this.membersInjector = membersInjector;
        assert viewProvider != null;
        this.viewProvider = viewProvider;
        assert apiServiceProvider != null;
        this.apiServiceProvider = apiServiceProvider;
    }

    @Override
    public ModulePresenter get() {
        return createPresenter();
    }

    public ModulePresenter createPresenter() {
        ModulePresenter modulePresenter = new ModulePresenter(viewProvider.get(), apiServiceProvider.get());
        // Injection comes after the constructor returns, so members such as lifecycleProvider are
        // unset while the constructor runs.
        membersInjector.injectMembers(modulePresenter);
        return modulePresenter;
    }

    public static Factory<ModulePresenter> create(MembersInjector<ModulePresenter> membersInjector, Provider<ModuleContract.View> viewProvider, Provider<ApiService> apiServiceProvider) {
        return new ModulePresenterFactory(membersInjector, viewProvider, apiServiceProvider);
    }
}
