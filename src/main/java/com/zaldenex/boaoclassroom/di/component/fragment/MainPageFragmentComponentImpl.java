/*
 * Builds the main page component from Dagger providers. A builder must be given a MainPageModule,
 * and the constructor turns the module's view, model and presenter factories into caching
 * providers. inject then hands the presenter to a fragment. The presenter factory receives the
 * view and model providers, so one component instance always uses one presenter, view and model.
 */
package com.zaldenex.boaoclassroom.di.component.fragment;

import com.calsalia.baseproject.base.FragmentMembersInjector;
import com.zaldenex.boaoclassroom.di.fragment.MainPageModelFactory;
import com.zaldenex.boaoclassroom.di.fragment.MainPageModule;
import com.zaldenex.boaoclassroom.di.fragment.MainPagePresenterFactory;
import com.zaldenex.boaoclassroom.di.fragment.MainPageViewFactory;
import com.zaldenex.boaoclassroom.mvp.model.imodel.IMainPageModel;
import com.zaldenex.boaoclassroom.mvp.presenter.MainPagePresenter;
import com.zaldenex.boaoclassroom.mvp.view.fragment.MainPageFragment;
import com.zaldenex.boaoclassroom.mvp.view.iview.IMainPageView;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MainPageFragmentComponentImpl implements MainPageFragmentComponent {
    /**
     * Each provider is wrapped in DoubleCheck, so the first get() creates the value and every
     * later get() returns that same instance.
     */
    private Provider<IMainPageView> mainPageView;

    private Provider<IMainPageModel> mainPageModel;

    private Provider<MainPagePresenter> mainPagePresenter;

    private MainPageFragmentComponentImpl(MainPageFragmentComponentBuilder builder) {
        initialize(builder);
    }

    public static MainPageFragmentComponentBuilder builder() {
        return new MainPageFragmentComponentBuilder();
    }

    /**
     * The view and model fields must be assigned before the presenter factory is created, because
     * it is passed those fields; in the reverse order it would receive null providers.
     */
    private void initialize(MainPageFragmentComponentBuilder builder) {
        this.mainPageView =
                DoubleCheck.provider(
                        MainPageViewFactory.create(builder.mainPageModule));

        this.mainPageModel =
                DoubleCheck.provider(
                        MainPageModelFactory.create(builder.mainPageModule));

        this.mainPagePresenter =
                DoubleCheck.provider(
                        MainPagePresenterFactory.create(
                                builder.mainPageModule, mainPageView, mainPageModel));
    }

    @Override
    public void inject(MainPageFragment fragment) {
        injectFragment(fragment);
    }

    private MainPageFragment injectFragment(MainPageFragment instance) {
        // The first get() builds the presenter; later inject calls on the same component, even for
        // another fragment, reuse that instance.
        FragmentMembersInjector.setPresenter(instance, mainPagePresenter.get());
        return instance;
    }

    public static final class MainPageFragmentComponentBuilder {
        private MainPageModule mainPageModule;

        private MainPageFragmentComponentBuilder() {
        }

        public MainPageFragmentComponent build() {
            // Every factory needs the module, so build fails at once with an IllegalStateException
            // that names the missing module class.
            if (mainPageModule == null) {
                throw new IllegalStateException(MainPageModule.class.getCanonicalName() + " must be set");
            }
            return new MainPageFragmentComponentImpl(this);
        }

        public MainPageFragmentComponentBuilder setMainPageModule(MainPageModule mainPageModule) {
            // checkNotNull throws NullPointerException for a null argument, so a module stored
            // here is never null.
            this.mainPageModule = Preconditions.checkNotNull(mainPageModule);
            return this;
        }
    }
}
