/*
 * Builds the class-selection component from Dagger providers. The builder requires a
 * SelectClassModule. initialize turns that module's view, model and presenter factories into
 * providers that each create their value once. Injecting a fragment sets the presenter on it. The
 * presenter provider is constructed from the view and model providers, so every injection through
 * one component shares the same presenter, view and model.
 */
package com.zaldenex.boaoclassroom.di.component.fragment;

import com.calsalia.baseproject.base.FragmentMembersInjector;
import com.zaldenex.boaoclassroom.di.fragment.SelectClassModelFactory;
import com.zaldenex.boaoclassroom.di.fragment.SelectClassModule;
import com.zaldenex.boaoclassroom.di.fragment.SelectClassPresenterFactory;
import com.zaldenex.boaoclassroom.di.fragment.SelectClassViewFactory;
import com.zaldenex.boaoclassroom.mvp.model.imodel.ISelectClassModel;
import com.zaldenex.boaoclassroom.mvp.presenter.SelectClassPresenter;
import com.zaldenex.boaoclassroom.mvp.view.fragment.SelectClassFragment;
import com.zaldenex.boaoclassroom.mvp.view.iview.ISelectClassView;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SelectClassFragmentComponentImpl implements SelectClassFragmentComponent {
    /**
     * The providers are wrapped with DoubleCheck, so each value is created on its first get() and
     * the same instance is returned from then on.
     */
    private Provider<ISelectClassView> selectClassView;

    private Provider<ISelectClassModel> selectClassModel;

    private Provider<SelectClassPresenter> selectClassPresenter;

    private SelectClassFragmentComponentImpl(SelectClassFragmentComponentBuilder builder) {
        initialize(builder);
    }

    public static SelectClassFragmentComponentBuilder builder() {
        return new SelectClassFragmentComponentBuilder();
    }

    /**
     * The order matters: the presenter factory is given selectClassView and selectClassModel,
     * which would still be null if it were created first.
     */
    private void initialize(SelectClassFragmentComponentBuilder builder) {
        this.selectClassView =
                DoubleCheck.provider(SelectClassViewFactory.create(builder.selectClassModule));

        this.selectClassModel =
                DoubleCheck.provider(SelectClassModelFactory.create(builder.selectClassModule));

        this.selectClassPresenter =
                DoubleCheck.provider(
                        SelectClassPresenterFactory.create(
                                builder.selectClassModule, selectClassView, selectClassModel));
    }

    @Override
    public void inject(SelectClassFragment fragment) {
        injectFragment(fragment);
    }

    private SelectClassFragment injectFragment(SelectClassFragment instance) {
        // The first get() builds the presenter, and any later inject on this component hands over
        // the identical instance.
        FragmentMembersInjector.setPresenter(instance, selectClassPresenter.get());
        return instance;
    }

    public static final class SelectClassFragmentComponentBuilder {
        private SelectClassModule selectClassModule;

        private SelectClassFragmentComponentBuilder() {}

        public SelectClassFragmentComponent build() {
            // Without a module there is nothing to create the factories from, so build stops with
            // an IllegalStateException naming the module class.
            if (selectClassModule == null) {
                throw new IllegalStateException(SelectClassModule.class.getCanonicalName() + " must be set");
            }
            return new SelectClassFragmentComponentImpl(this);
        }

        public SelectClassFragmentComponentBuilder setSelectClassModule(
                SelectClassModule selectClassModule) {
            // checkNotNull throws NullPointerException on null, so the field holds either nothing
            // yet or a real module.
            this.selectClassModule = Preconditions.checkNotNull(selectClassModule);
            return this;
        }
    }
}
