/*
 * Shows paged shop results for a single keyword passed in the starting Intent under KEYWORD_EXTRA.
 * initData reads the keyword and loads the first page, pull-to-refresh resets pageIndex and
 * reloads, and pull-up appends the next page. loadShops is the single path for all three. It
 * advances pageIndex before each request and steps it back on failure. Each of its callbacks ends
 * both the refresh and load-more indicators, because either one may have started the call. Tapping
 * a row opens the shop detail screen for that shop's id.
 */
package com.zaldenex.boaoclassroom.search;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.luojilab.component.componentlib.router.Router;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.calsalia.baseproject.base.BaseActivity;
import com.calsalia.baseproject.jimurouter.CompomentStartManager;
import com.calsalia.baseproject.utils.SPUtils;
import com.calsalia.baseproject.view.recyclerview.CommonAdapter;
import com.calsalia.easydev.AppHelper;
import com.calsalia.easydev.rx.RxLifecycleUtils;
import com.calsalia.easydev.http.bean.BaseResponse;
import com.calsalia.easydev.http.support.observer.NetRequestCallback;
import com.calsalia.easydev.http.support.throwable.HttpThrowable;
import com.calsalia.easydev.other.AppLogger;
import com.zaldenex.baseservicemodel.main.MainService;
import com.zaldenex.baseservicemodel.main.bean.SearchResultBean;
import com.zaldenex.baseservicemodel.main.bean.ShopBean;
import com.zaldenex.boaoclassroom.R;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

