/*
 * Declares the fragment-scoped component that injects a MyClassFragment from the bindings in
 * MyClassModule; DaggerMyClassFragmentComponent implements it.
 */
package com.zaldenex.modulemyclass.di.component.fragment;

import com.calsalia.easydev.di.scope.FragmentScope;
import com.zaldenex.modulemyclass.di.myclass.module.MyClassModule;
import com.zaldenex.modulemyclass.mvp.view.fragment.MyClassFragment;

import dagger.Component;

@FragmentScope
@Component(modules = MyClassModule.class)
public interface MyClassFragmentComponent {
    void inject(MyClassFragment myClassFragment);
}
