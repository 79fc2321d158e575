/*
 * Builds the class page component from Dagger providers. A MyClassModule must be set on the
 * builder before build, and initialize wraps the module's view, model and presenter factories in
 * caching providers. inject passes the resulting presenter to the fragment. Because the presenter
 * is built from the shared view and model providers, one component instance keeps a single
 * presenter, view and model.
 */
package com.zaldenex.boaoclassroom.di.component.fragment;

import com.calsalia.baseproject.base.FragmentMembersInjector;
import com.zaldenex.boaoclassroom.di.fragment.MyClassModelFactory;
import com.zaldenex.boaoclassroom.di.fragment.MyClassModule;
import com.zaldenex.boaoclassroom.di.fragment.MyClassPresenterFactory;
import com.zaldenex.boaoclassroom.di.fragment.MyClassViewFactory;
import com.zaldenex.boaoclassroom.mvp.model.imodel.IMyClassModel;
import com.zaldenex.boaoclassroom.mvp.presenter.MyClassPresenter;
import com.zaldenex.boaoclassroom.mvp.view.fragment.MyClassFragment;
import com.zaldenex.boaoclassroom.mvp.view.iview.IMyClassView;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MyClassFragmentComponentImpl implements MyClassFragmentComponent {
    /**
     * DoubleCheck makes each provider create its value on the first get() and return that cached
     * value afterwards.
     */
    private Provider<IMyClassView> myClassView;

    private Provider<IMyClassModel> myClassModel;

    private Provider<MyClassPresenter> myClassPresenter;

    private MyClassFragmentComponentImpl(MyClassFragmentComponentBuilder builder) {
        initialize(builder);
    }

    public static MyClassFragmentComponentBuilder builder() {
        return new MyClassFragmentComponentBuilder();
    }

    /**
     * The presenter factory takes the view and model fields as arguments, so those two must be
     * assigned first or it would get null.
     */
    private void initialize(MyClassFragmentComponentBuilder builder) {
        this.myClassView = DoubleCheck.provider(MyClassViewFactory.create(builder.myClassModule));

        this.myClassModel = DoubleCheck.provider(MyClassModelFactory.create(builder.myClassModule));

        this.myClassPresenter =
                DoubleCheck.provider(
                        MyClassPresenterFactory.create(
                                builder.myClassModule, myClassView, myClassModel));
    }

    @Override
    public void inject(MyClassFragment fragment) {
        injectFragment(fragment);
    }

    private MyClassFragment injectFragment(MyClassFragment instance) {
        // The presenter is created on the first call and shared by every later injection through
        // this component.
        FragmentMembersInjector.setPresenter(instance, myClassPresenter.get());
        return instance;
    }

    public static final class MyClassFragmentComponentBuilder {
        private MyClassModule myClassModule;

        private MyClassFragmentComponentBuilder() {}

        public MyClassFragmentComponent build() {
            // A missing module would leave the factories without a source, so build throws
            // IllegalStateException with the module's class name.
            if (myClassModule == null) {
                throw new IllegalStateException(MyClassModule.class.getCanonicalName() + " must be set");
            }
            return new MyClassFragmentComponentImpl(this);
        }

        public MyClassFragmentComponentBuilder setMyClassModule(MyClassModule myClassModule) {
            // A null module is rejected here with NullPointerException rather than surfacing later
            // during build.
            this.myClassModule = Preconditions.checkNotNull(myClassModule);
            return this;
        }
    }
}
