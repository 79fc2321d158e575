/*
 * Builds a horizontal bottom menu bar whose tabs are created in code, each an icon with a corner
 * badge above a title. addTab appends a view and its TabInfo to two parallel lists and tags the
 * view with its index; a click reads that tag, notifies the listener and repaints every tab as
 * selected or normal. setTabMessage turns a tab's badge into a number or a dot, and on attach each
 * tab gets an equal share of the screen width.
 */
package com.calsalia.baseproject.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calsalia.baseproject.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部菜单选择控件
 */
public class MenuBar extends LinearLayout implements View.OnClickListener {
    private OnTabCheckListener listener;
    private List<View> tabViews;
    private List<TabInfo> tabInfos;

    /**
     * Pixel sizes are computed once at construction from the device density via dp2px; the badge
     * is 18dp square and the dot 10dp.
     */
    private final int badgeWidth = dp2px(getContext(), 18);
    private final int badgeHeight = dp2px(getContext(), 18);
    private final int dotWidth = dp2px(getContext(), 10);
    private final int dotHeight = dp2px(getContext(), 10);
    private final int marginHorizontal = dp2px(getContext(), 8);
    private final int marginVertical = dp2px(getContext(), 4);

    //字体大小
    private int badgeTextSize = 10;//消息提示字体大小
    /**
     * This smaller size is used only when a count of 100 or more is shown as 99+.
     */
    private int maxBadgeTextSize = 8;
    private int titleTextSize = 13;//标题字体大小
    private int iconSize = 22;//图标大小

    /**
     * The constructors set these to the system dark gray and black before init. The setters only
     * affect tabs that are added or repainted afterwards.
     */
    private int normalTextColor;//未选中字体颜色
    private int selectedTextColor;//选中字体颜色

