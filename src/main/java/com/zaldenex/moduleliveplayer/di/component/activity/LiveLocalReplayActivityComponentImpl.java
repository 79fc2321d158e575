/*
 * Wires the local-replay screen together. The builder must receive a LiveLocalReplayModule before
 * build(). initialize wraps that module's view, model and presenter factories in memoizing
 * providers. inject then places the single presenter into the activity. The presenter factory is
 * handed the view and model providers rather than finished objects, so the presenter shares the
 * same cached view and model that this component would give anyone else.
 */
package com.zaldenex.moduleliveplayer.di.component.activity;

import com.calsalia.baseproject.base.ActivityMembersInjector;
import com.zaldenex.moduleliveplayer.di.activity.LiveLocalReplayModelFactory;
import com.zaldenex.moduleliveplayer.di.activity.LiveLocalReplayModule;
import com.zaldenex.moduleliveplayer.di.activity.LiveLocalReplayPresenterFactory;
import com.zaldenex.moduleliveplayer.di.activity.LiveLocalReplayViewFactory;
import com.zaldenex.moduleliveplayer.mvp.model.imodel.ILiveLocalReplayModel;
import com.zaldenex.moduleliveplayer.mvp.presenter.LiveLocalReplayPresenter;
import com.zaldenex.moduleliveplayer.mvp.view.activity.LiveLocalReplayActivity;
import com.zaldenex.moduleliveplayer.mvp.view.iview.ILiveLocalReplayView;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LiveLocalReplayActivityComponentImpl implements LiveLocalReplayActivityComponent {
  /**
   * These fields are filled only once, in initialize, and are never reassigned afterwards.
   */
  private Provider<ILiveLocalReplayView> liveLocalReplayView;

  private Provider<ILiveLocalReplayModel> liveLocalReplayModel;

  private Provider<LiveLocalReplayPresenter> liveLocalReplayPresenter;

  private LiveLocalReplayActivityComponentImpl(LiveLocalReplayActivityComponentBuilder builder) {
    initialize(builder);
  }

  public static LiveLocalReplayActivityComponentBuilder builder() {
    return new LiveLocalReplayActivityComponentBuilder();
  }

  private void initialize(final LiveLocalReplayActivityComponentBuilder builder) {
    this.liveLocalReplayView =
        DoubleCheck.provider(LiveLocalReplayViewFactory.create(builder.liveLocalReplayModule));
    this.liveLocalReplayModel =
        DoubleCheck.provider(LiveLocalReplayModelFactory.create(builder.liveLocalReplayModule));
    // This must follow the two assignments above, because it captures the liveLocalReplayView and
    // liveLocalReplayModel providers by reference.
    this.liveLocalReplayPresenter =
        DoubleCheck.provider(
            LiveLocalReplayPresenterFactory.create(
                builder.liveLocalReplayModule, liveLocalReplayView, liveLocalReplayModel));
  }

  @Override
  public void inject(LiveLocalReplayActivity activity) {
    injectLiveLocalReplayActivity(activity);
  }

  private LiveLocalReplayActivity injectLiveLocalReplayActivity(LiveLocalReplayActivity instance) {
    // Each call reads the same DoubleCheck provider, so injecting two activities with one
    // component would give both the same presenter.
    ActivityMembersInjector.setPresenter(instance, liveLocalReplayPresenter.get());
    return instance;
  }

  public static final class LiveLocalReplayActivityComponentBuilder {
    private LiveLocalReplayModule liveLocalReplayModule;

    private LiveLocalReplayActivityComponentBuilder() {}

    public LiveLocalReplayActivityComponent build() {
      // The module can only be null when setLiveLocalReplayModule was never called, because the
      // setter rejects null with checkNotNull.
      if (liveLocalReplayModule == null) {
        throw new IllegalStateException(LiveLocalReplayModule.class.getCanonicalName() + " must be set");
      }
      return new LiveLocalReplayActivityComponentImpl(this);
    }

    public LiveLocalReplayActivityComponentBuilder setLiveLocalReplayModule(LiveLocalReplayModule liveLocalReplayModule) {
      this.liveLocalReplayModule = Preconditions.checkNotNull(liveLocalReplayModule);
      return this;
    }
  }
}
