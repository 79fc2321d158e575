/*
 * Lazily loaded class-page fragment whose only setup is injecting its presenter through a Dagger
 * component built with a module wrapping this fragment as the view.
 */
package com.zaldenex.modulemyclass.mvp.view.fragment;

import com.calsalia.baseproject.base.BaseFragment;
import com.zaldenex.modulemyclass.R;
import com.zaldenex.modulemyclass.di.component.fragment.DaggerMyClassFragmentComponent;
import com.zaldenex.modulemyclass.di.myclass.module.MyClassModule;
import com.zaldenex.modulemyclass.mvp.presenter.MyClassPresenter;
import com.zaldenex.modulemyclass.mvp.view.iview.IMyClassView;

public class MyClassFragment extends BaseFragment<MyClassPresenter> implements IMyClassView {
    @Override
    protected boolean isLazyLoad() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_class;
    }

    /**
     * Injection runs here, so the presenter is set only once initData has run.
     */
    @Override
    protected void initData() {
       //绑定组件
          DaggerMyClassFragmentComponent.builder()
                  .setModule(new MyClassModule(this))
          .build().inject(this);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initListener() {

    }

}
