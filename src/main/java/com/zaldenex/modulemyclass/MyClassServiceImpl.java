/*
 * Implements MyClassService by creating a new MyClassFragment on each call, so every caller gets
 * its own fragment instance.
 */
package com.zaldenex.modulemyclass;

import com.calsalia.baseproject.base.BaseFragment;
import com.calsalia.baseproject.componentservice.MyClassService;
import com.zaldenex.modulemyclass.mvp.view.fragment.MyClassFragment;

/**
 * 我的课程接口的实现类
 */

public class MyClassServiceImpl implements MyClassService {
    @Override
    public BaseFragment getMyClassFragment() {
        return new MyClassFragment();
    }
}
