/*
 * Declares a fragment-scoped Dagger component, built from SettingModule, whose inject method fills
 * in a SettingFragment.
 */
package com.zaldenex.boaoclassroom.di.component.fragment;

import com.calsalia.easydev.di.scope.FragmentScope;
import com.zaldenex.boaoclassroom.di.fragment.SettingModule;
import com.zaldenex.boaoclassroom.mvp.view.fragment.SettingFragment;

import dagger.Component;

@FragmentScope
@Component(modules = {SettingModule.class})
public interface SettingFragmentComponent {
    void inject(SettingFragment fragment);
}
