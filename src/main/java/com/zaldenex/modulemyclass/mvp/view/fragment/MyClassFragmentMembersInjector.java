/*
 * Dagger members injector for MyClassFragment: each injectMembers call takes a presenter from the
 * provider and hands it to the fragment through FragmentMembersInjector.setPresenter.
 */
package com.zaldenex.modulemyclass.mvp.view.fragment;

import com.calsalia.baseproject.base.FragmentMembersInjector;
import com.zaldenex.modulemyclass.mvp.presenter.MyClassPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MyClassFragmentMembersInjector implements MembersInjector<MyClassFragment> {
  private final Provider<MyClassPresenter> presenterProvider;

  public MyClassFragmentMembersInjector(Provider<MyClassPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<MyClassFragment> create(Provider<MyClassPresenter> presenterProvider) {
    return new MyClassFragmentMembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(MyClassFragment instance) {
    // The provider is queried on every injection; whether it returns a new presenter depends on
    // how the provider is scoped.
    FragmentMembersInjector.setPresenter(instance, presenterProvider.get());
  }
}
