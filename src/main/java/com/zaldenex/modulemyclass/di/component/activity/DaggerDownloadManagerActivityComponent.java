/*
 * Wires a DownloadManagerActivity to its presenter. The Builder takes a required
 * DownloadManagerModule, the constructor turns it into three caching providers, and inject hands
 * the activity the presenter through ActivityMembersInjector. The presenter provider is fed by the
 * view and model providers, so the presenter gets the module's view and a model, each created at
 * most once per component instance. setModule must be called before build, or build throws.
 */
package com.zaldenex.modulemyclass.di.component.activity;

import com.calsalia.baseproject.base.ActivityMembersInjector;
import com.zaldenex.modulemyclass.di.downloadmanager.module.DownloadManagerModelFactory;
import com.zaldenex.modulemyclass.di.downloadmanager.module.DownloadManagerModule;
import com.zaldenex.modulemyclass.di.downloadmanager.module.DownloadManagerPresenterFactory;
import com.zaldenex.modulemyclass.di.downloadmanager.module.DownloadManagerViewFactory;
import com.zaldenex.modulemyclass.mvp.presenter.DownloadManagerPresenter;
import com.zaldenex.modulemyclass.mvp.model.imodel.IDownloadManagerModel;
import com.zaldenex.modulemyclass.mvp.view.activity.DownloadManagerActivity;
import com.zaldenex.modulemyclass.mvp.view.iview.IDownloadManagerView;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerDownloadManagerActivityComponent implements DownloadManagerActivityComponent {
  private Provider<IDownloadManagerView> viewProvider;

  private Provider<IDownloadManagerModel> modelProvider;

  private Provider<DownloadManagerPresenter> presenterProvider;

  private DaggerDownloadManagerActivityComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters: the view and model providers must exist before the presenter factory captures
   * them. Wrapping each in DoubleCheck.provider makes every get return the same instance for the
   * life of this component, which gives the activity scope its meaning.
   */
  private void initialize(final Builder builder) {
    this.viewProvider = DoubleCheck.provider(DownloadManagerViewFactory.create(builder.module));
    this.modelProvider = DoubleCheck.provider(DownloadManagerModelFactory.create(builder.module));
    this.presenterProvider =
        DoubleCheck.provider(
            DownloadManagerPresenterFactory.create(
                builder.module, viewProvider, modelProvider));
  }

  @Override
  public void inject(DownloadManagerActivity activity) {
    injectDownloadManagerActivity(activity);
  }

  /**
   * The first call builds the presenter, and through it the view and model. Later injections
   * through the same component reuse that presenter.
   */
  private DownloadManagerActivity injectDownloadManagerActivity(DownloadManagerActivity instance) {
    ActivityMembersInjector.setPresenter(instance, presenterProvider.get());
    return instance;
  }

  public static final class Builder {
    private DownloadManagerModule module;

    private Builder() {}

    public DownloadManagerActivityComponent build() {
      // A null module can only mean setModule was never called, since setModule itself rejects
      // null.
      if (module == null) {
        throw new IllegalStateException(DownloadManagerModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerDownloadManagerActivityComponent(this);
    }

    public Builder setModule(DownloadManagerModule module) {
      this.module = Preconditions.checkNotNull(module);
      return this;
    }
  }
}
