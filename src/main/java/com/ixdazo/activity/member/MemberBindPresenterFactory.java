/*
 * Builds MemberBindPresenter for dependency injection. Each get() call pulls a view and an
 * ApiService from their providers and calls the constructor. It then hands the instance to the
 * members injector before returning it.
 */
package com.ixdazo.activity.member;

import com.ixdazo.activity.http.api.ApiService;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class MemberBindPresenterFactory implements Factory<MemberBindPresenter> {
  private final MembersInjector<MemberBindPresenter> membersInjector;

  private final Provider<BindMemberContract.View> viewProvider;

  private final Provider<ApiService> apiServiceProvider;

  public MemberBindPresenterFactory(
      MembersInjector<MemberBindPresenter> membersInjector,
      Provider<BindMemberContract.View> viewProvider,
      Provider<ApiService> apiServiceProvider) {
    // These asserts run only when the JVM has assertions enabled; otherwise a null is stored and
    // only fails with an exception at get().
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert viewProvider != null;
    this.viewProvider = viewProvider;
    assert apiServiceProvider != null;
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public MemberBindPresenter get() {
    MemberBindPresenter presenter =
        new MemberBindPresenter(viewProvider.get(), apiServiceProvider.get());
    // Must follow construction because injection needs the instance, and the presenter is returned
    // only once injection is done.
    membersInjector.injectMembers(presenter);
    return presenter;
  }

  /**
   * Static entry point that is equivalent to calling the constructor with the same three
   * arguments.
   */
  public static Factory<MemberBindPresenter> create(
      MembersInjector<MemberBindPresenter> membersInjector,
      Provider<BindMemberContract.View> viewProvider,
      Provider<ApiService> apiServiceProvider) {
    return new MemberBindPresenterFactory(membersInjector, viewProvider, apiServiceProvider);
  }
}
