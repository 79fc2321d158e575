/*
 * Shows a shop's free-listen items in a list and hands a tapped item to the hosting
 * ShopDetailActivity for playback. initData builds the RecyclerView with an empty adapter, then
 * initView reads the shop id from the arguments and requests the items with the stored token. A
 * successful response replaces the adapter's rows, while failures and network errors only show a
 * toast. The request is tied to the fragment's DESTROY event.
 */
package com.zaldenex.moduleliveplayer.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.trello.rxlifecycle2.android.FragmentEvent;
import com.calsalia.baseproject.base.BaseFragment;
import com.calsalia.baseproject.utils.SPUtils;
import com.calsalia.easydev.AppHelper;
import com.calsalia.easydev.rx.RxLifecycleHelper;
import com.calsalia.easydev.http.bean.BaseResponse;
import com.calsalia.easydev.http.support.observer.NetRequestCallback;
import com.calsalia.easydev.http.support.throwable.HttpThrowable;
import com.zaldenex.baseservicemodel.liveplayer.LivePlayerService;
import com.zaldenex.baseservicemodel.liveplayer.bean.ShopListenBean;
import com.zaldenex.baseservicemodel.liveplayer.bean.ShopListenRetBean;
import com.zaldenex.moduleliveplayer.R;
import com.zaldenex.moduleliveplayer.mvp.view.activity.ShopDetailActivity;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

public class FreeListenFragment extends BaseFragment implements FreeListenFragAdapter.TryListenCallback {


    private RecyclerView recyclerView;
    private FreeListenFragAdapter adapter;
    /**
     * Argument key for the shop id. A missing key falls back to an empty id, which is still
     * requested.
     */
    public static final String SHOP_ID_KEY = "shop_id_key";

    @Override
    protected boolean isLazyLoad() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_free_listen;
    }

    @Override
    protected void initData() {
        this.recyclerView = this.rootView.findViewById(R.id.freelisten_frag_rv_recyclerview);
        setupRecyclerView();
    }

    @Override
    protected void initView() {

        Bundle bundle = getArguments();
        if (null != bundle) {
            String shopId = bundle.getString(SHOP_ID_KEY, "");
            loadShopFreeListen(shopId);
        }
    }

    @Override
    protected void initListener() {

    }


    /**
     * Starts the adapter on a new empty list, which handleResponse later clears and refills
     * instead of swapping the adapter. This fragment is the adapter's listen callback.
     */
    public void setupRecyclerView() {
        List<ShopListenBean> shopListenBeanList = new ArrayList<>();
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setFocusableInTouchMode(false);
        adapter = new FreeListenFragAdapter(getContext(), shopListenBeanList,this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this.getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }


    private void loadShopFreeListen(String shopId) {

        if (null == shopId) {
            return;
        }
        // Without a token no request is made: the empty toast is shown and the list stays empty.
        String token = SPUtils.getString(this.getContext(), "token");
        if (TextUtils.isEmpty(token)) {
            showEmptyToast();
            return;
        }

        Observable<BaseResponse<ShopListenRetBean>> observable = AppHelper.getHttpManager().getService(LivePlayerService.class).getShopFreeListen(token, shopId);

        NetRequestCallback callback = new NetRequestCallback<BaseResponse<ShopListenRetBean>>() {

            @Override
            public void onSucceed(BaseResponse<ShopListenRetBean> listenRetBeanBaseResponse) {
                handleResponse(listenRetBeanBaseResponse);
            }

            // Code "L" gets the generic empty toast, and any other code shows the server's message
            // as given.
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

            // Only a non-empty list replaces the rows. An empty or null list leaves the current
            // rows untouched, so a first empty reply keeps the list blank.
            public void handleResponse(BaseResponse<ShopListenRetBean> baseResponse) {
                ShopListenRetBean shopListenRetBean = baseResponse.getData();

                ArrayList<ShopListenBean> shopListenBeanList = shopListenRetBean.getShopListenList();

                if (null != shopListenBeanList && shopListenBeanList.size() > 0) {
                    if (null != adapter) {
                        if (null != adapter.getDataList()) {
                            adapter.getDataList().clear();
                            adapter.getDataList().addAll(shopListenBeanList);
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        };

        // Binding to FragmentEvent.DESTROY ends the subscription when the fragment is destroyed,
        // so the callbacks stop with it.
        AppHelper.getHttpManager().commonFilterRequest(observable, RxLifecycleHelper.bindUntilEvent(this, FragmentEvent.DESTROY), callback);
    }


    /**
     * Playback works only when the host is a ShopDetailActivity. In any other activity, or when
     * the fragment is detached, the tap is ignored.
     */
    @Override
    public void onListenCallback(ShopListenBean bean, int position) {

        FragmentActivity activity = getActivity();
        if (null != activity && activity instanceof ShopDetailActivity) {
            ((ShopDetailActivity) activity).playListenItem(bean);
        }
    }
}
