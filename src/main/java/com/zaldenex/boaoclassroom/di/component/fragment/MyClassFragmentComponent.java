/*
 * Declares a fragment-scoped Dagger component, built from MyClassModule, whose one inject method
 * fills in a MyClassFragment.
 */
package com.zaldenex.boaoclassroom.di.component.fragment;

import com.calsalia.easydev.di.scope.FragmentScope;
import com.zaldenex.boaoclassroom.di.fragment.MyClassModule;
import com.zaldenex.boaoclassroom.mvp.view.fragment.MyClassFragment;

import dagger.Component;

@FragmentScope
@Component(modules = {MyClassModule.class})
public interface MyClassFragmentComponent {
    void inject(MyClassFragment fragment);
}
