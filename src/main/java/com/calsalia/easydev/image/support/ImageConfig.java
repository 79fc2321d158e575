/*
 * Chainable holder for an enabled flag; setEnabled returns this for chaining.
 */
package com.calsalia.easydev.image.support;

/**
 * 图片加载配置
 */
public class ImageConfig {
    private boolean enabled;

    public ImageConfig setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }
}
