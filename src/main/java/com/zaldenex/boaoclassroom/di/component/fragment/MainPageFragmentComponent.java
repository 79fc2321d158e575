/*
 * Declares a fragment-scoped Dagger component, built from MainPageModule, whose single inject
 * method fills in a MainPageFragment.
 */
package com.zaldenex.boaoclassroom.di.component.fragment;

import com.calsalia.easydev.di.scope.FragmentScope;
import com.zaldenex.boaoclassroom.di.fragment.MainPageModule;
import com.zaldenex.boaoclassroom.mvp.view.fragment.MainPageFragment;

import dagger.Component;

@FragmentScope
@Component(modules = {MainPageModule.class})
public interface MainPageFragmentComponent {
    void inject(MainPageFragment fragment);
}
