/*
 * Shows the network_load_fail layout as a tappable placeholder. Lifting a finger on its root
 * layout calls the HtmlReloadListener registered through setRefreshListener and briefly dims the
 * fail image as press feedback.
 */
package com.calsalia.baseproject.view.web;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.calsalia.baseproject.R;

public class H5NoNetView extends RelativeLayout {

    private LinearLayout rootView;

    private ImageView failImage;

    /**
     * 刷新监听器
     */
    private HtmlReloadListener refreshListener;

    public H5NoNetView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        LayoutInflater mInflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attaches the inflated layout to this view, so the findViewById calls below search inside
        // it.
        mInflater.inflate(R.layout.network_load_fail, this, true);
        failImage = (ImageView) findViewById(R.id.html_load_fail);
        rootView = (LinearLayout) findViewById(R.id.reloadhtml_root_view);
        rootView.setOnTouchListener(new TouchRefreshListener());
    }

    public void setRefreshListener(HtmlReloadListener listener) {
        this.refreshListener = listener;
    }

    private class TouchRefreshListener implements OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Only ACTION_UP triggers a refresh, so one tap fires once. Returning true for every
            // event also consumes ACTION_DOWN, which the view needs in order to receive the later
            // ACTION_UP.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                //刷新html页面
                refreshListener.triggerRefresh();
                //点击效果
                failImage.setAlpha(100);
                // After 100 ms the image goes from the dimmed alpha of 100 back to full opacity at
                // 255.
                failImage.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        failImage.setAlpha(255);
                    }
                }, 100);
            }
            return true;
        }

    }

    public interface HtmlReloadListener {
        void triggerRefresh();
    }
}
