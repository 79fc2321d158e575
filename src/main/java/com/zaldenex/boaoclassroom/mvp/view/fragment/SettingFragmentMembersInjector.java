/*
 * Injects a SettingFragment's presenter: create wraps a presenter provider, and injectMembers
 * passes the fragment on to injectSettingFragment.
 */
package com.zaldenex.boaoclassroom.mvp.view.fragment;

import com.calsalia.baseproject.base.FragmentMembersInjector;
import com.zaldenex.boaoclassroom.mvp.presenter.SettingPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SettingFragmentMembersInjector implements MembersInjector<SettingFragment> {
  private final Provider<SettingPresenter> presenterProvider;

  public SettingFragmentMembersInjector(Provider<SettingPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<SettingFragment> create(
      Provider<SettingPresenter> presenterProvider) {
    return new SettingFragmentMembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(SettingFragment instance) {
    injectSettingFragment(instance);
  }

  public void injectSettingFragment(SettingFragment settingFragment) {
    // The provider is asked on every injection, and its result is handed to the fragment through
    // FragmentMembersInjector.setPresenter.
    FragmentMembersInjector.setPresenter(settingFragment, presenterProvider.get());
  }
}
