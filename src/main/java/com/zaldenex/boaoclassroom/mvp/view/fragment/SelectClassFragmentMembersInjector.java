/*
 * Injects a SelectClassFragment's presenter: create wraps a presenter provider, and injectMembers
 * passes the fragment on to injectSelectClassFragment.
 */
package com.zaldenex.boaoclassroom.mvp.view.fragment;

import com.calsalia.baseproject.base.FragmentMembersInjector;
import com.zaldenex.boaoclassroom.mvp.presenter.SelectClassPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SelectClassFragmentMembersInjector implements MembersInjector<SelectClassFragment> {
  private final Provider<SelectClassPresenter> presenterProvider;

  public SelectClassFragmentMembersInjector(Provider<SelectClassPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<SelectClassFragment> create(
      Provider<SelectClassPresenter> presenterProvider) {
    return new SelectClassFragmentMembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(SelectClassFragment instance) {
    injectSelectClassFragment(instance);
  }

  public void injectSelectClassFragment(SelectClassFragment selectClassFragment) {
    // The provider is asked on every injection, and its result is handed to the fragment through
    // FragmentMembersInjector.setPresenter.
    FragmentMembersInjector.setPresenter(selectClassFragment, presenterProvider.get());
  }
}
