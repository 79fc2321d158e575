/*
 * Wires the replay screen together. A builder collects the required LiveReplayModule. initialize
 * wraps the module's view, model and presenter factories in DoubleCheck, so each object is made
 * once per component. inject supplies the resulting presenter to a LiveReplayActivity. The
 * presenter receives the view and model providers, so it uses the same cached instances that are
 * held here.
 */
package com.zaldenex.moduleliveplayer.di.component.activity;

import com.calsalia.baseproject.base.ActivityMembersInjector;
import com.zaldenex.moduleliveplayer.di.activity.LiveReplayModelFactory;
import com.zaldenex.moduleliveplayer.di.activity.LiveReplayModule;
import com.zaldenex.moduleliveplayer.di.activity.LiveReplayPresenterFactory;
import com.zaldenex.moduleliveplayer.di.activity.LiveReplayViewFactory;
import com.zaldenex.moduleliveplayer.mvp.model.imodel.ILiveReplayModel;
import com.zaldenex.moduleliveplayer.mvp.presenter.LiveReplayPresenter;
import com.zaldenex.moduleliveplayer.mvp.view.activity.LiveReplayActivity;
import com.zaldenex.moduleliveplayer.mvp.view.iview.ILiveReplayView;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LiveReplayActivityComponentImpl implements LiveReplayActivityComponent {
  /**
   * A field holding a provider, instead of an instance, is what allows the object to be created
   * lazily on the first request.
   */
  private Provider<ILiveReplayView> liveReplayView;

  private Provider<ILiveReplayModel> liveReplayModel;

  private Provider<LiveReplayPresenter> liveReplayPresenter;

  private LiveReplayActivityComponentImpl(LiveReplayActivityComponentBuilder builder) {
    initialize(builder);
  }

  public static LiveReplayActivityComponentBuilder builder() {
    return new LiveReplayActivityComponentBuilder();
  }

  private void initialize(final LiveReplayActivityComponentBuilder builder) {
    this.liveReplayView =
        DoubleCheck.provider(LiveReplayViewFactory.create(builder.liveReplayModule));
    this.liveReplayModel =
        DoubleCheck.provider(LiveReplayModelFactory.create(builder.liveReplayModule));
    // The view and model providers must already be assigned at this point, because the presenter
    // factory keeps the references it is given.
    this.liveReplayPresenter =
        DoubleCheck.provider(
            LiveReplayPresenterFactory.create(
                builder.liveReplayModule, liveReplayView, liveReplayModel));
  }

  @Override
  public void inject(LiveReplayActivity activity) {
    injectLiveReplayActivity(activity);
  }

  private LiveReplayActivity injectLiveReplayActivity(LiveReplayActivity instance) {
    // The presenter is fetched from the cached provider, so repeated injects through one component
    // all see the same presenter.
    ActivityMembersInjector.setPresenter(instance, liveReplayPresenter.get());
    return instance;
  }

  public static final class LiveReplayActivityComponentBuilder {
    private LiveReplayModule liveReplayModule;

    private LiveReplayActivityComponentBuilder() {}

    public LiveReplayActivityComponent build() {
      // Without a module the factories would have nothing to draw from, so build refuses to
      // continue.
      if (liveReplayModule == null) {
        throw new IllegalStateException(LiveReplayModule.class.getCanonicalName() + " must be set");
      }
      return new LiveReplayActivityComponentImpl(this);
    }

    public LiveReplayActivityComponentBuilder setLiveReplayModule(LiveReplayModule liveReplayModule) {
      this.liveReplayModule = Preconditions.checkNotNull(liveReplayModule);
      return this;
    }
  }
}
