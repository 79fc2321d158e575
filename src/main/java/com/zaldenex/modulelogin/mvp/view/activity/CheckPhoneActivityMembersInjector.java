/*
 * Dagger members injector that sets the presenter of a CheckPhoneActivity. injectMembers hands off
 * to injectPresenter, which takes a presenter from the stored provider and passes it, with the
 * activity, to the base project's setPresenter helper. The static create is a plain factory around
 * the constructor.
 */
package com.zaldenex.modulelogin.mvp.view.activity;

import com.zaldenex.modulelogin.mvp.presenter.CheckPhonePresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

/**电话检查*/
public final class CheckPhoneActivityMembersInjector implements MembersInjector<CheckPhoneActivity> {
  private final Provider<CheckPhonePresenter> presenterProvider;

  public CheckPhoneActivityMembersInjector(Provider<CheckPhonePresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<CheckPhoneActivity> create(
      Provider<CheckPhonePresenter> presenterProvider) {
    return new CheckPhoneActivityMembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(CheckPhoneActivity instance) {
    injectPresenter(instance);
  }

  /**
   * Injects the presenterProvider into the presenter field of a {@link
   * com.zaldenex.modulelogin.mvp.view.activity.CheckPhoneActivity}.
   */
  public void injectPresenter(CheckPhoneActivity instance) {
    // The provider is queried on each call, so injecting the same activity twice asks it for a
    // presenter twice.
    com.calsalia.baseproject.base.ActivityMembersInjector.setPresenter(instance, presenterProvider.get());
  }
}
