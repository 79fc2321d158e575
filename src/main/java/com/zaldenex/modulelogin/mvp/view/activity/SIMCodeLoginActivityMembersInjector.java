/*
 * Dagger members injector for SIMCodeLoginActivity. The constructor or create stores a presenter
 * provider, and injectMembers forwards to injectPresenter. That method takes a
 * SIMCodeLoginPresenter from the provider and gives it to the activity via the base project's
 * setPresenter helper, which is how the activity's presenter becomes non-null.
 */
package com.zaldenex.modulelogin.mvp.view.activity;

import com.zaldenex.modulelogin.mvp.presenter.SIMCodeLoginPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

/**验证码登陆*/
public final class SIMCodeLoginActivityMembersInjector implements MembersInjector<SIMCodeLoginActivity> {
  private final Provider<SIMCodeLoginPresenter> presenterProvider;

  public SIMCodeLoginActivityMembersInjector(Provider<SIMCodeLoginPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<SIMCodeLoginActivity> create(
      Provider<SIMCodeLoginPresenter> presenterProvider) {
    return new SIMCodeLoginActivityMembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(SIMCodeLoginActivity instance) {
    injectPresenter(instance);
  }

  /**
   * Injects the presenterProvider into the presenter field of a {@link
   * com.zaldenex.modulelogin.mvp.view.activity.SIMCodeLoginActivity}.
   */
  public void injectPresenter(SIMCodeLoginActivity instance) {
    // get() runs on every injection, so the provider decides which presenter instance the activity
    // receives.
    com.calsalia.baseproject.base.ActivityMembersInjector.setPresenter(instance, presenterProvider.get());
  }
}
