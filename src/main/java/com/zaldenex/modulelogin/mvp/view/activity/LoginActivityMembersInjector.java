/*
 * Dagger members injector for LoginActivity. It keeps the presenter provider given at construction
 * or through create, and injectMembers routes to injectPresenter. That method fetches a
 * LoginPresenter and stores it on the activity through the shared base-project helper.
 */
package com.zaldenex.modulelogin.mvp.view.activity;

import com.zaldenex.modulelogin.mvp.presenter.LoginPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * 登陆界面
 */
public final class LoginActivityMembersInjector implements MembersInjector<LoginActivity> {
  private final Provider<LoginPresenter> presenterProvider;

  public LoginActivityMembersInjector(Provider<LoginPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<LoginActivity> create(Provider<LoginPresenter> presenterProvider) {
    return new LoginActivityMembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(LoginActivity instance) {
    injectPresenter(instance);
  }

  /**
   * Injects the presenterProvider into the presenter field of a {@link
   * com.zaldenex.modulelogin.mvp.view.activity.LoginActivity}.
   */
  public void injectPresenter(LoginActivity instance) {
    // A fresh get() call is made each time this runs, and its result goes straight to
    // setPresenter.
    com.calsalia.baseproject.base.ActivityMembersInjector.setPresenter(instance, presenterProvider.get());
  }
}
