/*
 * Shows a shop's course catalog and, for a logged-in user, opens the class detail for a tapped
 * entry. initData builds the RecyclerView with an empty adapter and a click listener, then
 * initView reads the shop id from the arguments and requests the catalog with the stored token. A
 * successful response replaces the rows and failures show a toast, with the request bound to the
 * fragment's DESTROY event. Clicks check login by the stored user id and offer a login prompt when
 * it is missing.
 */
package com.zaldenex.moduleliveplayer.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.mylhyl.superdialog.SuperDialog;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.calsalia.baseproject.base.BaseFragment;
import com.calsalia.baseproject.jimurouter.CompomentStartManager;
import com.calsalia.baseproject.utils.SPUtils;
import com.calsalia.baseproject.view.recyclerview.CommonAdapter;
import com.calsalia.easydev.AppHelper;
import com.calsalia.easydev.rx.RxLifecycleHelper;
import com.calsalia.easydev.http.bean.BaseResponse;
import com.calsalia.easydev.http.support.observer.NetRequestCallback;
import com.calsalia.easydev.http.support.throwable.HttpThrowable;
import com.calsalia.easydev.other.AppLogger;
import com.zaldenex.baseservicemodel.liveplayer.LivePlayerService;
import com.zaldenex.baseservicemodel.liveplayer.bean.ShopDirBean;
import com.zaldenex.baseservicemodel.liveplayer.bean.ShopDirRetBean;
import com.zaldenex.moduleliveplayer.R;
import com.zaldenex.moduleliveplayer.mvp.view.activity.ClassDetailActivity;
import com.zaldenex.moduleliveplayer.mvp.view.activity.ShopDetailActivity;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description:课程目录
 */

public class ShopDirFragment extends BaseFragment {


    private RecyclerView recyclerView;
    private ShopDirAdapter adapter;
    /**
     * Argument key for the shop id. When it is absent, an empty id is used and still requested.
     */
    public static final String SHOP_ID_KEY = "shop_id_key";


    @Override
    protected boolean isLazyLoad() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_catalog;
    }

    @Override
    protected void initData() {
        this.recyclerView = this.rootView.findViewById(R.id.catalog_frag_rv_recyclerview);
        setupRecyclerView();
    }

    @Override
    protected void initView() {

        Bundle bundle = getArguments();
        if (null != bundle) {
            String shopId = bundle.getString(SHOP_ID_KEY, "");
            AppLogger.error("shopId:" + shopId);
            loadShopDir(shopId);
        }

    }

    @Override
    protected void initListener() {

    }

    public void setupRecyclerView() {
        List<ShopDirBean> shopDirBeanList = new ArrayList<>();
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setFocusableInTouchMode(false);
        adapter = new ShopDirAdapter(this.getContext(), shopDirBeanList);
        // Every tap pauses playback in a hosting ShopDetailActivity before the login check, so
        // playback stops even when the user is sent to log in.
        adapter.setOnItemClickListener(new CommonAdapter.OnItemClickListener() {
            @Override
            public void onItemClickListener(View view, int position) {

                FragmentActivity activity = getActivity();
                if (null != activity && activity instanceof ShopDetailActivity) {
                    ((ShopDetailActivity) activity).pausePlayback();
                }
                // Login here means a non-empty stored user_ID, which is a separate value from the
                // token that loadShopDir checks.
                if (isLoggedIn()) {
                    // start class detail activity
                    if (null != adapter.getDataList() && null != adapter.getDataList().get(position)) {

                        // The int class id travels as a string, so 37 becomes "37".
                        int classId = adapter.getDataList().get(position).getClassId();

                        Bundle bundle = new Bundle();
                        bundle.putString("shop_detail_act_start_param_class_id_key", String.valueOf(classId));
                        openActivity(ClassDetailActivity.class, bundle);
                    } else {
                        // Shown when the adapter has no list or the tapped row is null.
                        showToast("数据错误");
                    }
                } else {
                    showLoginDialog("你尚未登陆，请先登陆");
                }
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(this.getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }


    /**
     * A null id returns at once. Ids from initView are never null, because the Bundle read falls
     * back to an empty string.
     */
    private void loadShopDir(String shopId) {

        if (null == shopId) {
            return;
        }
        // Without a token the load stops: the empty toast is shown and the catalog stays empty.
        String token = SPUtils.getString(this.getContext(), "token");
        if (TextUtils.isEmpty(token)) {
            showEmptyToast();
            return;
        }

        Observable<BaseResponse<ShopDirRetBean>> observable = AppHelper.getHttpManager().getService(LivePlayerService.class).getShopDir(token, shopId);

        NetRequestCallback callback = new NetRequestCallback<BaseResponse<ShopDirRetBean>>() {

            @Override
            public void onSucceed(BaseResponse<ShopDirRetBean> shopDirRetBeanBaseResponse) {
                handleResponse(shopDirRetBeanBaseResponse);
            }

            // Code "L" shows the generic empty toast, and other codes show the server's message.
            @Override
            public void onFailed(String code, String msg) {

                if (code.equals("L")) {
                    showEmptyToast();
                } else {
                    showToast(msg);
                }
            }

            @Override
            public void onError(HttpThrowable throwable) {
                showToast(getResources().getString(R.string.base_net_error));
            }

            // Only a non-empty list replaces the rows. A null or empty catalog keeps the current
            // rows.
            public void handleResponse(BaseResponse<ShopDirRetBean> baseResponse) {

                ShopDirRetBean shopDirRetBean = baseResponse.getData();

                ArrayList<ShopDirBean> shopDirBeanList = shopDirRetBean.getShopDirList();

                if (null != shopDirBeanList && shopDirBeanList.size() > 0) {
                    if (null != adapter) {
                        if (null != adapter.getDataList()) {
                            adapter.getDataList().clear();
                            adapter.getDataList().addAll(shopDirBeanList);
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        };

        // The DESTROY binding ends the subscription with the fragment, so a reply arriving after
        // destruction is not handled.
        AppHelper.getHttpManager().commonFilterRequest(observable, RxLifecycleHelper.bindUntilEvent(this, FragmentEvent.DESTROY), callback);
    }


    /**
     * 显示登陆提示框
     */
    private void showLoginDialog(String tips) {
        // Built non-cancelable at 85% width with full alpha. The 取消 listener is empty, and 登陆
        // hands this fragment's activity to CompomentStartManager.startCheckPhoneActivity.
        new SuperDialog.Builder(getActivity())
                .setAlpha(1f)
                .setCancelable(false)
                .setMessage(tips)
                .setWidth(0.85f)
                .setNegativeButton("取消", new SuperDialog.OnClickNegativeListener() {
                    @Override
                    public void onClick(View v) {
                    }
                })
                .setPositiveButton("登陆", new SuperDialog.OnClickPositiveListener() {
                    @Override
                    public void onClick(View v) {

                        CompomentStartManager.startCheckPhoneActivity(ShopDirFragment.this.getActivity());
                    }
                }).build();
    }

    /**
     * Returns true for any non-empty stored user_ID, and the value itself is not checked further.
     */
    public boolean isLoggedIn() {
        String userId = SPUtils.getString(this.getContext(), "user_ID");
        if (TextUtils.isEmpty(userId)) {
            return false;
        }
        return true;
    }
}
