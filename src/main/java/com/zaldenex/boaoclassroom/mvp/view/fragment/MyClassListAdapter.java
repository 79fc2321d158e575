/*
 * Binds each MyClassBean to an item_myclass_list row. convert delegates to bindItem, which fills
 * the picture, title, lesson summary, last watch time and validity date.
 */
package com.zaldenex.boaoclassroom.mvp.view.fragment;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calsalia.easydev.AppHelper;
import com.zaldenex.baseservicemodel.main.bean.MyClassBean;
import com.zaldenex.boaoclassroom.R;

import java.util.List;

/**
 * 我的课程页面列表适配器
 */
public class MyClassListAdapter extends BaseQuickAdapter<MyClassBean,BaseViewHolder>{
    @Override
    protected void convert(BaseViewHolder helper, MyClassBean item) {
        bindItem(helper,item);
    }

    public MyClassListAdapter(@Nullable List<MyClassBean> data) {
        // data may be null, as the @Nullable annotation allows.
        super(R.layout.item_myclass_list,data);
    }

    /**
     *
     * 列表数据绑定
     */
    protected void  bindItem(BaseViewHolder helper, MyClassBean item){
        ImageView classPic = helper.getView(R.id.item_myclass_list_img_classpic);
        TextView classTitle = helper.getView(R.id.item_myclass_list_tv_class_title);
        TextView classDesc = helper.getView(R.id.item_myclass_list_tv_class_desc);
        TextView classLastTime = helper.getView(R.id.item_myclass_list_tv_last_time);
        TextView classValidTime = helper.getView(R.id.item_myclass_list_tv_valid_time);

        // A null item leaves all five views as they were.
        if(item!=null){
            String imgUrl = item.getImgurl();
            // The picture is loaded only when a URL is present.
            if(imgUrl!=null){
                AppHelper.getImageLoader().loadNet(imgUrl,classPic);
            }
            String title = item.getTitle();
            if(title!=null){
                classTitle.setText(title);
            }
            String videoLen = item.getVideoLen();
            String liveLen = item.getLiveLen();
            String testLen = item.getTestLen();
            // Joins up to three counts, skipping any that are empty or exactly "0", with two
            // spaces before the live and test parts. Example: video "12", live "0", test "5" gives
            // "视频 12课时  习题 5课时". Live "3" alone gives "  直播 3课时", with leading spaces.
            StringBuffer sb = new StringBuffer();
            if(!TextUtils.isEmpty(videoLen)&& !videoLen.equals("0")){
                sb.append("视频 ").append(videoLen).append("课时");
            }
            if(!TextUtils.isEmpty(liveLen)&& !liveLen.equals("0")){
                sb.append("  ").append("直播 ").append(liveLen).append("课时");
            }
            if(!TextUtils.isEmpty(testLen)&& !testLen.equals("0")){
                sb.append("  ").append("习题 ").append(testLen).append("课时");
            }
            classDesc.setText(sb.toString());

            // The last watch time and validity date get label prefixes and are set only when
            // non-null.
            String lastTime = item.getLastListenTime();
            if(lastTime!=null){
                classLastTime.setText("上次观看时间: "+lastTime);
            }

            String validTime = item.getValidTime();
            if(validTime!=null){
                classValidTime.setText("有效日期: "+validTime);
            }
        }
    }
}