public class SearchResultActivity extends BaseActivity implements View.OnClickListener {
    private TextView backButton;
    private RecyclerView resultRecycler;
    private LinearLayout searchContainer;
    private List<ShopBean> shops;
    private ShopListAdapter shopAdapter;
    private SmartRefreshLayout refreshLayout;
    private TextView keywordText;
    /**
     * Key that SearchActivity uses for the keyword when it starts this screen.
     */
    public static final String KEYWORD_EXTRA = "intent_search_keyword";
    private String keyword;
    /**
     * Number of the last page requested; 0 means none yet, and loadShops increments it before
     * sending, so the first request asks for page "1".
     */
    private int pageIndex = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_result;
    }

    @Override
    protected boolean isSecureWindow() {
        return false;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // 注册直播播放组件
        Router.registerComponent("com.zaldenex.moduleliveplayer.applike.LivePlayLike");
        backButton = (TextView) findViewById(R.id.search_result_tv_back_btn);
        resultRecycler = (RecyclerView) findViewById(R.id.search_result_rv_recyclerview);
        searchContainer = (LinearLayout) findViewById(R.id.search_result_ll_search_container);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.search_result_refreshLayout);
        keywordText = (TextView) findViewById(R.id.search_result_tv_search_txt);
        shops = new ArrayList<>();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        resultRecycler.setLayoutManager(linearLayoutManager);
        shopAdapter = new ShopListAdapter(this, shops);
        shopAdapter.setOnItemClickListener(new CommonAdapter.OnItemClickListener() {
            @Override
            public void onItemClickListener(View view, int position) {
                // Reads from the adapter's list, which is where loaded pages are added; the long
                // id is passed on as its decimal string, so 1024 becomes "1024".
                if (shopAdapter.getDataList() != null && shopAdapter.getDataList().get(position) != null){
                    long shopId = shopAdapter.getDataList().get(position).getShopid();
                    CompomentStartManager.startShopDetailActivity(SearchResultActivity.this, String.valueOf(shopId));
                }
            }
        });
        resultRecycler.setAdapter(shopAdapter);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // With no extras nothing is loaded; with extras but no keyword, loadShops returns
            // without a request because the keyword is empty.
            keyword = bundle.getString(KEYWORD_EXTRA);
            keywordText.setText(keyword);
            loadShops(false);
            AppLogger.error("mKeyWord:" + keyword);
        }
    }

    @Override
    protected void initListener() {
        backButton.setOnClickListener(this);
        searchContainer.setOnClickListener(this);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                //刷新时重置页码
                pageIndex = 0;
                // Page 0 plus the increment in loadShops means a refresh asks for page 1 again
                // and, if that page has items, replaces the list.
                loadShops(false);
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // Uses pageIndex as left by earlier loads: after pages 1 and 2 it is 2, so this
                // asks for page 3.
                loadShops(true);
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Both the back button and the search bar close this screen.
        if (view.getId() == R.id.search_result_tv_back_btn){
            finish();
        }else if (view.getId() == R.id.search_result_ll_search_container){
            finish();
        }
    }

    /**
     * 加载商品
     * @param loadMore 是否为加载更多
     */
    private void loadShops(final boolean loadMore){
        // An empty or null keyword makes this a no-op: no request is sent and pageIndex is
        // untouched.
        if (!TextUtils.isEmpty(keyword)){
            String token = SPUtils.getString(SearchResultActivity.this, "token");
            // Without a token both indicators are stopped and pageIndex is left as it was, since
            // nothing was sent.
            if (TextUtils.isEmpty(token)){
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
                showEmptyToast();
            }else{
                // Incremented before the request so that the value sent is the page being asked
                // for; the two failure callbacks undo this.
                pageIndex ++;
                //创建Observable
                Observable<BaseResponse<SearchResultBean>> observable = AppHelper.getHttpManager().getService(MainService.class).searchResult(token, keyword, String.valueOf(pageIndex));
                AppHelper.getHttpManager().commonFilterRequest(observable, RxLifecycleUtils.bindUntilEvent(this, ActivityEvent.DESTROY), new NetRequestCallback<BaseResponse<SearchResultBean>>() {
                    @Override
                    public void onSucceed(BaseResponse<SearchResultBean> result) {
                        refreshLayout.finishLoadMore();
                        refreshLayout.finishRefresh();
                        ArrayList<ShopBean> shopList = result.getData().getShopList();
                        AppLogger.error("shopList:" + shopList);
                        if (shopAdapter.getDataList() != null){
                            // When appending, an empty page only shows the no-more-data toast and
                            // leaves the list as it is; a non-empty page goes after the existing
                            // rows.
                            if (loadMore){
                                resultRecycler.setVisibility(View.VISIBLE);
                                if (shopList.size() <= 0){
                                    //没数据给提示
                                    showToast(getResources().getString(R.string.base_no_more_data));
                                }else{
                                    //有数据添加加载更多
                                    shopAdapter.getDataList().addAll(shopList);
                                    shopAdapter.notifyDataSetChanged();
                                }
                            }else{
                                // For a first page or a refresh, an empty result hides the list
                                // and turns off load-more, so pulling up does nothing until a
                                // later refresh returns items and turns it back on.
                                if (shopList.size() <= 0){
                                    resultRecycler.setVisibility(View.GONE);
                                    refreshLayout.setEnableLoadMore(false);
                                }else{
                                    resultRecycler.setVisibility(View.VISIBLE);
                                    refreshLayout.setEnableLoadMore(true);
                                    shopAdapter.getDataList().clear();
                                    shopAdapter.getDataList().addAll(shopList);
                                    shopAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailed(String code, String msg) {
                        refreshLayout.finishLoadMore();
                        refreshLayout.finishRefresh();
                        // Stepping back lets the next attempt ask for the same page: with
                        // pageIndex at 2, a failed load-more sent 3, and this returns it to 2.
                        pageIndex --;
                        // Clamped at 0, the value that means no page has been requested yet.
                        if (pageIndex < 0){
                            pageIndex = 0;
                        }
                        // A failure code of "L" gets the same toast as a missing token; any other
                        // code shows the server's message.
                        if (code.equals("L")){
                            showEmptyToast();
                        }else{
                            showToast(msg);
                        }
                    }

                    @Override
                    public void onError(HttpThrowable error) {
                        refreshLayout.finishLoadMore();
                        refreshLayout.finishRefresh();
                        // Transport errors step pageIndex back the same way server failures do,
                        // then show the generic network message.
                        pageIndex --;
                        if (pageIndex < 0){
                            pageIndex = 0;
                        }
                        showToast(getResources().getString(R.string.base_net_error));
                    }
                });
            }
        }
    }
}
