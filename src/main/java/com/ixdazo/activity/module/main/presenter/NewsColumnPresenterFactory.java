/*
 * A Dagger factory for NewsColumnPresenter, which needs only a view provider because the presenter
 * takes no ApiService. get() builds a new instance and then member-injects it.
 */
package com.ixdazo.activity.module.main.presenter;

import javax.inject.Provider;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class NewsColumnPresenterFactory implements Factory<NewsColumnPresenter> {
    private final MembersInjector<NewsColumnPresenter> membersInjector;
    private final Provider<NewsColumnContract.View> viewProvider;

    public NewsColumnPresenterFactory(MembersInjector<NewsColumnPresenter> membersInjector, Provider<NewsColumnContract.View> viewProvider) {
        // The asserts check only when assertions are enabled.
        assert membersInjector != null;
        this.membersInjector = membersInjector;
        assert viewProvider != null;
        this.viewProvider = viewProvider;
    }

    @Override
    public NewsColumnPresenter get() {
        return createPresenter();
    }

    public NewsColumnPresenter createPresenter() {
        NewsColumnPresenter newsColumnPresenter = new NewsColumnPresenter(viewProvider.get());
        // Member injection follows construction, as in the other presenter factories.
        membersInjector.injectMembers(newsColumnPresenter);
        return newsColumnPresenter;
    }

    public static Factory<NewsColumnPresenter> create(MembersInjector<NewsColumnPresenter> membersInjector, Provider<NewsColumnContract.View> viewProvider) {
        return new NewsColumnPresenterFactory(membersInjector, viewProvider);
    }
}
