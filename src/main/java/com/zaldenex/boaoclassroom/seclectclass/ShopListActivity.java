/*
 * Shows the shops under one secondary menu id and opens a shop's detail screen when a row is
 * tapped. The id and the screen title arrive in the intent extras. initData reads them and starts
 * the first load, and pull-to-refresh repeats the load with the same stored id. loadShopList
 * fetches with the saved login token, replaces the adapter's rows only on a non-empty result, and
 * stops the refresh spinner on every outcome.
 */
package com.zaldenex.boaoclassroom.seclectclass;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.luojilab.component.componentlib.router.Router;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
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
import com.zaldenex.baseservicemodel.main.bean.ShopBean;
import com.zaldenex.baseservicemodel.main.bean.ShopListBean;
import com.zaldenex.boaoclassroom.R;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

public class ShopListActivity extends BaseActivity {

    /**
     * Extra keys that callers must use when starting this screen: a long menu id and a string
     * title.
     */
    public static final String SECOND_MENU_ID_KEY = "shop_list_second_menu_id_key";
    public static final String TITLE_KEY = "shop_list_title_key";

    private RecyclerView recyclerView;
    private FrameLayout backButton;
    private TextView titleView;
    private ShopListAdapter adapter;
    private SmartRefreshLayout refreshLayout;
    /**
     * Kept so that a refresh reloads the same menu. It stays 0 when no extras were passed.
     */
    private long secondMenuId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_shop_list;
    }

    @Override
    protected boolean isSecureWindow() {
        return false;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        Router.registerComponent("com.zaldenex.moduleliveplayer.applike.LivePlayLike");
        recyclerView = (RecyclerView) findViewById(R.id.shop_list_rv_recyclerview);
        backButton = (FrameLayout) findViewById(R.id.base_ff_back_btn);
        titleView = (TextView) findViewById(R.id.base_tv_title);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.shop_list_refreshLayout);
        // The adapter starts empty. loadShopList later clears and refills the list returned by
        // adapter.getDataList().
        List<ShopBean> dataList = new ArrayList<>();
        adapter = new ShopListAdapter(this, dataList);
        adapter.setOnItemClickListener(new CommonAdapter.OnItemClickListener() {
            @Override
            public void onItemClickListener(View item, int pos) {
                // Guards against a missing list or a null entry, so tapping such a row does
                // nothing.
                if (adapter.getDataList() != null && adapter.getDataList().get(pos) != null) {
                    ShopBean shopBean = adapter.getDataList().get(pos);
                    long shopid = shopBean.getShopid();

                    // The detail screen receives the numeric shop id as a decimal string; for
                    // example, id 42 becomes "42".
                    CompomentStartManager.startShopDetailActivity(ShopListActivity.this,String.valueOf(shopid));
                }
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            String title = bundle.getString(TITLE_KEY);
            // Bundle.getLong returns 0 when the key is absent, so a missing id loads menu 0.
            secondMenuId = bundle.getLong(SECOND_MENU_ID_KEY);
            if (title != null) {
                // Relies on initView having already looked up titleView.
                titleView.setText(title);
            }
            // No load happens when the intent carries no extras. Only a pull-to-refresh would then
            // send a request, with id 0.
            loadShopList(secondMenuId);
        }
    }

    @Override
    protected void initListener() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShopListActivity.this.finish();
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadShopList(secondMenuId);
            }
        });
    }


    private void loadShopList(long menuId) {
        // The token is read through SPUtils under the key "token". If it is empty or missing, the
        // load ends locally with the empty toast and no request is sent.
        String token = SPUtils.getString(ShopListActivity.this, "token");
        if (TextUtils.isEmpty(token)) {
            if (refreshLayout != null) {
                // The spinner must also be stopped on this early return, or a pull-to-refresh
                // would keep spinning.
                refreshLayout.finishRefresh();
            }
            showEmptyToast();
            return;
        }
        Observable<BaseResponse<ShopListBean>> observable = AppHelper.getHttpManager().getService(MainService.class).getShopList(token, menuId);
        NetRequestCallback<BaseResponse<ShopListBean>> callback = new NetRequestCallback<BaseResponse<ShopListBean>>() {
            @Override
            public void onSucceed(BaseResponse<ShopListBean> response) {
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                }
                ShopListBean data = response.getData();
                List<ShopBean> shopBeanList = data.getShopList();
                // Only a list with at least one shop replaces the rows. An empty or null list
                // shows the no-data toast and keeps whatever rows were already shown.
                if (shopBeanList != null && shopBeanList.size() >= 1) {
                    AppLogger.error("shopList:" + shopBeanList);
                    if (adapter.getDataList() != null) {
                        // Clear followed by addAll replaces the rows in place, and
                        // notifyDataSetChanged then redraws all of them.
                        adapter.getDataList().clear();
                        adapter.getDataList().addAll(shopBeanList);
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    showToast(getResources().getString(R.string.base_no_data));
                }
            }

            @Override
            public void onFailed(String code, String msg) {
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                }
                // Failure code "L" gets the same empty toast as a missing token. Any other code
                // shows the message from the response.
                if (code.equals("L")) {
                    showEmptyToast();
                } else {
                    showToast(msg);
                }
            }

            @Override
            public void onError(HttpThrowable throwable) {
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                }
                // Errors show the generic network error string rather than any detail from the
                // throwable.
                showToast(getResources().getString(R.string.base_net_error));
            }
        };
        // The RxLifecycle transformer ends the request stream when the activity reaches DESTROY.
        AppHelper.getHttpManager().commonFilterRequest(observable, RxLifecycleUtils.bindUntilEvent(this, ActivityEvent.DESTROY), callback);
    }
}
