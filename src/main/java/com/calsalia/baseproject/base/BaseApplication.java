package com.calsalia.baseproject.base;

import android.app.Application;

/**
 * 模块单独运行时的Application基类
 */
public class BaseApplication extends Application {
}
