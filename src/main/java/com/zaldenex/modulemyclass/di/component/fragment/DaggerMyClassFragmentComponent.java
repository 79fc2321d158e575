/*
 * Wires a MyClassFragment to its presenter. The Builder takes a required MyClassModule, initialize
 * builds caching view, model and presenter providers from it, and inject passes the presenter to
 * FragmentMembersInjector. The presenter factory draws on the other two providers, so one view,
 * one model and one presenter exist per component instance. build throws if setModule was skipped.
 */
package com.zaldenex.modulemyclass.di.component.fragment;

import com.calsalia.baseproject.base.FragmentMembersInjector;
import com.zaldenex.modulemyclass.di.myclass.module.MyClassModelFactory;
import com.zaldenex.modulemyclass.di.myclass.module.MyClassModule;
import com.zaldenex.modulemyclass.di.myclass.module.MyClassPresenterFactory;
import com.zaldenex.modulemyclass.di.myclass.module.MyClassViewFactory;
import com.zaldenex.modulemyclass.mvp.presenter.MyClassPresenter;
import com.zaldenex.modulemyclass.mvp.model.imodel.IMyClassModel;
import com.zaldenex.modulemyclass.mvp.view.fragment.MyClassFragment;
import com.zaldenex.modulemyclass.mvp.view.iview.IMyClassView;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerMyClassFragmentComponent implements MyClassFragmentComponent {
  private Provider<IMyClassView> viewProvider;

  private Provider<IMyClassModel> modelProvider;

  private Provider<MyClassPresenter> presenterProvider;

  private DaggerMyClassFragmentComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * The view and model providers are created first because the presenter factory captures them.
   * DoubleCheck makes each provider build its value once and return it on every later get, which
   * gives the fragment scope.
   */
  private void initialize(final Builder builder) {
    this.viewProvider = DoubleCheck.provider(MyClassViewFactory.create(builder.module));
    this.modelProvider = DoubleCheck.provider(MyClassModelFactory.create(builder.module));
    this.presenterProvider =
        DoubleCheck.provider(
            MyClassPresenterFactory.create(
                builder.module, viewProvider, modelProvider));
  }

  @Override
  public void inject(MyClassFragment myClassFragment) {
    injectMyClassFragment(myClassFragment);
  }

  /**
   * Injecting a second fragment with the same component hands it the same presenter instance that
   * the first fragment received.
   */
  private MyClassFragment injectMyClassFragment(MyClassFragment instance) {
    FragmentMembersInjector.setPresenter(instance, presenterProvider.get());
    return instance;
  }

  public static final class Builder {
    private MyClassModule module;

    private Builder() {}

    public MyClassFragmentComponent build() {
      // Reached only when setModule was never called, because setModule rejects null with a
      // NullPointerException.
      if (module == null) {
        throw new IllegalStateException(MyClassModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerMyClassFragmentComponent(this);
    }

    public Builder setModule(MyClassModule module) {
      this.module = Preconditions.checkNotNull(module);
      return this;
    }
  }
}
