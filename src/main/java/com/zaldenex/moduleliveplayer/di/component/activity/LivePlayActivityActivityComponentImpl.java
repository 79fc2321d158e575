/*
 * Wires the live-play screen together. The builder requires a LivePlayActivityModule. Construction
 * runs initialize, which turns the module's view, model and presenter factories into cached
 * providers, with the view and model providers passed into the presenter factory. inject asks for
 * the presenter and stores it in the LivePlayActivity. Objects are created on demand, the first
 * time the presenter is requested, and are then kept for the life of this component.
 */
package com.zaldenex.moduleliveplayer.di.component.activity;

import com.calsalia.baseproject.base.ActivityMembersInjector;
import com.zaldenex.moduleliveplayer.di.activity.LivePlayActivityModelFactory;
import com.zaldenex.moduleliveplayer.di.activity.LivePlayActivityModule;
import com.zaldenex.moduleliveplayer.di.activity.LivePlayActivityPresenterFactory;
import com.zaldenex.moduleliveplayer.di.activity.LivePlayActivityViewFactory;
import com.zaldenex.moduleliveplayer.mvp.model.imodel.ILivePlayActivityModel;
import com.zaldenex.moduleliveplayer.mvp.presenter.LivePlayPresenter;
import com.zaldenex.moduleliveplayer.mvp.view.activity.LivePlayActivity;
import com.zaldenex.moduleliveplayer.mvp.view.iview.ILivePlayActivityView;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LivePlayActivityActivityComponentImpl implements LivePlayActivityActivityComponent {
  /**
   * The three providers share lifetime with the component, which gives them the component's
   * activity scope.
   */
  private Provider<ILivePlayActivityView> livePlayActivityView;

  private Provider<ILivePlayActivityModel> livePlayActivityModel;

  private Provider<LivePlayPresenter> livePlayActivityPresenter;

  private LivePlayActivityActivityComponentImpl(LivePlayActivityActivityComponentBuilder builder) {
    initialize(builder);
  }

  public static LivePlayActivityActivityComponentBuilder builder() {
    return new LivePlayActivityActivityComponentBuilder();
  }

  private void initialize(final LivePlayActivityActivityComponentBuilder builder) {
    this.livePlayActivityView =
        DoubleCheck.provider(LivePlayActivityViewFactory.create(builder.livePlayModule));
    this.livePlayActivityModel =
        DoubleCheck.provider(LivePlayActivityModelFactory.create(builder.livePlayModule));
    // The presenter provider is created last because it depends on the two providers built just
    // above; their order inside initialize cannot be swapped.
    this.livePlayActivityPresenter =
        DoubleCheck.provider(
            LivePlayActivityPresenterFactory.create(
                builder.livePlayModule, livePlayActivityView, livePlayActivityModel));
  }

  @Override
  public void inject(LivePlayActivity activity) {
    injectLivePlayActivity(activity);
  }

  private LivePlayActivity injectLivePlayActivity(LivePlayActivity instance) {
    // Nothing is built before this get(): constructing the component only creates the providers,
    // and the presenter comes into being here.
    ActivityMembersInjector.setPresenter(instance, livePlayActivityPresenter.get());
    return instance;
  }

  public static final class LivePlayActivityActivityComponentBuilder {
    private LivePlayActivityModule livePlayModule;

    private LivePlayActivityActivityComponentBuilder() {}

    public LivePlayActivityActivityComponent build() {
      // This is reached only when setLivePlayModule was skipped, since the setter throws a
      // NullPointerException on a null argument.
      if (livePlayModule == null) {
        throw new IllegalStateException(LivePlayActivityModule.class.getCanonicalName() + " must be set");
      }
      return new LivePlayActivityActivityComponentImpl(this);
    }

    public LivePlayActivityActivityComponentBuilder setLivePlayModule(LivePlayActivityModule livePlayModule) {
      this.livePlayModule = Preconditions.checkNotNull(livePlayModule);
      return this;
    }
  }
}
