/*
 * Wraps the library's default EventBus for registering subscribers and for posting normal or
 * sticky events. An injected BusConfig decides whether a compile-time subscriber index is
 * installed. Every method except installIndex calls EventBus.getDefault(), so all BusManager
 * instances share one bus.
 */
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
        // register runs only when the object is not registered yet, and unregister only when it is,
        // so register and unregister mirror each other.
        if (!EventBus.getDefault().isRegistered(obj)) {
            EventBus.getDefault().register(obj);
        }
    }

    @Override
    public void unregister(Object obj) {
        if (EventBus.getDefault().isRegistered(obj)) {
            EventBus.getDefault().unregister(obj);
        }
    }

    @Override
    public void postEvent(Object obj) {
        EventBus.getDefault().post(obj);
    }

    @Override
    public void postStickyEvent(Object obj) {
        // A sticky post also keeps the event, so later subscribers and getStickyEvent can read the
        // last one of its type until removeStickyEvent drops it.
        EventBus.getDefault().postSticky(obj);
    }

    /**
     * 添加索引，利用编译时间获取注册中的类的注册信息（索引），其本身只维护了订阅者的类名及其中的订阅方法索引。
     * 对于普通注册，需要通过反射获取类及其中的所有方法，通过获取注解找到其中的订阅方法然后执行注册。
     * 如果将类及其订阅方法信息在编译期间就存好，方法注册的时候只需要将其便利存入就行了。
     */
    public void installIndex() {
        // The index is installed only when the switch is on and an index is set; otherwise the
        // default bus is built without one on first use. installDefaultEventBus only succeeds
        // before the default bus exists, so this must run before any other method here.
        if (config.isEnabled() && config.getSubscriberIndex() != null) {
            EventBus.builder().addIndex(config.getSubscriberIndex()).installDefaultEventBus();
        }
    }

    /**
     * The library allows this only from inside a subscriber that is handling this event on the
     * posting thread.
     */
    public void cancelEvent(Object obj) {
        EventBus.getDefault().cancelEventDelivery(obj);
    }

    public <T> T getStickyEvent(Class<T> eventType) {
        return EventBus.getDefault().getStickyEvent(eventType);
    }

    public void removeStickyEvent(Object event) {
        EventBus.getDefault().removeStickyEvent(event);
    }
}
