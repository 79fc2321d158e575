/*
 * Event bus abstraction: subscribers register and unregister, and events are posted either plain
 * or sticky.
 */
package com.calsalia.easydev.bus.support;

/**
 * 事件总线
 */
public interface IBusManager {
    void register(Object obj);

    void unregister(Object obj);

    void postEvent(Object obj);

    void postStickyEvent(Object obj);
}
