/*
 * Binds one home-page carousel entry to its item view: initView finds the image view in the item
 * layout, and updateUI loads the entry's image URL into it through the app's shared image loader.
 */
package com.zaldenex.boaoclassroom.main;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.calsalia.easydev.AppHelper;
import com.zaldenex.baseservicemodel.main.bean.MainPageBannerBean;
import com.zaldenex.boaoclassroom.R;

/**
 * 用于适配首页轮播图
 */

public class BannerViewHolder extends Holder<MainPageBannerBean> {
    private Context context;
    private ImageView imageView;

    public BannerViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void initView(View itemView) {
        imageView = itemView.findViewById(R.id.item_img_banner);
    }

    @Override
    public void updateUI(MainPageBannerBean data) {
        // A null entry or a null URL is skipped, so the image view keeps whatever it showed
        // before.
        if (data != null) {
            String imgUrl = data.getImgUrl();
            if (imgUrl != null) {
                AppHelper.getImageLoader().loadNet(imgUrl, imageView);
            }
        }
    }
}
