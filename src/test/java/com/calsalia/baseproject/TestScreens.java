/*
 * Tests read the calls lists to check which init hooks the base classes invoke and in what order,
 * since each hook appends its own name. The layout ids returned are existing library resources,
 * which gives the base classes a valid layout to use. Page also turns the base fragment's
 * protected loading-dialog helpers into public methods that tests can call.
 */
package com.calsalia.baseproject;

import android.os.Bundle;

import com.calsalia.baseproject.base.BaseActivity;
import com.calsalia.baseproject.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Plain subclasses of the base screens, recording what the base classes call.
 */
public class TestScreens {

    public static class Screen extends BaseActivity {
        public final List<String> calls = new ArrayList<>();

        @Override
        protected int getLayoutId() {
            // Any existing layout will do here, because none of the recording hooks look up views
            // in it.
            return R.layout.base_layout_title_bar;
        }

        @Override
        protected void initView(Bundle savedInstanceState) {
            calls.add("initView");
        }

        @Override
        protected void initData(Bundle savedInstanceState) {
            calls.add("initData");
        }

        @Override
        protected boolean isSecureWindow() {
            // Opts this screen out of the base class's secure-window behaviour.
            return false;
        }

        @Override
        protected void initListener() {
            calls.add("initListener");
        }
    }

    public static class Page extends BaseFragment {
        public final List<String> calls = new ArrayList<>();

        @Override
        protected boolean isLazyLoad() {
            // Lazy loading is on, so the base fragment decides when initData runs; tests compare
            // calls against that timing.
            return true;
        }

        @Override
        protected int getLayoutId() {
            return R.layout.base_layout_load_no_data_view;
        }

        @Override
        protected void initData() {
            calls.add("initData");
        }

        @Override
        protected void initView() {
            calls.add("initView");
        }

        @Override
        protected void initListener() {
            calls.add("initListener");
        }

        public void showLoadingDialog(String message) {
            // Passes the fragment's own context, because the base helper takes a Context argument.
            showLoadingDialog(getContext(), message);
        }

        public void hideLoading2() {
            hideLoadingDialog();
        }
    }
}
