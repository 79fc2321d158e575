/*
 * Binds the first-level menu rows and keeps one of them selected: that row gets a white background
 * and the others are grey. A click does not call the listener directly. It stores the clicked
 * position and rebinds every row, and binding the selected row passes its secondary menu list to
 * the listener. Because this happens inside convert, the listener fires again each time the
 * selected row is rebound.
 */
package com.zaldenex.boaoclassroom.seclectclass;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calsalia.baseproject.view.recyclerview.CommonAdapter;
import com.zaldenex.baseservicemodel.main.bean.FirstMenuBean;
import com.zaldenex.baseservicemodel.main.bean.SecondaryMenuBean;
import com.zaldenex.boaoclassroom.R;

import java.util.List;

public class FirstMenuAdapter extends CommonAdapter<FirstMenuBean> {

    /**
     * Starts at 0, so the first row is selected and reported on the first bind.
     */
    private int selectedPosition=0;

    private MenuSeclectListener menuSeclectListener;


    public FirstMenuAdapter(Context context, List<FirstMenuBean> dataList,MenuSeclectListener menuSeclectListener) {
        super(context, R.layout.item_select_class_first_menu, dataList);
        this.menuSeclectListener = menuSeclectListener;
    }

    @Override
    public void convert(ViewHolder holder, FirstMenuBean firstMenuBean, final int position) {
        TextView title = (TextView) holder.getView(R.id.first_menu_tv_title);
        LinearLayout container = (LinearLayout) holder.getView(R.id.first_menu_ll_item_container);
        String firstMenuTitle = firstMenuBean.getTitle();
        if (firstMenuTitle!=null){
            title.setText(firstMenuTitle);
        }

        if (position==selectedPosition){
            container.setBackgroundColor(context.getResources().getColor(android.R.color.white));
            // Skips the callback when there is no listener or when the row has no secondary list.
            if (menuSeclectListener!=null&&firstMenuBean!=null&&firstMenuBean.getSecondaryMenuBeans()!=null){
                menuSeclectListener.onSeclect(position,firstMenuBean.getSecondaryMenuBeans());
            }
        }else {
            container.setBackgroundColor(Color.parseColor("#eeeeee"));
        }

        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedPosition = position;
                // A full rebind is needed so the old row turns grey and the new row is redrawn
                // white and reported to the listener.
                notifyDataSetChanged();
            }
        });
    }


    public interface MenuSeclectListener{
        void onSeclect(int position, List<SecondaryMenuBean> secondaryMenuBeans);
    }


}
