/*
 * Binds each ShopListenBean to a free-listen row that shows its name and its video time in
 * minutes. Taps on the row's listen button go to a TryListenCallback supplied at construction, and
 * FreeListenFragment passes itself as that callback.
 */
package com.zaldenex.moduleliveplayer.fragment;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.calsalia.baseproject.view.recyclerview.CommonAdapter;
import com.zaldenex.baseservicemodel.liveplayer.bean.ShopListenBean;
import com.zaldenex.moduleliveplayer.R;

import java.util.List;

public class FreeListenFragAdapter extends CommonAdapter<ShopListenBean> {

    /**
     * May be null, in which case taps on the listen button do nothing.
     */
    private TryListenCallback callback;

    public FreeListenFragAdapter(Context context, List<ShopListenBean> data, TryListenCallback callback) {
        super(context, R.layout.item_shop_free_listen, data);
        this.callback = callback;
    }

    @Override
    public void convert(CommonAdapter.ViewHolder holder, final ShopListenBean bean, final int position) {
        TextView tvTitle = holder.getView(R.id.item_free_listen_tv_title);
        TextView tvTime = holder.getView(R.id.item_free_listen_tv_time);
        TextView tvBtn = holder.getView(R.id.item_free_listen_tv_listen_btn);
        if (null == bean) {
            return;
        }
        String title = bean.getName();
        if (null != title) {
            tvTitle.setText(title);
        }
        String time = bean.getVideoTime();
        if (null != time) {
            // A time of "30" is shown as "30分钟".
            tvTime.setText(time + "分钟");
        }
        // A new listener is set on every bind, so a recycled view reports the bean and position of
        // its latest bind.
        tvBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != callback) {
                    callback.onListenCallback(bean, position);
                }
            }
        });
    }

    interface TryListenCallback {
        void onListenCallback(ShopListenBean bean, int position);
    }
}
