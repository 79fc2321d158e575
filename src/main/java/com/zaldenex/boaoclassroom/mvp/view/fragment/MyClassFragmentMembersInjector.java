package com.zaldenex.boaoclassroom.mvp.view.fragment;

import com.calsalia.baseproject.base.FragmentMembersInjector;
import com.zaldenex.boaoclassroom.mvp.presenter.MyClassPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MyClassFragmentMembersInjector implements MembersInjector<MyClassFragment> {
  private final Provider<MyClassPresenter> presenterProvider;

  public MyClassFragmentMembersInjector(Provider<MyClassPresenter> presenterProvider) {  this.presenterProvider = presenterProvider;}

  public static MembersInjector<MyClassFragment> create(Provider<MyClassPresenter> presenterProvider) {    return new MyClassFragmentMembersInjector(presenterProvider);  }

  @Override
  public void injectMembers(MyClassFragment instance) {    injectFragment(instance);  }

  /**
   * Each injection calls presenterProvider.get() once for that fragment and sets the result
   * through FragmentMembersInjector.
   */
  public void injectFragment(MyClassFragment instance) {    FragmentMembersInjector.setPresenter(instance, presenterProvider.get());  }
}
