/*
 * Binds each OrderBean to one row of the item_order_list layout for a CommonAdapter-based list,
 * writing the shop name, the order number after a fixed label and the pay time into three
 * TextViews.
 */
package com.zaldenex.boaoclassroom.setting;

import android.content.Context;
import android.widget.TextView;

import com.calsalia.baseproject.view.recyclerview.CommonAdapter;
import com.zaldenex.baseservicemodel.main.bean.OrderBean;
import com.zaldenex.boaoclassroom.R;

import java.util.List;

public class OrderListAdapter extends CommonAdapter<OrderBean> {
    public OrderListAdapter(Context context, List<OrderBean> datas) {
        super(context, R.layout.item_order_list, datas);
    }

    @Override
    public void convert(CommonAdapter.ViewHolder holder, OrderBean item, int position) {
        TextView itemOrderShopName = (TextView) holder.getView(R.id.item_order_shop_name);
        TextView itemOrderOrderNum = (TextView) holder.getView(R.id.item_order_order_num);
        TextView itemOrderPayTime = (TextView) holder.getView(R.id.item_order_pay_time);
        // A null item or a null field skips that write, so the view keeps whatever text it held
        // before; for example, a bean with only an order number of "A1" sets just that row's
        // number label.
        if(item!=null){
            if(item.getShopnName()!=null){
                itemOrderShopName.setText(item.getShopnName());
            }
            if(item.getOrderNum()!=null){
                itemOrderOrderNum.setText("订单号："+item.getOrderNum());
            }
            if(item.getPayTime()!=null){
                itemOrderPayTime.setText(item.getPayTime());
            }
        }

    }
}
