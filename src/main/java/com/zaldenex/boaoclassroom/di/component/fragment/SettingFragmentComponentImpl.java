/*
 * Builds the settings component from Dagger providers. A SettingModule must be set on the builder,
 * and the constructor wraps the module's view, model and presenter factories in providers that
 * cache their first result. inject gives that presenter to the fragment. The presenter is built
 * from the same view and model providers, so one component instance holds a single presenter, view
 * and model.
 */
package com.zaldenex.boaoclassroom.di.component.fragment;

import com.calsalia.baseproject.base.FragmentMembersInjector;
import com.zaldenex.boaoclassroom.di.fragment.SettingModelFactory;
import com.zaldenex.boaoclassroom.di.fragment.SettingModule;
import com.zaldenex.boaoclassroom.di.fragment.SettingPresenterFactory;
import com.zaldenex.boaoclassroom.di.fragment.SettingViewFactory;
import com.zaldenex.boaoclassroom.mvp.model.imodel.ISettingModel;
import com.zaldenex.boaoclassroom.mvp.presenter.SettingPresenter;
import com.zaldenex.boaoclassroom.mvp.view.fragment.SettingFragment;
import com.zaldenex.boaoclassroom.mvp.view.iview.ISettingView;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SettingFragmentComponentImpl implements SettingFragmentComponent {
    /**
     * With DoubleCheck, each provider creates its value on the first get() and returns that same
     * instance on every later get().
     */
    private Provider<ISettingView> settingView;

    private Provider<ISettingModel> settingModel;

    private Provider<SettingPresenter> settingPresenter;

    private SettingFragmentComponentImpl(SettingFragmentComponentBuilder builder) {
        initialize(builder);
    }

    public static SettingFragmentComponentBuilder builder() {
        return new SettingFragmentComponentBuilder();
    }

    /**
     * settingView and settingModel are set before the presenter factory because it is passed both
     * fields; in the reverse order it would get null providers.
     */
    private void initialize(SettingFragmentComponentBuilder builder) {
        this.settingView = DoubleCheck.provider(SettingViewFactory.create(builder.settingModule));

        this.settingModel =
                DoubleCheck.provider(SettingModelFactory.create(builder.settingModule));

        this.settingPresenter =
                DoubleCheck.provider(
                        SettingPresenterFactory.create(
                                builder.settingModule, settingView, settingModel));
    }

    @Override
    public void inject(SettingFragment fragment) {
        injectFragment(fragment);
    }

    private SettingFragment injectFragment(SettingFragment instance) {
        // The presenter is created on the first call and then reused for any further fragment
        // injected by this component.
        FragmentMembersInjector.setPresenter(instance, settingPresenter.get());
        return instance;
    }

    public static final class SettingFragmentComponentBuilder {
        private SettingModule settingModule;

        private SettingFragmentComponentBuilder() {}

        public SettingFragmentComponent build() {
            // build refuses to run without a module and throws IllegalStateException naming the
            // module class.
            if (settingModule == null) {
                throw new IllegalStateException(SettingModule.class.getCanonicalName() + " must be set");
            }
            return new SettingFragmentComponentImpl(this);
        }

        public SettingFragmentComponentBuilder setSettingModule(SettingModule settingModule) {
            // A null module fails here with NullPointerException, so build never sees a null it
            // did not reject.
            this.settingModule = Preconditions.checkNotNull(settingModule);
            return this;
        }
    }
}
