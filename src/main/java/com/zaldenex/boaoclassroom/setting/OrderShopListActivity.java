/*
 * Shows the classes bought from one shop as a clickable list and opens a class's detail page when
 * a row is tapped. initView builds the title bar and the RecyclerView with an empty
 * MyClassListAdapter. The first onWindowFocusChanged then reads the shop name and id from the
 * launching Intent's extras and calls loadOrderClassList. That method checks the stored token and
 * user id, requests the shop's class list and, on success, swaps the adapter's rows for the
 * returned classes.
 */
package com.zaldenex.boaoclassroom.setting;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.calsalia.baseproject.base.BaseActivity;
import com.calsalia.baseproject.jimurouter.CompomentStartManager;
import com.calsalia.baseproject.utils.SPUtils;
import com.calsalia.easydev.rx.RxLifecycleUtils;
import com.calsalia.easydev.AppHelper;
import com.calsalia.easydev.http.bean.BaseResponse;
import com.calsalia.easydev.http.support.observer.NetRequestCallback;
import com.calsalia.easydev.http.support.throwable.HttpThrowable;
import com.calsalia.easydev.other.AppLogger;
import com.zaldenex.baseservicemodel.main.MainService;
import com.zaldenex.baseservicemodel.main.bean.MyClassBean;
import com.zaldenex.baseservicemodel.main.bean.OrderClassListBean;
import com.zaldenex.boaoclassroom.R;
import com.zaldenex.boaoclassroom.mvp.view.fragment.MyClassListAdapter;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

public class OrderShopListActivity extends BaseActivity {

    /**
     * Intent extra keys read in onWindowFocusChanged: SHOP_NAME as a string for the title, and
     * SHOP_ID as an int.
     */
    public static final String SHOP_NAME = "shop_name";
    public static final String SHOP_ID = "shop_id";
    private MyClassListAdapter classAdapter;
    private RecyclerView recyclerView;

    private FrameLayout backBtn;
    private TextView titleText;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_shop_list;
    }

    @Override
    protected boolean isSecureWindow() {
        return false;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        backBtn = findViewById(R.id.base_ff_back_btn);
        titleText = findViewById(R.id.base_tv_title);

        titleText.setText("订单管理");

        recyclerView = (RecyclerView) findViewById(R.id.order_shop_rv_recyclerview);

        initRecyclerView();
    }

    private void initRecyclerView() {
        List<MyClassBean> orderClassList = new ArrayList<>();
        // The adapter starts empty, and rows appear only after loadOrderClassList succeeds.
        classAdapter = new MyClassListAdapter(orderClassList);
        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager2);
        recyclerView.setAdapter(classAdapter);
        classAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (!isLogin()) {
                    showToast("你尚未登陆");
                }else{
                    if(classAdapter.getData()!=null){
                        // The position indexes the adapter's current data, so the tapped row's
                        // class id goes to the detail screen as a string.
                        int classId = classAdapter.getData().get(position).getClassId();
                        CompomentStartManager.startClassDetailActivity(OrderShopListActivity.this,String.valueOf(classId));
                    }
                }
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }


    @Override
    protected void initListener() {
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    /**
     * Guards onWindowFocusChanged, which runs on every focus gain and loss, so the extras are read
     * and the request is sent once per activity instance; it is cleared even when there are no
     * extras.
     */
    private boolean firstLoad = true;
    //加载数据
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if(firstLoad){
            Bundle extras = getIntent().getExtras();
            if(extras!=null){
                String shopnName = extras.getString(SHOP_NAME);
                titleText.setText(shopnName);
                // Bundle.getInt yields 0 when SHOP_ID is absent, so the request then goes out with
                // shop id "0".
                loadOrderClassList(String.valueOf(extras.getInt(SHOP_ID)));
            }
            firstLoad = false;
        }
    }

    private void loadOrderClassList(String shopId) {
        // The token is checked before the user id, so a missing token shows showEmptyToast rather
        // than the not-logged-in message; either failure returns before showLoading is called.
        String token = SPUtils.getString(this, "token");
        if(TextUtils.isEmpty(token)){
            showEmptyToast();
            return;
        }
        String userID = SPUtils.getString(this, "user_ID");
        if(TextUtils.isEmpty(userID)){
            showToast("你尚未登陆");
            return;
        }
        showLoading(this);
        Observable<BaseResponse<OrderClassListBean>> orderShopClassList = AppHelper.getHttpManager().getService(MainService.class).getOrderShopClassList(token, userID, shopId);

        // The request is bound to end at the activity's DESTROY event, and every callback calls
        // hideLoading to pair with showLoading above.
        AppHelper.getHttpManager().commonFilterRequest(orderShopClassList, RxLifecycleUtils.bindUntilEvent(this, ActivityEvent.DESTROY), new NetRequestCallback<BaseResponse<OrderClassListBean>>() {
            @Override
            public void onSucceed(BaseResponse<OrderClassListBean> response) {
                hideLoading();
                OrderClassListBean data = response.getData();
                if(data==null){
                    showToast(getResources().getString(R.string.base_no_data));
                    return;
                }
                // A null data object, a null class list and an empty list all end in the same
                // no-data toast and leave the current rows untouched.
                if (data.getClassList() != null) {
                    if (data.getClassList().size() > 0) {
                        AppLogger.error("mClassListAdapter:" + data.getClassList().toString());
                        if (classAdapter != null && classAdapter.getData() != null) {
                            // Clearing and refilling the adapter's own data list before
                            // notifyDataSetChanged replaces the rows instead of appending to
                            // earlier results.
                            classAdapter.getData().clear();
                            final List<MyClassBean> classList = data.getClassList();
                            classAdapter.getData().addAll(classList);
                            classAdapter.notifyDataSetChanged();
                        }
                    } else {
                        showToast(getResources().getString(R.string.base_no_data));
                    }
                } else {
                    showToast(getResources().getString(R.string.base_no_data));
                }
            }

            @Override
            public void onFailed(String msg_code, String msg) {
                hideLoading();
                // A failure code of "L" shows the same toast as a missing token, and any other
                // code shows the server's message text.
                if (msg_code.equals("L"))
                    showEmptyToast();
                else
                    showToast(msg);
            }

            @Override
            public void onError(HttpThrowable httpThrowable) {
                hideLoading();
                showToast(getResources().getString(R.string.base_net_error));
            }
        });
    }

    /**
     * Login is judged only by a non-empty stored user_ID; the token is not consulted here.
     */
    public boolean isLogin() {
        String userID = SPUtils.getString(this, "user_ID");
        return !TextUtils.isEmpty(userID);
    }
}
