/*
 * Declares a fragment-scoped Dagger component, built from SelectClassModule, whose only method
 * injects a SelectClassFragment.
 */
package com.zaldenex.boaoclassroom.di.component.fragment;

import com.calsalia.easydev.di.scope.FragmentScope;
import com.zaldenex.boaoclassroom.di.fragment.SelectClassModule;
import com.zaldenex.boaoclassroom.mvp.view.fragment.SelectClassFragment;

import dagger.Component;

@FragmentScope
@Component(modules = {SelectClassModule.class})
public interface SelectClassFragmentComponent {
    void inject(SelectClassFragment fragment);
}
