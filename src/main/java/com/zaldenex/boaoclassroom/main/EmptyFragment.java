/*
 * Placeholder page that only gives the base fragment its fragment_empty layout; it loads no data
 * and sets up no views or listeners.
 */
package com.zaldenex.boaoclassroom.main;

import com.calsalia.baseproject.base.BaseFragment;
import com.zaldenex.boaoclassroom.R;

/**
 * 空的Fragment，占位
 */

public class EmptyFragment extends BaseFragment {
    @Override
    protected boolean isLazyLoad() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_empty;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initListener() {

    }
}
