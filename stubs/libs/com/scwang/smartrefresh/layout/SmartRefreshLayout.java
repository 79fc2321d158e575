// Stand-in for SmartRefreshLayout 1.x: a ViewGroup around one content view, with a header above it
// (refresh) and a footer below it (load more), made by the default creators. Refresh starts with
// autoRefresh() or by pulling the content down from its top; load more by pulling it up from its
// bottom. finishRefresh()/finishLoadMore() end them.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    /** How long the "done" text of the header or footer stays before it slides away. */
    private static final int FINISH_DELAY = 300;

    private static DefaultRefreshHeaderCreator sHeaderCreator;
    private static DefaultRefreshFooterCreator sFooterCreator;

    private final int mHeaderHeight;
    private final int mFooterHeight;
    private final int mTouchSlop;

    private View mRefreshContent;
    private RefreshHeader mRefreshHeader;
    private RefreshFooter mRefreshFooter;
    private int[] mPrimaryColors;
    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    private boolean mEnableLoadMore = true;
    private RefreshState mState = RefreshState.None;
    /** How far the content is moved down (up when negative). */
    private int mSpinner;
    private float mTouchY;
    private boolean mIsBeingDragged;

    private final Runnable mCollapse = new Runnable() {
        @Override
        public void run() {
            setState(RefreshState.None);
            moveSpinner(0);
        }
    };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    /**
     * The attribute set goes only to ViewGroup: unlike the library, this stub reads none of the
     * srl XML attributes, such as the primary colour or enabling load more, so these must be set
     * in code.
     */
    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        mHeaderHeight = (int) (60 * density + 0.5f);
        mFooterHeight = (int) (50 * density + 0.5f);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public static void setDefaultRefreshHeaderCreator(DefaultRefreshHeaderCreator creator) {
        sHeaderCreator = creator;
    }

    public static void setDefaultRefreshFooterCreator(DefaultRefreshFooterCreator creator) {
        sFooterCreator = creator;
    }

    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
        return this;
    }

    public RefreshLayout setEnableLoadMore(boolean enabled) {
        mEnableLoadMore = enabled;
        if (mRefreshFooter != null) {
            mRefreshFooter.getView().setVisibility(enabled ? VISIBLE : GONE);
        }
        return this;
    }

    @Override
    public RefreshLayout setPrimaryColorsId(int... primaryColorId) {
        int[] colors = new int[primaryColorId.length];
        for (int i = 0; i < primaryColorId.length; i++) {
            colors[i] = ContextCompat.getColor(getContext(), primaryColorId[i]);
        }
        mPrimaryColors = colors;
        if (mRefreshHeader != null) {
            mRefreshHeader.setPrimaryColors(colors);
        }
        if (mRefreshFooter != null) {
            mRefreshFooter.setPrimaryColors(colors);
        }
        return this;
    }

    /**
     * Starts a refresh on the next turn of the main loop (so that listeners set right after this
     * call are told), unless one is running or more is loading.
     */
    public boolean autoRefresh() {
        if (!isIdle()) {
            return false;
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (isIdle()) {
                    startRefresh();
                }
            }
        });
        return true;
    }

    public RefreshLayout finishRefresh() {
        if (mState == RefreshState.Refreshing) {
            setState(RefreshState.RefreshFinish);
            postDelayed(mCollapse, FINISH_DELAY);
        }
        return this;
    }

    public RefreshLayout finishLoadMore() {
        if (mState == RefreshState.Loading) {
            setState(RefreshState.LoadFinish);
            postDelayed(mCollapse, FINISH_DELAY);
        }
        return this;
    }

    private boolean isIdle() {
        return mState == RefreshState.None || mState == RefreshState.RefreshFinish
                || mState == RefreshState.LoadFinish;
    }

    private void startRefresh() {
        removeCallbacks(mCollapse);
        setState(RefreshState.Refreshing);
        moveSpinner(mHeaderHeight);
        if (mRefreshListener != null) {
            mRefreshListener.onRefresh(this);
        }
    }

    private void startLoadMore() {
        removeCallbacks(mCollapse);
        setState(RefreshState.Loading);
        moveSpinner(-mFooterHeight);
        if (mLoadMoreListener != null) {
            mLoadMoreListener.onLoadMore(this);
        }
    }

    private void setState(RefreshState state) {
        RefreshState old = mState;
        if (old == state) {
            return;
        }
        mState = state;
        if (mRefreshHeader != null) {
            mRefreshHeader.onStateChanged(this, old, state);
        }
        if (mRefreshFooter != null) {
            mRefreshFooter.onStateChanged(this, old, state);
        }
    }

    /**
     * The content, header and footer jump straight to the new offset at the next layout; the
     * library animates this movement, for example when the header slides back after a refresh.
     */
    private void moveSpinner(int spinner) {
        if (mSpinner != spinner) {
            mSpinner = spinner;
            requestLayout();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mRefreshContent == null && getChildCount() > 0) {
            mRefreshContent = getChildAt(0);
        }
        if (mRefreshHeader == null) {
            mRefreshHeader = sHeaderCreator != null
                    ? sHeaderCreator.createRefreshHeader(getContext(), this)
                    : new ClassicsHeader(getContext());
            addView(mRefreshHeader.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, mHeaderHeight));
            mRefreshHeader.onStateChanged(this, RefreshState.None, mState);
        }
        if (mRefreshFooter == null) {
            mRefreshFooter = sFooterCreator != null
                    ? sFooterCreator.createRefreshFooter(getContext(), this)
                    : new ClassicsFooter(getContext());
            addView(mRefreshFooter.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, mFooterHeight));
            mRefreshFooter.getView().setVisibility(mEnableLoadMore ? VISIBLE : GONE);
            mRefreshFooter.onStateChanged(this, RefreshState.None, mState);
        }
        if (mPrimaryColors != null) {
            mRefreshHeader.setPrimaryColors(mPrimaryColors);
            mRefreshFooter.setPrimaryColors(mPrimaryColors);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        setMeasuredDimension(width, height);
        int innerWidth = Math.max(0, width - getPaddingLeft() - getPaddingRight());
        int innerHeight = Math.max(0, height - getPaddingTop() - getPaddingBottom());
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int childHeight = child == mRefreshContent ? innerHeight : child.getLayoutParams().height;
            child.measure(MeasureSpec.makeMeasureSpec(innerWidth, MeasureSpec.EXACTLY),
                    childHeight >= 0
                            ? MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY)
                            : MeasureSpec.makeMeasureSpec(innerHeight, MeasureSpec.AT_MOST));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop() + mSpinner;
        int bottom = getMeasuredHeight() - getPaddingBottom() + mSpinner;
        if (mRefreshContent != null) {
            mRefreshContent.layout(left, top, left + mRefreshContent.getMeasuredWidth(), bottom);
        }
        if (mRefreshHeader != null) {
            View header = mRefreshHeader.getView();
            header.layout(left, top - header.getMeasuredHeight(), left + header.getMeasuredWidth(), top);
        }
        if (mRefreshFooter != null) {
            View footer = mRefreshFooter.getView();
            footer.layout(left, bottom, left + footer.getMeasuredWidth(), bottom + footer.getMeasuredHeight());
        }
    }

    // A simple pull: the content follows the finger at half speed once it is at its top (down) or at
    // its bottom (up, when load more is on); letting go past the header or footer height starts.

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mRefreshContent == null || !isIdle()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mTouchY = ev.getY();
                mIsBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                mIsBeingDragged = canStartDrag(ev.getY() - mTouchY);
                break;
            default:
                mIsBeingDragged = false;
                break;
        }
        return mIsBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mTouchY = ev.getY();
                return mRefreshContent != null && isIdle();
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mTouchY;
                if (!mIsBeingDragged) {
                    mIsBeingDragged = isIdle() && canStartDrag(dy);
                }
                if (mIsBeingDragged) {
                    onDrag(dy / 2);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mIsBeingDragged) {
                    onRelease();
                }
                mIsBeingDragged = false;
                return true;
            default:
                return true;
        }
    }

    private boolean canStartDrag(float dy) {
        if (dy > mTouchSlop) {
            return !mRefreshContent.canScrollVertically(-1);
        }
        if (dy < -mTouchSlop) {
            return mEnableLoadMore && !mRefreshContent.canScrollVertically(1);
        }
        return false;
    }

    private void onDrag(float offset) {
        removeCallbacks(mCollapse);
        if (offset >= 0 || !mEnableLoadMore) {
            int spinner = Math.max(0, (int) offset);
            setState(spinner >= mHeaderHeight ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
            moveSpinner(spinner);
        } else {
            int spinner = (int) offset;
            setState(-spinner >= mFooterHeight ? RefreshState.ReleaseToLoad : RefreshState.PullUpToLoad);
            moveSpinner(spinner);
        }
    }

    private void onRelease() {
        if (mState == RefreshState.ReleaseToRefresh) {
            startRefresh();
        } else if (mState == RefreshState.ReleaseToLoad) {
            startLoadMore();
        } else {
            setState(RefreshState.None);
            moveSpinner(0);
        }
    }
}
