/*
 * Dagger factory that builds a MobilePresenterImpl from providers for the view, ApiService and
 * CreditApiService, then runs the members injector on it before returning. get delegates to
 * newInstance, so each call builds a new presenter and asks every provider again.
 */
package com.ixdazo.activity.module.member.presenter;

import com.ixdazo.activity.http.api.ApiService;
import com.ixdazo.activity.http.credit.CreditApiService;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class MobilePresenterImplFactory implements Factory<MobilePresenterImpl> {
  private final MembersInjector<MobilePresenterImpl> membersInjector;

  private final Provider<MobileContract.MobileView> viewProvider;
  private final Provider<ApiService> apiProvider;
  private final Provider<CreditApiService> creditProvider;

  public MobilePresenterImplFactory(
      MembersInjector<MobilePresenterImpl> membersInjector,
      Provider<MobileContract.MobileView> viewProvider,
      Provider<ApiService> apiProvider,
      Provider<CreditApiService> creditProvider) {
    // These asserts run only when Java assertions are enabled. Without them, a null provider is
    // kept and fails once newInstance calls get on it.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert viewProvider != null;
    this.viewProvider = viewProvider;
    assert apiProvider != null;
    this.apiProvider = apiProvider;
    assert creditProvider != null;
    this.creditProvider = creditProvider;
  }

  @Override
  public MobilePresenterImpl get() {
    return newInstance();
  }

  public static Factory<MobilePresenterImpl> create(
      MembersInjector<MobilePresenterImpl> membersInjector,
      Provider<MobileContract.MobileView> viewProvider,
      Provider<ApiService> apiProvider,
      Provider<CreditApiService> creditProvider) {
    return new MobilePresenterImplFactory(membersInjector, viewProvider, apiProvider, creditProvider);
  }

  public MobilePresenterImpl newInstance() {
    MobilePresenterImpl instance =
        new MobilePresenterImpl(viewProvider.get(), apiProvider.get(), creditProvider.get());
    // Member injection happens after the constructor, so nothing injected into members is
    // available while the constructor runs.
    membersInjector.injectMembers(instance);
    return instance;
  }
}
