/*
 * Binds one shop per row. It loads the picture from its URL with the app's image loader, sets the
 * name and description, and formats the price label from the type code. Each field is written only
 * when it is non-null, and a null shop leaves the whole row untouched.
 */
package com.zaldenex.boaoclassroom.seclectclass;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.calsalia.baseproject.view.recyclerview.CommonAdapter;
import com.calsalia.easydev.AppHelper;
import com.zaldenex.baseservicemodel.main.bean.ShopBean;
import com.zaldenex.boaoclassroom.R;

import java.util.List;

public class ShopListAdapter extends CommonAdapter<ShopBean> {

    public ShopListAdapter(Context context, List<ShopBean> dataList) {
        super(context, R.layout.item_shop_list, dataList);
    }

    @Override
    public void convert(ViewHolder holder, ShopBean shopBean, int position) {
        ImageView shopPic = (ImageView) holder.getView(R.id.item_shop_list_img_shoppic);
        TextView shopName = (TextView) holder.getView(R.id.item_shop_list_tv_shopname);
        TextView shopDesc = (TextView) holder.getView(R.id.item_shop_list_tv_shopdesc);
        TextView shopPrice = (TextView) holder.getView(R.id.item_shop_list_tv_shopprice);
        if (shopBean != null) {
            String url = shopBean.getImgUrl();
            if (url != null) {
                AppHelper.getImageLoader().loadNet(url, shopPic);
            }
            String shopNameS = shopBean.getShopName();
            if (shopNameS != null) {
                shopName.setText(shopNameS);
            }
            String shopDescS = shopBean.getShopDesc();
            if (shopDescS != null) {
                shopDesc.setText(shopDescS);
            }
            // Type "1" shows a currency sign and the price in orange; for example, price 99 gives
            // "￥ 99". Types "2" and "3" both show the free label in blue. Any other value, or
            // null, leaves the price text and colour unchanged.
            String type = shopBean.getType();//1收费，2和3免费
            if (type != null) {
                if (type.equals("1")) {
                    shopPrice.setText("￥ " + shopBean.getShopPrice());
                    // The colour is resolved through the price view's own context.
                    shopPrice.setTextColor(shopPrice.getContext().getResources().getColor(R.color.textOrange));
                } else if (type.equals("2")) {
                    shopPrice.setText("免费");
                    shopPrice.setTextColor(shopPrice.getContext().getResources().getColor(R.color.textBlue));
                } else if (type.equals("3")) {
                    shopPrice.setText("免费");
                    shopPrice.setTextColor(shopPrice.getContext().getResources().getColor(R.color.textBlue));
                }
            }
        }
    }
}
