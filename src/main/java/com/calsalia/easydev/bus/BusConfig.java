/*
 * Holds the two settings BusManager reads in installIndex: an on/off switch and an optional
 * compile-time subscriber index. Both setters return this, so calls can be chained.
 */
package com.calsalia.easydev.bus;

import org.greenrobot.eventbus.meta.SubscriberInfoIndex;

public class BusConfig {
    private boolean enabled;
    private SubscriberInfoIndex subscriberIndex;//根据注册编译时间获取的索引信息，作用是保存订阅者注册信息

    public BusConfig setSubscriberIndex(SubscriberInfoIndex subscriberIndex) {
        this.subscriberIndex = subscriberIndex;
        return this;
    }

    public BusConfig setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    protected SubscriberInfoIndex getSubscriberIndex() {
        return subscriberIndex;
    }

    protected boolean isEnabled() {
        return enabled;
    }
}
