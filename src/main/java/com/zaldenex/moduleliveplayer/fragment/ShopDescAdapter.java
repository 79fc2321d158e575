/*
 * Renders a shop's description as a mix of text paragraphs and pictures, choosing each row's
 * layout from the item's type.
 */
package com.zaldenex.moduleliveplayer.fragment;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.calsalia.baseproject.view.recyclerview.CommonAdapter;
import com.calsalia.baseproject.view.recyclerview.MultiItemCommonAdapter;
import com.calsalia.easydev.AppHelper;
import com.zaldenex.baseservicemodel.liveplayer.bean.ShopDescItemBean;
import com.zaldenex.moduleliveplayer.R;

import java.util.List;

public class ShopDescAdapter extends MultiItemCommonAdapter<ShopDescItemBean> {


    public ShopDescAdapter(Context context,
                           List<ShopDescItemBean> data) {
        // The type support maps each bean to view type 1 or 2 and each view type to a layout, and
        // it is handed to MultiItemCommonAdapter.
        super(context, data, new MultiItemCommonAdapter.MultiItemTypeSupport<ShopDescItemBean>() {
            @Override
            public int getItemViewType(int position, ShopDescItemBean shopDescItemBean) {
                return viewTypeOf(position, shopDescItemBean);
            }

            @Override
            public int getLayoutId(int itemType) {
                // Type 2 gets the picture layout. Type 1, or any other number, gets the text
                // layout.
                return (itemType == 2) ? R.layout.item_shop_detail_pic : R.layout.item_shop_detail_txt;
            }

            // type "1" is text, anything else is a picture
            public int viewTypeOf(int position, ShopDescItemBean bean) {
                return (bean.getType().equals("1")) ? 1 : 2;
            }
        });
    }

    @Override
    public void convert(CommonAdapter.ViewHolder holder, ShopDescItemBean bean, int position) {

        // In convert, as in viewTypeOf, type "1" sets content as text. Every other type treats
        // content as an image url.
        String content = bean.getContent();

        // This branch must match viewTypeOf. A type-"1" bean was given the text layout, so only
        // that layout holds shop_detail_tv_txt, and every other type's layout holds
        // shop_detail_tv_pic.
        if (!bean.getType().equals("1")) {
            ImageView imgPic = holder.getView(R.id.shop_detail_tv_pic);
            if (null != content) {
                AppHelper.getImageLoader().loadNet(content, imgPic);
            }
        } else {
            TextView tvContent = holder.getView(R.id.shop_detail_tv_txt);
            if (null != content) {
                tvContent.setText(content);
            }
        }
    }
}
