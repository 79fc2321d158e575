/*
 * IImageManager backed by Glide; loadNet starts an asynchronous load of the URL into the view,
 * using the view's context.
 */
package com.calsalia.easydev.image;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.calsalia.easydev.image.support.IImageManager;

/**
 * 通过Glide加载图片
 */
public class ImageManager implements IImageManager {

    @Override
    public void loadNet(String url, ImageView imageView) {
        Glide.with(imageView.getContext()).load(url).into(imageView);
    }
}
