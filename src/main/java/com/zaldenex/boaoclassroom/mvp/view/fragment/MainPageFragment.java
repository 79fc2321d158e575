/*
 * Drives the home screen: a two-column grid of shop items under a header owned by
 * MainPageHeaderManager, with a sticky tab strip that is shown once the header's sticky view
 * scrolls up to a measured offset. initData injects the presenter and builds the views and
 * adapter, initView starts the first load, and the presenter answers through the IMainPageView
 * methods with banner, label and shop data. A tab selection is mirrored between the sticky strip
 * and the header's own tabs, saved as an index through SPUtils under main_page_label_id, and
 * followed by a shop list reload. The header's auto-play runs from onResume until onDestroy.
 */
package com.zaldenex.boaoclassroom.mvp.view.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.calsalia.baseproject.base.BaseFragment;
import com.calsalia.baseproject.jimurouter.CompomentStartManager;
import com.calsalia.baseproject.utils.SPUtils;
import com.calsalia.baseproject.view.CustomSlidingTabLayout;
import com.calsalia.baseproject.view.FragmentStateTabAdapter;
import com.calsalia.baseproject.view.recyclerview.RecyclerHelper;
import com.calsalia.baseproject.view.web.WebCommoActivity;
import com.calsalia.easydev.other.AppLogger;
import com.zaldenex.baseservicemodel.main.bean.MainPageBannerBean;
import com.zaldenex.baseservicemodel.main.bean.MainPageLabelBean;
import com.zaldenex.baseservicemodel.main.bean.ShopBean;
import com.zaldenex.boaoclassroom.R;
import com.zaldenex.boaoclassroom.di.component.fragment.MainPageFragmentComponentImpl;
import com.zaldenex.boaoclassroom.di.fragment.MainPageModule;
import com.zaldenex.boaoclassroom.main.EmptyFragment;
import com.zaldenex.boaoclassroom.main.MainPageHeaderManager;
import com.zaldenex.boaoclassroom.main.MajorAdapter;
import com.zaldenex.boaoclassroom.mvp.presenter.MainPagePresenter;
import com.zaldenex.boaoclassroom.mvp.view.iview.IMainPageView;
import com.zaldenex.boaoclassroom.search.SearchActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 主页Fragment
 */
public class MainPageFragment extends BaseFragment<MainPagePresenter> implements View.OnClickListener, IMainPageView {

    /**
     * The header view is added as the adapter's header, ahead of the shop rows.
     */
    private RecyclerView recyclerView;
    private View headerView;
    /**
     * Overlay for the sticky tab strip. It is visible only while the header's sticky view is at or
     * above the measured offset; otherwise it is INVISIBLE, so it stays laid out.
     */
    private LinearLayout stickyContainer;
    /**
     * Owns the header view, its banner and its own copy of the tabs. The scroll listener and both
     * tab listeners use it.
     */
    private MainPageHeaderManager headerManager;
    private CustomSlidingTabLayout tabLayout;
    private ViewPager viewPager;
    private SmartRefreshLayout refreshLayout;
    /**
     * This list is handed to MajorAdapter at construction. Refreshes go through setNewData, so
     * current rows are read from majorAdapter.getData() rather than from this field.
     */
    private List<ShopBean> shopList;
    private MajorAdapter majorAdapter;
    private LinearLayout searchButton;
    private ImageView consultButton;

    private RecyclerHelper recyclerHelper;

    // 触顶偏移量（初始值）
    int stickyTopOffset = 192;

