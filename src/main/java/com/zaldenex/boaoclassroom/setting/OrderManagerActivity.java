/*
 * Fetches the user's orders once and shows them in a vertical list; tapping an order opens
 * OrderShopListActivity with that order's shop ID and name. initList builds the adapter over an
 * empty ArrayList, and the first onWindowFocusChanged call triggers loadOrders. A successful
 * response replaces the adapter's list contents in place and notifies it. A missing token, a
 * missing user ID, a null payload or an empty order list each ends in a toast and leaves the list
 * unchanged.
 */
package com.zaldenex.boaoclassroom.setting;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.trello.rxlifecycle2.android.ActivityEvent;
import com.calsalia.baseproject.base.BaseActivity;
import com.calsalia.baseproject.utils.SPUtils;
import com.calsalia.baseproject.view.recyclerview.CommonAdapter;
import com.calsalia.easydev.rx.RxLifecycleUtils;
import com.calsalia.easydev.AppHelper;
import com.calsalia.easydev.http.bean.BaseResponse;
import com.calsalia.easydev.http.support.observer.NetRequestCallback;
import com.calsalia.easydev.http.support.throwable.HttpThrowable;
import com.calsalia.easydev.other.AppLogger;
import com.zaldenex.baseservicemodel.main.MainService;
import com.zaldenex.baseservicemodel.main.bean.OrderBean;
import com.zaldenex.baseservicemodel.main.bean.OrderResultBean;
import com.zaldenex.boaoclassroom.R;

import io.reactivex.Observable;

import java.util.ArrayList;

/***
 * app订单管理界面
 */
public class OrderManagerActivity extends BaseActivity {
    private FrameLayout backButton;
    private TextView titleView;
    private RecyclerView orderRecyclerView;
    /**
     * Created in initList from initView. Its data list is the one the response handler clears and
     * refills, so it must exist before any load.
     */
    private OrderListAdapter orderAdapter;

    // 是否需要加载（仅首次获取焦点时加载）
    private boolean needLoad = true;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_manager;
    }

    @Override
    protected boolean isSecureWindow() {
        return false;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        backButton = (FrameLayout) findViewById(R.id.base_ff_back_btn);
        titleView = (TextView) findViewById(R.id.base_tv_title);
        titleView.setText("订单管理");
        orderRecyclerView = (RecyclerView) findViewById(R.id.order_rv_recyclerview);

        // Runs inside initView so the adapter and click listener are in place before
        // onWindowFocusChanged starts a load.
        initList();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    /**
     * 初始化订单列表
     */
    private void initList() {
        // The adapter starts with this empty list. Later data arrives by changing the list
        // returned by getDataList, not by building a new adapter.
        ArrayList<OrderBean> orders = new ArrayList<>();
        orderAdapter = new OrderListAdapter(OrderManagerActivity.this, orders);
        orderRecyclerView.setAdapter(orderAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        orderRecyclerView.setLayoutManager(layoutManager);

        // 订单项点击事件监听器
        orderAdapter.setOnItemClickListener(new CommonAdapter.OnItemClickListener() {
            @Override
            public void onItemClickListener(View v, int position) {
                // 获取当前点击位置的对应实体类
                if (orderAdapter.getDataList() != null) {
                    OrderBean orderBean = orderAdapter.getDataList().get(position);
                    if (orderBean != null) {
                        int shopId = orderBean.getShopId();
                        String shopName = orderBean.getShopnName();
                        // A null shop name becomes "" so the next screen always gets a non-null
                        // string under "shop_name"; the ID goes under "shop_id" as an int.
                        if (shopName == null)
                            shopName = "";
                        Bundle bundle = new Bundle();
                        bundle.putInt("shop_id", shopId);
                        bundle.putString("shop_name", shopName);

                        openActivity(OrderShopListActivity.class, bundle);
                    }
                }
            }
        });
    }

    @Override
    protected void initListener() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Runs on the first focus change, whether focus was gained or lost, and never again.
        // Returning from OrderShopListActivity does not reload the list.
        if (needLoad) {
            loadOrders();

            needLoad = false;
        }
    }

    /**
     * 加载订单列表
     */
    private void loadOrders() {
        // 获取应用token
        final String token = SPUtils.getString(OrderManagerActivity.this, "token");
        // An empty token stops with showEmptyToast, while an empty user ID shows 你尚未登陆 instead;
        // neither sends a request.
        if (TextUtils.isEmpty(token)) {
            showEmptyToast();
            return;
        }

        // 获取用户ID
        final String userId = SPUtils.getString(OrderManagerActivity.this, "user_ID");

        if (TextUtils.isEmpty(userId)) {
            showToast("你尚未登陆");
        } else {
            showLoading(this);
            Observable<BaseResponse<OrderResultBean>> observable =
                    AppHelper.getHttpManager().getService(MainService.class).getOrderList(token, userId);

            AppHelper.getHttpManager().commonFilterRequest(observable,
                    RxLifecycleUtils.bindUntilEvent(OrderManagerActivity.this, ActivityEvent.DESTROY),
                    new NetRequestCallback<BaseResponse<OrderResultBean>>() {
                        @Override
                        public void onSucceed(BaseResponse<OrderResultBean> baseResponse) {
                            handleResponse(baseResponse);
                        }

                        public void handleResponse(BaseResponse<OrderResultBean> baseResponse) {
                            hideLoading();
                            OrderResultBean data = baseResponse.getData();
                            // A null payload, a null order list and an empty list each show
                            // base_no_data and leave the current rows as they were. hideLoading
                            // has already run by this point.
                            if (data == null) {
                                showToast(getResources().getString(R.string.base_no_data));
                                return;
                            }
                            // 验证订单列表是否为空
                            if (data.getOrderBeanList() != null) {
                                if (data.getOrderBeanList().size() > 0) {
                                    AppLogger.error(data.getOrderBeanList().toString());
                                    if (orderAdapter != null && orderAdapter.getDataList() != null) {
                                        // Clears and refills the adapter's own list, so the same
                                        // instance keeps serving the click handler. If 3 orders
                                        // come back, the list then holds exactly those 3, whatever
                                        // it held before.
                                        orderAdapter.getDataList().clear();
                                        orderAdapter.getDataList().addAll(data.getOrderBeanList());

                                        orderAdapter.notifyDataSetChanged();
                                    }
                                } else {
                                    showToast(getResources().getString(R.string.base_no_data));
                                }
                            } else {
                                showToast(getResources().getString(R.string.base_no_data));
                            }
                        }

                        @Override
                        public void onFailed(String code, String msg) {
                            hideLoading();
                            // Code "L" gets showEmptyToast and any other code shows msg; onError
                            // shows base_net_error. Every path calls hideLoading first, and none
                            // of them changes the list.
                            if (code.equals("L")) {
                                showEmptyToast();
                            } else {
                                showToast(msg);
                            }
                        }

                        @Override
                        public void onError(HttpThrowable httpThrowable) {
                            hideLoading();
                            showToast(getResources().getString(R.string.base_net_error));
                        }
                    });
        }
    }
}
