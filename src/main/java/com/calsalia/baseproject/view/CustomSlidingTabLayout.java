/*
 * Extends the tab strip so outside code can observe its scrolling. Each scroll change is passed to
 * the base class first, then forwarded with the same new and old offsets to a single registered
 * listener.
 */
package com.calsalia.baseproject.view;

import android.content.Context;
import android.util.AttributeSet;

import com.flyco.tablayout.SlidingTabLayout;

public class CustomSlidingTabLayout extends SlidingTabLayout {
    private ScrollChangeListener firstScrollListener;

    public CustomSlidingTabLayout(Context context) {
        super(context);
    }

    public CustomSlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomSlidingTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public interface ScrollChangeListener {
        void onScrollChanged(int l, int t, int oldl, int oldt);
    }


    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // The listener is null until setScrollChangeListener is called. Setting null stops
        // forwarding, and a later call replaces the earlier listener.
        if (scrollListener != null) {
            scrollListener.onScrollChanged(l, t, oldl, oldt);
        }
    }

    private ScrollChangeListener scrollListener;

    public void setScrollChangeListener(ScrollChangeListener listener) {
        this.scrollListener = listener;
    }
}
