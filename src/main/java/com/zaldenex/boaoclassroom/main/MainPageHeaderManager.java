/*
 * Builds and drives the home page header, whose constructor inflates one header layout and keeps
 * its carousel, its sliding tab strip and the container that sticks to the top. setBannerData
 * fills the carousel and opens a web page for the tapped entry's link, while startAutoPlay and
 * stopAutoPlay turn paging on and off. setupTabs ties the tab strip to a ViewPager and relays tab
 * selections and tab-strip scrolling to a stored TabSelectListener. Callers add getHeaderView to
 * their own layout and use getStickyViewY, selectTab and scrollHeaderTo to keep it in step with
 * the page.
 */
package com.zaldenex.boaoclassroom.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.calsalia.baseproject.view.CustomSlidingTabLayout;
import com.calsalia.baseproject.view.web.WebCommoActivity;
import com.zaldenex.baseservicemodel.main.bean.MainPageBannerBean;
import com.zaldenex.boaoclassroom.R;

import java.util.ArrayList;

public class MainPageHeaderManager implements View.OnClickListener {

    private Activity activity;

    private View headerView;
    private ConvenientBanner banner;
    private CustomSlidingTabLayout tabLayout;
    private View stickyContainer;

    /**
     * Callback for the page that owns the header; onScrollChange passes on the tab strip's scroll
     * offsets as its scroll listener reports them, new ones first.
     */
    public interface TabSelectListener {
        void onTabSelect(int position);
        void onScrollChange(int l, int t, int oldl, int oldt);
    }

    private ViewPager viewPager;
    private String[] titles;
    private TabSelectListener tabSelectListener;



    public MainPageHeaderManager(Activity activity) {
        this.activity = activity;
        initViews(activity);
    }

    private void initViews(Context context) {
        // Inflated with no parent, so the header stays detached until the caller adds the view
        // from getHeaderView; the three look-ups below give null if the layout lacks those ids.
        headerView = LayoutInflater.from(context).inflate(R.layout.item_main_page_header, null);
        stickyContainer = headerView.findViewById(R.id.item_sticky_view_container);
        tabLayout = headerView.findViewById(R.id.item_main_page_stcky_tablayout);
        banner = headerView.findViewById(R.id.main_page_convenientBanner);
    }

    public void setBannerData(final ArrayList<MainPageBannerBean> banners) {
        // A null list is ignored and the carousel keeps its old pages; an empty list is still
        // passed to setPages.
        if (banners != null && banner != null) {

            banner.setPages(
                    new CBViewHolderCreator() {
                        // Each page is shown by a BannerViewHolder built on the item_banner
                        // layout.
                        @Override
                        public BannerViewHolder createHolder(View itemView) {
                            return new BannerViewHolder(itemView);
                        }

                        @Override
                        public int getLayoutId() {
                            return R.layout.item_banner;
                        }
                    }
                    , banners).setPageIndicator(new int[]{
                    R.mipmap.main_ic_indicator,
                    R.mipmap.main_ic_indicator_focused
            })
                    .setOnItemClickListener(new OnItemClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            // The position indexes the same list given to setPages, so a tap on
                            // the second page reads banners.get(1); a null entry or null link ends
                            // the tap with nothing opened.
                            MainPageBannerBean mainPageBannerBean = banners.get(position);
                            if (null == mainPageBannerBean) {
                                return;
                            }

                            String bannerClickUrl = mainPageBannerBean.getLinkUrl();
                            if (bannerClickUrl == null) {
                                return;
                            }

                            // The link goes to WebCommoActivity under url_key, with title_key left
                            // blank.
                            Bundle bundle = new Bundle();
                            bundle.putString("url_key", bannerClickUrl);
                            bundle.putString("title_key", "");
                            Intent intentWebs = new Intent(activity, WebCommoActivity.class);
                            intentWebs.putExtras(bundle);
                            activity.startActivity(intentWebs);
                        }
                    });
        }
    }


    public void startAutoPlay() {
        if (banner != null) {
            // Pages advance every 4000 ms, that is every four seconds, until stopAutoPlay is
            // called.
            banner.startTurning(4000L);
        }
    }

    public void stopAutoPlay() {
        if (banner != null) {
            banner.stopTurning();
        }
    }

    /**
     * The listener is kept in a field and read at each event, so calling setupTabs again swaps it
     * and a null listener drops events; nothing is wired when the tab strip was not found.
     */
    public void setupTabs(ViewPager viewPager, String[] titles, TabSelectListener l) {
        this.viewPager = viewPager;
        this.titles = titles;
        this.tabSelectListener = l;


        if (tabLayout != null) {
            //设置viewpager
            tabLayout.setViewPager(this.viewPager, this.titles);

            //设置tab选中监听器
            tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
                @Override
                public void onTabSelect(int position) {
                    if (tabSelectListener != null) {
                        tabSelectListener.onTabSelect(position);
                    }
                }

                @Override
                public void onTabReselect(int position) {

                }
            });

            //设置监听滚动
            tabLayout.setScrollChangeListener(new CustomSlidingTabLayout.ScrollChangeListener() {
                @Override
                public void onScrollChanged(int l, int t, int oldl, int oldt) {
                    if (tabSelectListener != null) {
                        tabSelectListener.onScrollChange(l,t,oldl,oldt);
                    }
                }
            });
        }
    }

    public View getHeaderView() {
        return headerView;
    }

    //吸顶容器在屏幕上的Y坐标
    public int getStickyViewY() {
        // Reads the container's absolute screen position, so the value changes as the header
        // scrolls; a container drawn 300 px below the screen top returns 300.
        int location[] = new int[2];
        stickyContainer.getLocationOnScreen(location);
        int y = location[1];
        return y;
    }

    public void selectTab(int position) {
        if (tabLayout != null) {
            tabLayout.setCurrentTab(position);
        }
    }

    /**
     * Scrolls the tab strip's own content, not the header view, to the given offsets.
     */
    public void scrollHeaderTo(int l, int t) {
        if (tabLayout != null) {
            tabLayout.scrollTo(l,t);
        }
    }

    @Override
    public void onClick(View v) {

    }


}
