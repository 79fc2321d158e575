/*
 * Dagger MembersInjector that fills BaseActivity.presenter from a Provider. injectMembers
 * delegates to injectPresenter, which passes the provided value to the static setPresenter. That
 * helper writes the protected field directly, which compiles because both classes share a package.
 */
package com.calsalia.baseproject.base;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Activity注入器
 */


@SuppressWarnings("unchecked")
public final class ActivityMembersInjector<P extends BasePresenter> implements MembersInjector<BaseActivity<P>> {
    private final Provider<P> presenterProvider;

    public ActivityMembersInjector(Provider<P> presenterProvider) {
        this.presenterProvider = presenterProvider;
    }

    /**
     * 创建注入器
     */
    public static <P extends BasePresenter> MembersInjector<BaseActivity<P>> create(Provider<P> presenterProvider) {
        return new ActivityMembersInjector<P>(presenterProvider);
    }

    @Override
    public void injectMembers(BaseActivity<P> instance) {
        injectPresenter(instance);
    }

    /**
     * Asks the Provider on each injection, so whether activities share one presenter depends on
     * how the Provider is scoped.
     */
    public void injectPresenter(BaseActivity<P> instance) {
        //从外部获取presenter，赋值给instance，即BaseActivity成员presenter
        setPresenter(instance, presenterProvider.get());
    }

    /**
     * 注入BaseActivity成员presenter
     */

    public static <P extends BasePresenter> void setPresenter(BaseActivity<P> instance, P presenter) {
        instance.presenter = presenter;
    }
}
