package com.calsalia.easydev.image.support;

import android.widget.ImageView;

/**
 * 图片加载
 */
public interface IImageManager {
    /**
     * 加载网络图片到ImageView
     */
    void loadNet(String url, ImageView imageView);
}
