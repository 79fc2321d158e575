/*
 * Sets the presenter on a MainPageFragment. injectMembers delegates to injectFragment, which takes
 * a presenter from the supplied provider and hands it to FragmentMembersInjector.setPresenter.
 * create is a factory that does the same as the constructor.
 */
package com.zaldenex.boaoclassroom.mvp.view.fragment;

import com.calsalia.baseproject.base.FragmentMembersInjector;
import com.zaldenex.boaoclassroom.mvp.presenter.MainPagePresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MainPageFragmentMembersInjector implements MembersInjector<MainPageFragment> {
  private final Provider<MainPagePresenter> presenterProvider;

  public MainPageFragmentMembersInjector(Provider<MainPagePresenter> presenterProvider) {  this.presenterProvider = presenterProvider;}

  public static MembersInjector<MainPageFragment> create(Provider<MainPagePresenter> presenterProvider) {    return new MainPageFragmentMembersInjector(presenterProvider);  }

  @Override
  public void injectMembers(MainPageFragment instance) {    injectFragment(instance);  }

  /**
   * Whether repeated calls get the same instance depends on the provider.
   */
  public void injectFragment(MainPageFragment instance) {    FragmentMembersInjector.setPresenter(instance, presenterProvider.get());  }
}
