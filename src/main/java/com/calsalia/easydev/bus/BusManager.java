package com.calsalia.easydev.bus;

import com.calsalia.easydev.bus.support.IBusManager;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.greenrobot.eventbus.EventBus;

@Singleton
public class BusManager implements IBusManager {
    @Inject
    BusConfig config;

    @Inject
    public BusManager() {
    }

    @Override
    public void register(Object obj) {
        // a(obj) runs only when b(obj) is false, and unregister calls c(obj) only when it is true,
        // so register and unregister mirror each other.
        if (!EventBus.a().b(obj)) {
            EventBus.a().a(obj);
        }
    }

    @Override
    public void unregister(Object obj) {
        if (EventBus.a().b(obj)) {
            EventBus.a().c(obj);
        }
    }

    @Override
    public void postEvent(Object obj) {
        EventBus.a().d(obj);
    }

    @Override
    public void postStickyEvent(Object obj) {
        EventBus.a().f(obj);
    }

    /**
     * 添加索引，利用编译时间获取注册中的类的注册信息（索引），其本身只维护了订阅者的类名及其中的订阅方法索引。
     * 对于普通注册，需要通过反射获取类及其中的所有方法，通过获取注解找到其中的订阅方法然后执行注册。
     * 如果将类及其订阅方法信息在编译期间就存好，方法注册的时候只需要将其便利存入就行了。
     */
    public void installIndex() {
        // Does nothing unless enabled and an index is set. config must be injected first,
        // otherwise this line throws NullPointerException.
        if (config.isEnabled() && config.getSubscriberIndex() != null) {
            EventBus.b().a(config.getSubscriberIndex()).a();
        }
    }

    public void cancelEvent(Object obj) {
        EventBus.a().e(obj);
    }

    public <T> T getStickyEvent(Class<T> eventType) {
        return EventBus.a().a(eventType);
    }

    public void removeStickyEvent(Object event) {
        EventBus.a().g(event);
    }
}
