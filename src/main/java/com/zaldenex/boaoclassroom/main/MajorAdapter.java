/*
 * Fills each item_major row with one ShopBean: convert hands every row to bindItem, which first
 * styles the cell frame by position, then loads the picture, shows the shop name and sets the
 * price text and color from the item's type code.
 */
package com.zaldenex.boaoclassroom.main;

import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calsalia.baseproject.view.MenuBar;
import com.calsalia.easydev.AppHelper;
import com.zaldenex.baseservicemodel.main.bean.ShopBean;
import com.zaldenex.boaoclassroom.R;

import java.util.List;

/**
 *
 * 专业适配器
 */

public class MajorAdapter extends BaseQuickAdapter<ShopBean, BaseViewHolder>{
    public MajorAdapter(@Nullable List<ShopBean> data) {
        super(R.layout.item_major, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ShopBean item) {
        bindItem(helper, item);
    }

    protected void bindItem(BaseViewHolder helper, ShopBean i) {

        LinearLayout llContainer = helper.getView(R.id.item_major_ll_container);

        ImageView imageView = helper.getView(R.id.item_major_img_shoppic);
        TextView textView = helper.getView(R.id.item_major_tv_shoptitle);
        TextView textPrice = helper.getView(R.id.item_major_tv_shopprice);

        // Odd positions get the left-border background with 5 dp left and 3 dp right padding, even
        // ones the right-border background with 3 dp and 6 dp; top padding is 1 raw pixel, not dp,
        // so position 3 gets the left-border frame.
        int position = helper.getPosition();
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
        if (position % 2 == 1) {
            llContainer.setBackground(mContext.getResources().getDrawable(R.drawable.base_border_item_left));
            llContainer.setPadding(MenuBar.dp2px(mContext, 5f), 1, MenuBar.dp2px(mContext, 3f), 0);
        } else {
            llContainer.setBackground(mContext.getResources().getDrawable(R.drawable.base_border_item_right));
            llContainer.setPadding(MenuBar.dp2px(mContext, 3f), 1, MenuBar.dp2px(mContext, 6f), 0);
        }

        // The frame is styled before this check, so a null item still gets its border but keeps
        // the old image and text.
        if (i == null) {
            return;
        }

        String pic = i.getImgUrl();
        if (pic != null) {
            AppHelper.getImageLoader().loadNet(pic, imageView);
        }

        String title = i.getShopName();
        if (title != null) {
            textView.setText(title);
        }

        String type = i.getType();
        // Type "1" shows the price in orange, "2" and "3" clear it and turn it blue, and any other
        // or null type leaves the price view as it was last set.
        if (type != null) {
            if (type.equals("1")) {
                textPrice.setText(i.getShopPrice() + "");
                textPrice.setTextColor(textPrice.getContext().getResources().getColor(R.color.textOrange));
            } else if (type.equals("2")) {
                textPrice.setText("");
                textPrice.setTextColor(textPrice.getContext().getResources().getColor(R.color.textBlue));
            } else if (type.equals("3")) {
                textPrice.setText("");
                textPrice.setTextColor(textPrice.getContext().getResources().getColor(R.color.textBlue));
            }
        }

    }
}