    @Override
    protected boolean isLazyLoad() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main_page;
    }

    @Override
    protected void initData() {
        // Injection comes first because it sets the presenter that initView and the refresh
        // listener check for null before loading.
        MainPageFragmentComponentImpl.builder()
                .setMainPageModule(new MainPageModule(this))
                .build()
                .inject(this);

        recyclerView = rootView.findViewById(R.id.main_page_rc_recycler);
        stickyContainer = rootView.findViewById(R.id.main_page_sticky_view_container);
        tabLayout = rootView.findViewById(R.id.main_page_stcky_tablayout);
        viewPager = rootView.findViewById(R.id.main_page_stcky_viewpager);
        refreshLayout = rootView.findViewById(R.id.main_page_refreshLayout);
        searchButton = rootView.findViewById(R.id.main_ll_page_search_btn);
        consultButton = rootView.findViewById(R.id.main_page_img_consult_btn);


        // Created before initRecyclerView because MajorAdapter is constructed over this list.
        shopList = new ArrayList<>();

        // Must exist before initRecyclerView, which takes its header view.
        headerManager = new MainPageHeaderManager(getActivity());

        initRecyclerView();
    }

    @Override
    protected void initView() {
        if (presenter != null) {
            // Starts the refresh animation, then asks the presenter for the home page. Every
            // request callback ends the animation through finishLoading.
            refreshLayout.autoRefresh();
            presenter.loadMainPage(this);
        }
    }

    @Override
    protected void initListener() {
        searchButton.setOnClickListener(this);
        consultButton.setOnClickListener(this);
        // Pull-to-refresh reloads the whole home page through the same presenter call as the first
        // load.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                if (presenter != null) {
                    presenter.loadMainPage(MainPageFragment.this);
                }
            }
        });
        // Only pull-to-refresh is offered; load-more is switched off.
        refreshLayout.setEnableLoadMore(false);
    }

    @Override
    public void onClick(View v) {
        // One listener serves both buttons, so the action is chosen by view id.
        if (v.getId() == R.id.main_ll_page_search_btn) {
            openActivity(SearchActivity.class);
        } else if (v.getId() == R.id.main_page_img_consult_btn) {
            // The web screen receives its address and title under the keys url_key and title_key.
            Bundle bundle = new Bundle();
            bundle.putString("url_key", "http://consult.example/web/app/consult.html");
            bundle.putString("title_key", "在线咨询");
            openActivity(WebCommoActivity.class, bundle);
        }
    }

    private void initRecyclerView() {
        // Shop items are laid out two per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
        recyclerView.setLayoutManager(gridLayoutManager);

        headerView = headerManager.getHeaderView();
        majorAdapter = new MajorAdapter(shopList);
        majorAdapter.addHeaderView(headerView);
        recyclerView.setAdapter(majorAdapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Each time the scroll state changes, this re-measures the sticky container's
            // on-screen Y and stores it as the threshold that onScrolled compares against.
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                int[] location = new int[2];
                // After this call, location[1] holds the Y coordinate in screen space.
                stickyContainer.getLocationOnScreen(location);
                int locationY = location[1];
                stickyTopOffset = locationY;
            }

            // On every scroll step, the header's sticky view position is compared with the stored
            // threshold to show or hide the sticky container.
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (headerView != null) {
                    int stickyViewY = headerManager.getStickyViewY();
                    // 确保 stickyTopOffset 不为 0（若为 0 则使用初始值）
                    if (stickyTopOffset == 0) {
                        // A stored 0 would show the container only once the sticky view reached Y
                        // 0 or above, so 0 falls back to the initial 192.
                        stickyTopOffset = 192;
                    }
                    // 当 Sticky 内容触顶时显示 Container
                    if (stickyViewY <= stickyTopOffset) {
                        // Example: with an offset of 192, a sticky view Y of 180 shows the
                        // container, and a Y of 250 hides it and moves it to Y 0.
                        stickyContainer.setVisibility(View.VISIBLE);
                    } else {
                        stickyContainer.setY(0);
                        stickyContainer.setVisibility(View.INVISIBLE);
                    }
                }
            }
        });

        majorAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads the tapped row from the adapter's data; a null entry is ignored.
                if (majorAdapter.getData() != null && majorAdapter.getData().get(position) != null) {
                    ShopBean shopBean = (ShopBean) majorAdapter.getData().get(position);
                    // The long shop id is passed to the detail screen as a decimal string, e.g.
                    // 1024 becomes "1024".
                    long shopId = shopBean.getShopid();
                    CompomentStartManager.startShopDetailActivity(getContext(), String.valueOf(shopId));
                }
            }
        });
    }

    @Override
    public void requestSuccess(String action) {
        // Every callback ends the refresh animation and the loading view first, whatever the
        // action.
        finishLoading();
        if (action.equals("ktindex/getmainpage.do")) {
        }
    }

    @Override
    public void requestFail(String action, String result, String remark) {
        finishLoading();
        // The remark argument is shown to the user as the failure message.
        showToast(remark);
        if (action.equals("ktindex/getmainpage.do")) {

        }
    }

    @Override
    public void requestError(String action, String message) {
        // The raw message is only logged; the user sees the generic network error string.
        AppLogger.error(message);
        finishLoading();
        showToast(getResources().getString(R.string.base_net_error));
    }

    @Override
    public void tokenInvalid() {
        finishLoading();
        showEmptyToast();
    }

    /**
     * Shared by all four request callbacks. It finishes both the refresh and load-more states when
     * the layout is bound, then hides the base class's loading view.
     */
    private void finishLoading() {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
        hideLoading();
    }

    @Override
    public void initBanner(ArrayList<MainPageBannerBean> bannerlist) {
        // Banner data goes to the header manager; a call made before the manager exists is
        // ignored.
        if (headerManager != null) {
            headerManager.setBannerData(bannerlist);
        }
    }

    @Override
    public void initTabLayout(ArrayList<MainPageLabelBean> labelslist) {
        // A null list leaves the tabs untouched; an empty list builds zero tabs.
        if (labelslist != null) {
            // Titles keep label order, so tab index i matches labelslist element i, and that index
            // is what gets persisted.
            String[] titles = new String[labelslist.size()];
            for (int i = 0; i < labelslist.size(); i++) {
                titles[i] = labelslist.get(i).getLabelTitle();
            }
            // One EmptyFragment per title, so the pager has exactly as many pages as there are
            // tabs.
            List fragmentList = new ArrayList<>();
            for (int i = 0; i < titles.length; i++) {
                fragmentList.add(new EmptyFragment());
            }

            // The child fragment manager scopes the pager's pages to this fragment.
            FragmentStateTabAdapter adapter = new FragmentStateTabAdapter<>(getChildFragmentManager(),
                    fragmentList);
            viewPager.setAdapter(adapter);
            tabLayout.setViewPager(viewPager, titles);
            tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
                @Override
                public void onTabSelect(int position) {
                    // Saves the index so initTabLayout can restore it next time, moves the header
                    // tabs to the same index, and reloads the shop list with true.
                    SPUtils.putInt(getContext(), "main_page_label_id", position);
                    headerManager.selectTab(position);
                    if (presenter != null) {
                        presenter.loadShopList(MainPageFragment.this, true);
                    }
                }

                @Override
                public void onTabReselect(int position) {

                }
            });
            tabLayout.setScrollChangeListener(new CustomSlidingTabLayout.ScrollChangeListener() {
                @Override
                public void onScrollChanged(int x, int y, int oldx, int oldy) {
                    // Scrolling the sticky strip scrolls the header's tab row to the same offset,
                    // keeping both rows aligned.
                    headerManager.scrollHeaderTo(x, y);
                }
            });

            // 设置Header切换逻辑
            headerManager.setupTabs(viewPager, titles, new MainPageHeaderManager.TabSelectListener() {
                @Override
                public void onTabSelect(int position) {
                    // This is the reverse direction: a tap in the header's tabs selects the same
                    // index in the sticky strip, saves it and reloads shops, as onTabSelect above
                    // does.
                    tabLayout.setCurrentTab(position);
                    SPUtils.putInt(getContext(), "main_page_label_id", position);
                    if (presenter != null) {
                        presenter.loadShopList(MainPageFragment.this, true);
                    }
                }

                @Override
                public void onScrollChange(int x, int y, int oldX, int oldY) {
                    // Scrolling the header's tab row drives the sticky strip, the reverse of the
                    // scroll listener set above.
                    tabLayout.scrollTo(x, y);
                }
            });

            // Restores the saved tab. Example: with three labels, a stored 2 selects the third
            // tab, while 3 or a negative value is ignored.
            int labelId = SPUtils.getInt(getContext(), "main_page_label_id");
            if (labelId >= 0 && labelId < labelslist.size()) {
                tabLayout.setCurrentTab(labelId);
                if (headerManager != null)
                    headerManager.selectTab(labelId);
            }
        }
    }

    @Override
    public void dataRefresh(List<ShopBean> shopList) {
        // Nothing happens before the adapter exists.
        if (majorAdapter != null && majorAdapter.getData() != null) {

            if (shopList != null) {
                // setNewData replaces the whole list, so a refresh discards any rows appended by
                // dataLoadMore.
                majorAdapter.setNewData(shopList);
            }
            // Null and empty results both show the no-data toast. With null the previous rows stay
            // on screen; an empty list clears them.
            if (shopList == null || shopList.size() == 0) {
                showToast(getResources().getString(R.string.base_no_data));
            }
        }
    }

    @Override
    public void dataLoadMore(List<ShopBean> shopList) {
        if (majorAdapter != null && majorAdapter.getData() != null) {
            // A null or empty page leaves the list as it is; otherwise the rows are appended after
            // the existing ones.
            if (shopList == null || shopList.size() == 0) {
                showToast(getResources().getString(R.string.base_no_more_data));
            } else {
                majorAdapter.addData(shopList);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // There is no null check here, so initData must already have created headerManager.
        headerManager.startAutoPlay();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (headerManager != null) {
            // Auto-play is stopped on destroy, not on pause.
            headerManager.stopAutoPlay();
        }
    }
}
