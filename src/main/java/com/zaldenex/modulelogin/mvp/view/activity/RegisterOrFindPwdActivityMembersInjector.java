/*
 * Dagger members injector for RegisterOrFindPwdActivity, used when that activity injects itself in
 * initView. injectMembers delegates to injectPresenter, which pulls a RegisterOrFindPwdPresenter
 * from the held provider. It assigns that presenter through the base project's setPresenter
 * helper, so the activity's presenter field is filled before its click handlers use it.
 */
package com.zaldenex.modulelogin.mvp.view.activity;

import com.zaldenex.modulelogin.mvp.presenter.RegisterOrFindPwdPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

/**注册与忘记密码*/
public final class RegisterOrFindPwdActivityMembersInjector implements MembersInjector<RegisterOrFindPwdActivity> {
  private final Provider<RegisterOrFindPwdPresenter> presenterProvider;

  public RegisterOrFindPwdActivityMembersInjector(
      Provider<RegisterOrFindPwdPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<RegisterOrFindPwdActivity> create(
      Provider<RegisterOrFindPwdPresenter> presenterProvider) {
    return new RegisterOrFindPwdActivityMembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(RegisterOrFindPwdActivity instance) {
    injectPresenter(instance);
  }

  /**
   * Injects the presenterProvider into the presenter field of a {@link
   * com.zaldenex.modulelogin.mvp.view.activity.RegisterOrFindPwdActivity}.
   */
  public void injectPresenter(RegisterOrFindPwdActivity instance) {
    // Each call asks the provider again, and the value is handed to setPresenter unchanged.
    com.calsalia.baseproject.base.ActivityMembersInjector.setPresenter(instance, presenterProvider.get());
  }
}
