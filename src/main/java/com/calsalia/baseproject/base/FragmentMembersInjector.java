/*
 * Fragment counterpart of ActivityMembersInjector. injectMembers goes through injectPresenter to
 * the static setPresenter, which assigns BaseFragment.presenter directly since both classes share
 * a package. create wraps a Provider in a new injector.
 */
package com.calsalia.baseproject.base;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fragment注入器
 */


@SuppressWarnings("unchecked")
public final class FragmentMembersInjector<P extends BasePresenter> implements MembersInjector<BaseFragment<P>> {
    private final Provider<P> presenterProvider;

    public FragmentMembersInjector(Provider<P> presenterProvider){
        this.presenterProvider = presenterProvider;
    }

    /**
     * 创建注入器
     */
    public static <P extends BasePresenter> MembersInjector<BaseFragment<P>> create(Provider<P> presenterProvider){
        return new FragmentMembersInjector<P>(presenterProvider);
    }

    @Override
    public void injectMembers(BaseFragment<P> instance) {
        injectPresenter(instance);
    }

    /**
     * The value from the Provider is stored without checks; BaseFragment null-checks presenter
     * before detaching it in onDestroy.
     */
    public void injectPresenter(BaseFragment<P> instance) {
        //从外部获取presenter，赋值给instance的presenter
        setPresenter(instance, presenterProvider.get());
    }

    /**
     * BaseFragment注入成员presenter
     */
    public static <P extends BasePresenter> void setPresenter(BaseFragment<P> instance, P presenter) {
        instance.presenter = presenter;
    }
}
