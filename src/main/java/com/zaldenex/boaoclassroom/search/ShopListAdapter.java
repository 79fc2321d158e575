/*
 * Binds one shop row: an image loaded from its URL through the app's image loader, the name, the
 * description, and a price label whose text and colour depend on the shop's type string. A null
 * field is skipped, and the matching view keeps whatever it showed before.
 */
package com.zaldenex.boaoclassroom.search;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.calsalia.baseproject.view.recyclerview.CommonAdapter;
import com.calsalia.easydev.AppHelper;
import com.zaldenex.baseservicemodel.main.bean.ShopBean;
import com.zaldenex.boaoclassroom.R;

import java.util.List;

public class ShopListAdapter extends CommonAdapter<ShopBean> {

    public ShopListAdapter(Context context, List<ShopBean> datas) {
        super(context, R.layout.item_shop_list, datas);
    }

    @Override
    public void convert(ViewHolder holder, ShopBean shopBean, int position) {
        ImageView shopImg = holder.getView(R.id.item_shop_list_img_shoppic);
        TextView shopName = holder.getView(R.id.item_shop_list_tv_shopname);
        TextView shopDesc = holder.getView(R.id.item_shop_list_tv_shopdesc);
        TextView shopPrice = holder.getView(R.id.item_shop_list_tv_shopprice);
        if (shopBean != null){
            String imgUrl = shopBean.getImgUrl();
            if (imgUrl != null){
                // Only a non-null URL is loaded; otherwise the image view is not cleared.
                AppHelper.getImageLoader().loadNet(imgUrl, shopImg);
            }
            String shopName2 = shopBean.getShopName();
            if (shopName2 != null){
                shopName.setText(shopName2);
            }
            String shopDesc2 = shopBean.getShopDesc();
            if (shopDesc2 != null){
                shopDesc.setText(shopDesc2);
            }
            // Type "1" shows "￥ " followed by whatever getShopPrice returns, in orange; types "2"
            // and "3" both show 免费 in blue; any other or null type leaves the price view
            // unchanged.
            String type = shopBean.getType();
            if (type != null){
                if (type.equals("1")){
                    shopPrice.setText("￥ " + shopBean.getShopPrice());
                    shopPrice.setTextColor(shopPrice.getContext().getResources().getColor(R.color.textOrange));
                }else if (type.equals("2")){
                    shopPrice.setText("免费");
                    shopPrice.setTextColor(shopPrice.getContext().getResources().getColor(R.color.textBlue));
                }else if (type.equals("3")){
                    shopPrice.setText("免费");
                    shopPrice.setTextColor(shopPrice.getContext().getResources().getColor(R.color.textBlue));
                }
            }
        }
    }
}
