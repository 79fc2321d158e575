/*
 * A ViewPager whose swiping can be turned off and which jumps instead of animating when moving
 * more than one page. On construction, a ScrollerInjector uses reflection to place a FixedScroller
 * into the pager's private scroller field. setCurrentItem switches that scroller to zero-duration
 * scrolls for jumps of two or more pages and back again afterwards. The touch methods check the
 * scrollable flag before the base class sees any event.
 */
package com.calsalia.baseproject.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;

public class CustomViewPager extends ViewPager {
    private boolean scrollable = true;
    private ScrollerInjector scrollerInjector;

    public boolean isScrollable() {
        return scrollable;
    }

    public void setScroll(boolean enableScroll) {
        this.scrollable = enableScroll;
    }

    public CustomViewPager(Context context) {
        super(context);
        scrollerInjector = new ScrollerInjector(this);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        scrollerInjector = new ScrollerInjector(this);
    }


    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // When scrolling is disabled, the short-circuit keeps the event from reaching the base
        // class and the pager consumes nothing, so swipes do nothing while setCurrentItem still
        // works.
        return scrollable && super.onTouchEvent(ev);
    }



    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return scrollable && super.onInterceptTouchEvent(ev);
    }

    @Override
    public void setCurrentItem(int item) {
        // The single-argument form always requests a smooth scroll, leaving the distance rule
        // below to decide whether it animates.
        setCurrentItem(item, true);
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        FixedScroller scroller = scrollerInjector.getScroller();
        // From page 0 to page 3 the gap is 3, so the scroller is made instant, the move happens,
        // and the flag is reset so later swipes animate. From page 2 to page 3 the gap is 1, so
        // the normal duration is kept.
        if (Math.abs(getCurrentItem() - item) > 1) {
            scroller.setInstantScroll(true);
            super.setCurrentItem(item, smoothScroll);
            scroller.setInstantScroll(false);
        } else {
            scroller.setInstantScroll(false);
            super.setCurrentItem(item, smoothScroll);
        }
    }

    /**
     * Can also wrap a plain ViewPager; its setCurrentItem applies the same distance rule for
     * pagers that are not subclassed.
     */
    public static class ScrollerInjector {
        FixedScroller scroller;
        ViewPager viewPager;

        public ScrollerInjector(ViewPager vp) {
            viewPager = vp;
            injectScroller();
        }

        public FixedScroller getScroller() {
            return scroller;
        }

        private void injectScroller() {
            scroller = new FixedScroller(viewPager.getContext());
            try {
                // Replaces ViewPager's private mScroller so page animations go through
                // FixedScroller. If the field is missing or inaccessible, the error is printed and
                // the pager keeps its own scroller, so the instant flag then has no effect.
                Field mScroller = ViewPager.class.getDeclaredField("mScroller");
                mScroller.setAccessible(true);
                mScroller.set(viewPager, scroller);
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }

        public void setCurrentItem(int item, boolean smoothScroll) {
            if (Math.abs(viewPager.getCurrentItem() - item) > 1) {
                scroller.setInstantScroll(true);
                viewPager.setCurrentItem(item, smoothScroll);
                scroller.setInstantScroll(false);
            } else {
                scroller.setInstantScroll(false);
                viewPager.setCurrentItem(item, smoothScroll);
            }
        }
        public void setCurrentItem(int item) {
            setCurrentItem(item, true);
        }
    }

    public static class FixedScroller extends Scroller {
        private static final Interpolator INTERPOLATOR = new Interpolator() {
            @Override
            public float getInterpolation(float t) {
                // Quintic ease-out: (t-1)^5+1 maps 0 to 0 and 1 to 1, and t=0.5 gives 0.96875, so
                // most of the travel happens early.
                t -= 1.f;
                return t * t * t * t * t + 1.f;
            }
        };

        public void setInstantScroll(boolean instantScroll) {
            this.instantScroll = instantScroll;
        }

        public boolean instantScroll;

        public FixedScroller(Context context) {
            this(context, INTERPOLATOR);
        }

        public FixedScroller(Context context, Interpolator interpolator) {
            super(context, interpolator);
        }

        @Override
        public void startScroll(final int startX,
                                final int startY,
                                final int dx,
                                final int dy,
                                final int duration) {
            // When instantScroll is set, the duration ViewPager requests is replaced by 0, so the
            // page lands at once.
            if (instantScroll) {
                super.startScroll(startX, startY, dx, dy, 0);
            } else {
                super.startScroll(startX, startY, dx, dy, duration);
            }
        }
    }
}
