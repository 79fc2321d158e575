/*
 * Binds each ShopDirBean to a catalog row that shows its class name, a combined live and video
 * lesson count, and an exercise count.
 */
package com.zaldenex.moduleliveplayer.fragment;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.calsalia.baseproject.view.recyclerview.CommonAdapter;
import com.zaldenex.baseservicemodel.liveplayer.bean.ShopDirBean;
import com.zaldenex.moduleliveplayer.R;

import java.util.List;

public class ShopDirAdapter extends CommonAdapter<ShopDirBean> {

    public ShopDirAdapter(Context context, List<ShopDirBean> data) {
        super(context, R.layout.item_shop_catalog, data);
    }

    @Override
    public void convert(CommonAdapter.ViewHolder holder, final ShopDirBean bean, final int position) {
        TextView classTitle = holder.getView(R.id.item_catalog_tv_title);
        TextView classCount = holder.getView(R.id.item_catalog_tv_calss_count);
        TextView testCount = holder.getView(R.id.item_catalog_tv_test_count);
        if (null == bean) {
            return;
        }
        // A null title is set to empty, so a recycled row does not keep the previous class's
        // title.
        String title = bean.getClassName();
        if (null != title) {
            classTitle.setText(title);
        } else {
            classTitle.setText("");
        }

        String liveTime = bean.getLiveTime();
        // Each part is added only when non-empty. Live "3" and video "5" give "直播  3课时  视频  5课时",
        // and video alone gives "视频  5课时".
        String counts = "";
        if (!TextUtils.isEmpty(liveTime)) {
            counts = "直播  " + liveTime + "课时  ";
        }

        String videoTime = bean.getVideoTime();
        // Live and video counts share one view, the live count first.
        if (!TextUtils.isEmpty(videoTime)) {
            counts += "视频  " + videoTime + "课时";
        }
        // With both counts empty, the view is cleared.
        classCount.setText(counts);

        // A null count clears this view. An empty string is still written with its
        // labels.
        String test = bean.getTestCount();
        if (null != test) {
            testCount.setText("习题  " + test + "课时");
        } else {
            testCount.setText("");
        }
    }
}