    /**
     * Fixed ids let findViewById find each part inside a tab view. Every tab reuses the same three
     * ids, so lookups must start from that tab's own view.
     */
    private final int iconId = 0x00000021;
    private final int badgeId = 0x00000022;
    private final int titleId = 0x00000023;

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Replaces the MATCH_PARENT width set in getTabView with the screen width divided by the
        // tab count, e.g. 1080 px across 4 tabs gives 270 px each. Tabs added after attachment
        // keep their original params.
        for (int i = 0; i < tabViews.size(); i++) {
            View view = tabViews.get(i);
            int sW = getResources().getDisplayMetrics().widthPixels;//屏幕宽度
            int itemW = sW / tabInfos.size();

            LinearLayout.LayoutParams lps = new LinearLayout.LayoutParams(itemW, LinearLayout.LayoutParams.MATCH_PARENT);
            view.setLayoutParams(lps);//设置动态宽度
        }
    }

    public MenuBar(Context context) {
        super(context);
        normalTextColor = getResources().getColor(android.R.color.darker_gray);
        selectedTextColor = getResources().getColor(android.R.color.black);
        init();
    }

    public MenuBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        normalTextColor = getResources().getColor(android.R.color.darker_gray);
        selectedTextColor = getResources().getColor(android.R.color.black);
        init();
    }

    public MenuBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        normalTextColor = getResources().getColor(android.R.color.darker_gray);
        selectedTextColor = getResources().getColor(android.R.color.black);
        init();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public MenuBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        normalTextColor = getResources().getColor(android.R.color.darker_gray);
        selectedTextColor = getResources().getColor(android.R.color.black);
        init();
    }

    /**
     * 设置未选中时的字体颜色
     *
     * @param color
     */
    public void setNormalTxtColor(int color) {
        this.normalTextColor = color;
    }

    /**
     * 设置选中时的字体颜色
     *
     * @param color
     */
    public void setSelectTxtColor(int color) {
        this.selectedTextColor = color;
    }

    public void setOnTabCheckListener(OnTabCheckListener listener) {
        this.listener = listener;
    }

    /**
     * Creates the two parallel lists; every constructor calls this, and addTab needs them to be
     * non-null.
     */
    private void init() {
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER);
        tabViews = new ArrayList<>();
        tabInfos = new ArrayList<>();
    }

    /**
     * 添加菜单
     *
     * @param title        标题
     * @param normalIcon   没选中图标
     * @param selectedIcon 选中图标
     */
    public void addTab(String title, int normalIcon, int selectedIcon) {
        TabInfo tabInfo = new TabInfo(title, normalIcon, selectedIcon);
        View view = getTabView();

        ImageView icon = (ImageView) view.findViewById(iconId);
        TextView badge = (TextView) view.findViewById(badgeId);
        TextView titleTv = (TextView) view.findViewById(titleId);

        icon.setImageResource(tabInfo.getNormalIcon());//设置正常时的图标
        titleTv.setText(tabInfo.getTitle());
        titleTv.setTextColor(normalTextColor);
        // The badge starts hidden, but INVISIBLE keeps its space, so the icon and title do not
        // shift when it appears.
        badge.setVisibility(INVISIBLE);

        // The tag is the tab's index, equal to the list size before adding. onClick casts it back
        // to int to pick the TabInfo, so tags must stay aligned with both lists.
        view.setTag(tabViews.size());
        view.setOnClickListener(this);

        tabViews.add(view);
        tabInfos.add(tabInfo);

        addView(view);
    }

    /**
     * Builds one tab: a vertical LinearLayout holding a FrameLayout, with the badge at the top
     * right over the icon, and a title below it.
     */
    private View getTabView() {
        LinearLayout.LayoutParams tabParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        tabParams.gravity = Gravity.CENTER_VERTICAL;//布局对齐方式

        LinearLayout tabLayout = new LinearLayout(getContext());
        tabLayout.setLayoutParams(tabParams);
        tabLayout.setGravity(Gravity.CENTER_VERTICAL);//布局中间对齐
        tabLayout.setOrientation(LinearLayout.VERTICAL);//布局垂直

        LinearLayout.LayoutParams fmParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        fmParams.gravity = Gravity.CENTER_HORIZONTAL;//布局居中
        FrameLayout frameLayout = new FrameLayout(getContext());
        frameLayout.setLayoutParams(fmParams);

        FrameLayout.LayoutParams lps = new FrameLayout.LayoutParams(dp2px(getContext(), iconSize), dp2px(getContext(), iconSize));//设置图片大小
        // The top margin of 6 is in raw pixels, unlike the dp-based side margins.
        lps.setMargins(marginHorizontal, 6, marginHorizontal, 0);//设置左右间距
        ImageView icon = new ImageView(getContext());
        icon.setId(iconId);
        icon.setLayoutParams(lps);
        frameLayout.addView(icon);

        // Starts at the full badge size; setTabMessage later swaps in params sized for the badge
        // or the dot.
        FrameLayout.LayoutParams textLps = new FrameLayout.LayoutParams(badgeWidth, badgeHeight);
        textLps.gravity = Gravity.TOP | Gravity.RIGHT;
        TextView badge = new TextView(getContext());
        badge.setLayoutParams(textLps);
        badge.setTextSize(badgeTextSize);//设置字体大小
        badge.setTextColor(Color.parseColor("#ffffff"));//设置字体颜色
        badge.setBackgroundResource(R.drawable.menubar_msg_bg);//设置红点背景
        badge.setGravity(Gravity.CENTER);//文本居中
        badge.setId(badgeId);
        frameLayout.addView(badge);

        tabLayout.addView(frameLayout);

        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp2.setMargins(marginHorizontal, marginVertical, marginHorizontal, 0);
        lp2.gravity = Gravity.CENTER_HORIZONTAL;
        TextView title = new TextView(getContext());
        title.setLayoutParams(lp2);
        title.setId(titleId);
        title.setTextSize(titleTextSize);
        title.setLayoutParams(lp2);
        tabLayout.addView(title);

        return tabLayout;
    }

    /**
     * 设置显示气泡文本提示
     *
     * @param index    位置
     * @param msgCount 消息条数
     * @param visible  是否显示
     */
    public void setTabMessage(int index, int msgCount, boolean visible) {
        // Indices at or past the tab count are ignored. The check has no lower bound, so index
        // must not be negative.
        if (index < tabViews.size()) {
            View view = tabViews.get(index);
            if (view != null) {
                TextView badge = (TextView) view.findViewById(badgeId);
                if (badge != null) {
                    // A count of zero or less, or visible set to false, hides the badge instead of
                    // showing it.
                    if (msgCount > 0 && visible) {
                        // Resets to the full badge size, in case the dot variant shrank it
                        // earlier.
                        FrameLayout.LayoutParams lps = new FrameLayout.LayoutParams(badgeWidth, badgeHeight);
                        lps.gravity = Gravity.TOP | Gravity.RIGHT;
                        badge.setLayoutParams(lps);
                        badge.setVisibility(VISIBLE);

                        String msg = String.valueOf(msgCount);
                        // Counts from 1 to 99 show as written at badgeTextSize; 100 or more show
                        // 99+ at the smaller size, e.g. 150 becomes 99+ at size 8.
                        if (msgCount < 10) {
                            badge.setTextSize(badgeTextSize);
                        } else if (msgCount < 100) {
                            badge.setTextSize(badgeTextSize);
                        } else {
                            badge.setTextSize(maxBadgeTextSize);
                            msg = "99+";
                        }
                        badge.setText(msg);
                    } else {
                        badge.setVisibility(INVISIBLE);
                    }
                }
            }
        }
    }

    /**
     * 设置显示气泡原点提示
     *
     * @param index   位置
     * @param visible 是否显示
     */
    public void setTabMessage(int index, boolean visible) {
        if (index < tabViews.size()) {
            View view = tabViews.get(index);
            if (view != null) {
                TextView badge = (TextView) view.findViewById(badgeId);
                if (badge != null) {
                    // Only the size and visibility change here, so the badge keeps whatever text
                    // it was last given.
                    if (visible) {
                        FrameLayout.LayoutParams lps = new FrameLayout.LayoutParams(dotWidth, dotHeight);
                        lps.gravity = Gravity.TOP | Gravity.RIGHT;
                        badge.setLayoutParams(lps);
                        badge.setVisibility(VISIBLE);
                    } else {
                        badge.setVisibility(INVISIBLE);
                    }
                }
            }
        }
    }

    /**
     * 设置默认选中
     *
     * @param position
     */
    public void setCurrentItem(int position) {
        // Out-of-range positions fall back to the first tab.
        if (position >= tabInfos.size() || position < 0) {
            position = 0;
        }
        View view = tabViews.get(position);
        // performClick runs onClick, so the listener is also notified for the default selection
        // before the tabs are repainted.
        view.performClick();
        refreshSelection(position);
    }

    /**
     * Repaints every tab: the tab at the matching index gets its selected icon and colour, and all
     * others get their normal ones.
     */
    private void refreshSelection(int currentIndex) {
        for (int i = 0; i < tabViews.size(); i++) {
            View itemView = tabViews.get(i);
            if (itemView != null) {
                TextView titleTv = (TextView) itemView.findViewById(titleId);
                ImageView iconTv = (ImageView) itemView.findViewById(iconId);
                if (i == currentIndex) {//选中
                    iconTv.setImageResource(tabInfos.get(i).getSelectedIcon());
                    titleTv.setTextColor(selectedTextColor);
                } else {
                    iconTv.setImageResource(tabInfos.get(i).getNormalIcon());
                    titleTv.setTextColor(normalTextColor);
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        // addTab boxed the tag as an Integer, so this cast unboxes it.
        int position = (int) view.getTag();
        // The listener is optional; the selection is repainted whether or not one is set.
        if (listener != null) {
            listener.onTabSelected(view, position);
        }
        refreshSelection(position);
    }

    /**
     * Holds the icon resource ids and title for one tab, kept at the same index as its view in
     * tabViews.
     */
    public static class TabInfo {
        private int normalIconRes;//正常图标
        private int selectedIconRes;//选中图标
        private String title;//标题

        public TabInfo() {
        }

        public TabInfo(String title, int normalIconRes, int selectedIconRes) {
            this.normalIconRes = normalIconRes;
            this.selectedIconRes = selectedIconRes;
            this.title = title;
        }

        public int getNormalIcon() {
            return normalIconRes;
        }

        public void setNormalIcon(int normalIconRes) {
            this.normalIconRes = normalIconRes;
        }

        public int getSelectedIcon() {
            return selectedIconRes;
        }

        public void setSelectedIcon(int selectedIconRes) {
            this.selectedIconRes = selectedIconRes;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    /**
     * Converts dp to pixels by multiplying by the screen density and rounding half up, e.g. 22 dp
     * at density 2.75 gives 60.5, plus 0.5 makes 61.0, which becomes 61.
     */
    public static int dp2px(Context context, float dpVal) {
        return (int) (dpVal * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Called from onClick with the clicked tab view and its index, before the tabs are repainted.
     */
    public interface OnTabCheckListener {
        void onTabSelected(View view, int position);
    }
}
