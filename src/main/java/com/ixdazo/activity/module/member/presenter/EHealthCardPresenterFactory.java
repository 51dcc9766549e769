/*
 * Dagger factory that builds an EHealthCardPresenter from a view provider and an ApiService
 * provider. It then runs the members injector on the new object, so injected fields are filled
 * before the object is returned. Each get call builds a new presenter.
 */
package com.ixdazo.activity.module.member.presenter;

import com.ixdazo.activity.http.api.ApiService;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class EHealthCardPresenterFactory implements Factory<EHealthCardPresenter> {
  private final MembersInjector<EHealthCardPresenter> membersInjector;

  private final Provider<MemberCardContract.EHealthCardView> viewProvider;
  private final Provider<ApiService> apiProvider;

  public EHealthCardPresenterFactory(
      MembersInjector<EHealthCardPresenter> membersInjector,
      Provider<MemberCardContract.EHealthCardView> viewProvider,
      Provider<ApiService> apiProvider) {
    // These asserts check for null only when Java assertions are enabled. Without them, a null
    // provider is stored and fails later in newInstance.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert viewProvider != null;
    this.viewProvider = viewProvider;
    assert apiProvider != null;
    this.apiProvider = apiProvider;
  }

  @Override
  public EHealthCardPresenter get() {
    return newInstance();
  }

  public static Factory<EHealthCardPresenter> create(
      MembersInjector<EHealthCardPresenter> membersInjector,
      Provider<MemberCardContract.EHealthCardView> viewProvider,
      Provider<ApiService> apiProvider) {
    return new EHealthCardPresenterFactory(membersInjector, viewProvider, apiProvider);
  }

  public EHealthCardPresenter newInstance() {
    EHealthCardPresenter instance =
        new EHealthCardPresenter(viewProvider.get(), apiProvider.get()
    );
    // Members are injected after construction, so the constructor cannot rely on injected fields.
    membersInjector.injectMembers(instance);
    return instance;
  }
}
