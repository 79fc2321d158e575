/*
 * Shows the live room's gift images in a RecyclerView list, one row per ZhiBoGifBean list item.
 * The adapter passes the hosting PcLivePlayActivityLive into each holder. Each holder loads the
 * row's image with Glide and, on click, calls back into that activity with the item's lwid and
 * lwjf.
 */
package com.zaldenex.moduleliveplayer.old.adapter;

import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.lemon.view.adapter.BaseViewHolder;
import cn.lemon.view.adapter.RecyclerAdapter;

import com.bumptech.glide.Glide;
import com.zaldenex.moduleliveplayer.R;
import com.zaldenex.moduleliveplayer.old.PcLivePlayActivityLive;
import com.zaldenex.moduleliveplayer.old.module.ZhiBoGifBean;

public class ZhiBoGifAdapter extends RecyclerAdapter<ZhiBoGifBean.DataBean.ListBean> {
    private PcLivePlayActivityLive context;

    public ZhiBoGifAdapter(PcLivePlayActivityLive context) {
        super(context);
        this.context = context;
    }

    @Override
    public BaseViewHolder<ZhiBoGifBean.DataBean.ListBean> onCreateBaseViewHolder(ViewGroup parent, int viewType) {
        // Every holder gets the same activity, which serves both as Glide's context and as the
        // click callback target.
        return new ZhiBoGifHolder(parent, context);
    }

    class ZhiBoGifHolder extends BaseViewHolder<ZhiBoGifBean.DataBean.ListBean> {

        private ImageView imgGif;

        private PcLivePlayActivityLive context;

        public ZhiBoGifHolder(ViewGroup parent, PcLivePlayActivityLive context) {
            super(parent, R.layout.old_popup_gif_item);
            this.context = context;
        }

        @Override
        public void onInitializeView() {
            super.onInitializeView();
            // The view comes from the old_popup_gif_item layout inflated by the super constructor,
            // and setData needs it.
            imgGif = (ImageView) findViewById(R.id.img_gif);
        }

        @Override
        public void setData(ZhiBoGifBean.DataBean.ListBean data) {
            super.setData(data);
            // A null or empty lwimg skips the load entirely.
            if (!TextUtils.isEmpty(data.getLwimg())) {
                // Trimming drops surrounding whitespace before Glide loads the address.
                Glide.with(context).load("" + data.getLwimg().toString().trim()).into(imgGif);
            }

        }

        @Override
        public void onItemViewClick(ZhiBoGifBean.DataBean.ListBean data) {
            super.onItemViewClick(data);
            // Both values are passed to the activity unchanged.
            context.getccsendgif(data.getLwid(), data.getLwjf());

        }
    }
}
