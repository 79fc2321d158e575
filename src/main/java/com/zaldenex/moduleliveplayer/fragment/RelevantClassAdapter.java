/*
 * Binds each ShopBean to a related-course row: a picture loaded from a URL, the name, the
 * description, and a price label whose text and color depend on the bean's type.
 * RelevantClassFragment supplies the list and handles row clicks.
 */
package com.zaldenex.moduleliveplayer.fragment;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.calsalia.baseproject.view.recyclerview.CommonAdapter;
import com.calsalia.easydev.AppHelper;
import com.zaldenex.baseservicemodel.main.bean.ShopBean;
import com.zaldenex.moduleliveplayer.R;

import java.util.List;

public class RelevantClassAdapter extends CommonAdapter<ShopBean> {


    public RelevantClassAdapter(Context context,List<ShopBean> data) {
        super(context, R.layout.item_shop_relevant_calss,data);
    }

    @Override
    public void convert(CommonAdapter.ViewHolder holder, ShopBean bean, int position) {
        ImageView imgPic = holder.getView(R.id.item_relevant_img_shoppic);
        TextView tvName = holder.getView(R.id.item_relevant_tv_shopname);
        TextView tvDesc = holder.getView(R.id.item_relevant_tv_shopdesc);
        TextView tvPrice = holder.getView(R.id.item_relevant_tv_shopprice);
        if (null == bean) {
            return;
        }
        String url = bean.getImgUrl();
        // A null URL skips the load and leaves the image view as it was.
        if (null != url) {
            AppHelper.getImageLoader().loadNet(url,imgPic);
        }
        String name = bean.getShopName();
        // Name and description are set to empty when null, so a recycled row never keeps the
        // previous shop's text.
        if (null != name) {
            tvName.setText(name);
        } else {
            tvName.setText("");
        }
        String desc = bean.getShopDesc();
        if (null != desc) {
            tvDesc.setText(desc);
        } else {
            tvDesc.setText("");
        }
        // Type "1" is paid and shows an orange price with the yuan sign, e.g. "￥ 99". Types "2"
        // and "3" both show 免费 in blue. Any other type, or null, leaves the price text empty.
        String type = bean.getType();
        // Clearing first means an unrecognized type wipes any price left on a recycled row.
        tvPrice.setText("");
        if (null != type) {
            if (type.equals("1")) {
                // getShopPrice is appended as returned, with no formatting, so a price of 99.5
                // shows as "￥ 99.5".
                tvPrice.setText("￥ " + bean.getShopPrice());
                tvPrice.setTextColor(tvPrice.getContext().getResources().getColor(R.color.textOrange));

            } else if (type.equals("2")) {
                tvPrice.setText("免费");
                tvPrice.setTextColor(tvPrice.getContext().getResources().getColor(R.color.textBlue));

            } else if (type.equals("3")) {
                tvPrice.setText("免费");
                tvPrice.setTextColor(tvPrice.getContext().getResources().getColor(R.color.textBlue));

            }
        }

    }
}
