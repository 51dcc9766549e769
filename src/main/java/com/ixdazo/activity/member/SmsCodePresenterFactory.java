/*
 * Builds SmsCodePresenter for dependency injection the same way MemberBindPresenterFactory builds
 * its presenter. Each get() takes a view and an ApiService from the providers, calls the
 * constructor, then runs member injection.
 */
package com.ixdazo.activity.member;

import com.ixdazo.activity.http.api.ApiService;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class SmsCodePresenterFactory implements Factory<SmsCodePresenter> {
  private final MembersInjector<SmsCodePresenter> membersInjector;

  private final Provider<SmsCodeContract.View> viewProvider;

  private final Provider<ApiService> apiServiceProvider;

  public SmsCodePresenterFactory(
      MembersInjector<SmsCodePresenter> membersInjector,
      Provider<SmsCodeContract.View> viewProvider,
      Provider<ApiService> apiServiceProvider) {
    // The null checks happen only with assertions enabled; a null provider otherwise surfaces as
    // an exception at get().
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert viewProvider != null;
    this.viewProvider = viewProvider;
    assert apiServiceProvider != null;
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public SmsCodePresenter get() {
    SmsCodePresenter presenter =
        new SmsCodePresenter(viewProvider.get(), apiServiceProvider.get());
    // Runs after the constructor so injected members are set on the finished instance before any
    // caller sees it.
    membersInjector.injectMembers(presenter);
    return presenter;
  }

  public static Factory<SmsCodePresenter> create(
      MembersInjector<SmsCodePresenter> membersInjector,
      Provider<SmsCodeContract.View> viewProvider,
      Provider<ApiService> apiServiceProvider) {
    return new SmsCodePresenterFactory(membersInjector, viewProvider, apiServiceProvider);
  }
}
