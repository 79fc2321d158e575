/*
 * Binds each second-level menu row by writing its title into the row's text view. A null title
 * leaves that text as it was. Rows use the item_select_class_secondary_menu layout, which is
 * passed to the base adapter.
 */
package com.zaldenex.boaoclassroom.seclectclass;

import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calsalia.baseproject.view.recyclerview.CommonAdapter;
import com.zaldenex.baseservicemodel.main.bean.SecondaryMenuBean;
import com.zaldenex.boaoclassroom.R;

import java.util.List;

public class SecondaryMenuAdapter extends CommonAdapter<SecondaryMenuBean> {
    public SecondaryMenuAdapter(Context context, List<SecondaryMenuBean> dataList) {
        super(context, R.layout.item_select_class_secondary_menu, dataList);
    }

    @Override
    public void convert(ViewHolder holder, SecondaryMenuBean secondaryMenuBean, int position) {
        TextView title = (TextView) holder.getView(R.id.secondary_menu_tv_title);
        RelativeLayout container = (RelativeLayout) holder.getView(R.id.secondary_menu_ll_item_container);
        String secondaryTitle = secondaryMenuBean.getTitle();
        if (secondaryTitle!=null){
            title.setText(secondaryMenuBean.getTitle());
        }
    }
}
