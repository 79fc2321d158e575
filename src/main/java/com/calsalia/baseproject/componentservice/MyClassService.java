/*
 * Contract through which the my-courses module hands out its main fragment to other modules.
 */
package com.calsalia.baseproject.componentservice;

import com.calsalia.baseproject.base.BaseFragment;

/**
 * 我的课程模块对外提供的服务
 */
public interface MyClassService {
    BaseFragment getMyClassFragment();
}
