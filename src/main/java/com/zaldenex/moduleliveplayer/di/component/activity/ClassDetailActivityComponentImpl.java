/*
 * Wires the class-detail screen together. A builder takes the one required ClassDetailModule. The
 * constructor turns that module's view, model and presenter factories into cached providers.
 * inject hands the presenter to a ClassDetailActivity. All providers live on the component
 * instance, so one component always hands out the same presenter, view and model, while a new
 * component builds new ones.
 */
package com.zaldenex.moduleliveplayer.di.component.activity;

import com.calsalia.baseproject.base.ActivityMembersInjector;
import com.zaldenex.moduleliveplayer.di.activity.ClassDetailModule;
import com.zaldenex.moduleliveplayer.di.activity.ClassDetailPresenterFactory;
import com.zaldenex.moduleliveplayer.di.activity.ClassDetailModelFactory;
import com.zaldenex.moduleliveplayer.di.activity.ClassDetailViewFactory;
import com.zaldenex.moduleliveplayer.mvp.model.imodel.IClassDetailModel;
import com.zaldenex.moduleliveplayer.mvp.presenter.ClassDetailPresenter;
import com.zaldenex.moduleliveplayer.mvp.view.activity.ClassDetailActivity;
import com.zaldenex.moduleliveplayer.mvp.view.iview.IClassDetailView;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ClassDetailActivityComponentImpl implements ClassDetailActivityComponent {
  /**
   * Each of the three providers is wrapped by DoubleCheck, so its factory runs on the first get()
   * and later calls return that same object.
   */
  private Provider<IClassDetailView> classDetailView;

  private Provider<IClassDetailModel> classDetailModel;

  private Provider<ClassDetailPresenter> classDetailPresenter;

  private ClassDetailActivityComponentImpl(ClassDetailActivityComponentBuilder builder) {
    initialize(builder);
  }

  public static ClassDetailActivityComponentBuilder builder() {
    return new ClassDetailActivityComponentBuilder();
  }

  private void initialize(final ClassDetailActivityComponentBuilder builder) {
    this.classDetailView =
        DoubleCheck.provider(ClassDetailViewFactory.create(builder.classDetailModule));
    this.classDetailModel =
        DoubleCheck.provider(ClassDetailModelFactory.create(builder.classDetailModule));
    // This is set last because the presenter factory receives the view and model providers;
    // building it first would pass it fields that are still null.
    this.classDetailPresenter =
        DoubleCheck.provider(
            ClassDetailPresenterFactory.create(
                builder.classDetailModule, classDetailView, classDetailModel));
  }

  @Override
  public void inject(ClassDetailActivity activity) {
    injectClassDetailActivity(activity);
  }

  private ClassDetailActivity injectClassDetailActivity(ClassDetailActivity instance) {
    // The first get() here is what builds the presenter; every later inject on this component
    // reuses that presenter.
    ActivityMembersInjector.setPresenter(instance, classDetailPresenter.get());
    return instance;
  }

  public static final class ClassDetailActivityComponentBuilder {
    private ClassDetailModule classDetailModule;

    private ClassDetailActivityComponentBuilder() {}

    public ClassDetailActivityComponent build() {
      // The module has no default, so a builder whose setter was never called fails here rather
      // than later during injection.
      if (classDetailModule == null) {
        throw new IllegalStateException(ClassDetailModule.class.getCanonicalName() + " must be set");
      }
      return new ClassDetailActivityComponentImpl(this);
    }

    public ClassDetailActivityComponentBuilder setClassDetailModule(ClassDetailModule classDetailModule) {
      this.classDetailModule = Preconditions.checkNotNull(classDetailModule);
      return this;
    }
  }
}
