/*
 * Lists courses related to a secondary classification and opens a new ShopDetailActivity when one
 * is tapped. initData builds the RecyclerView with an empty adapter and a click listener, then
 * initView reads the classification id from the arguments and requests the related courses with
 * the stored token. A successful response replaces the adapter's rows and failures only show a
 * toast. The request is bound to the fragment's DESTROY event.
 */
package com.zaldenex.moduleliveplayer.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.trello.rxlifecycle2.android.FragmentEvent;
import com.calsalia.baseproject.base.BaseFragment;
import com.calsalia.baseproject.utils.SPUtils;
import com.calsalia.baseproject.view.recyclerview.CommonAdapter;
import com.calsalia.easydev.AppHelper;
import com.calsalia.easydev.rx.RxLifecycleHelper;
import com.calsalia.easydev.http.bean.BaseResponse;
import com.calsalia.easydev.http.support.observer.NetRequestCallback;
import com.calsalia.easydev.http.support.throwable.HttpThrowable;
import com.zaldenex.baseservicemodel.liveplayer.LivePlayerService;
import com.zaldenex.baseservicemodel.liveplayer.bean.RelateClassBean;
import com.zaldenex.baseservicemodel.main.bean.ShopBean;
import com.zaldenex.moduleliveplayer.R;
import com.zaldenex.moduleliveplayer.mvp.view.activity.ShopDetailActivity;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

public class RelevantClassFragment extends BaseFragment {


    private RecyclerView recyclerView;
    private RelevantClassAdapter adapter;
    /**
     * Argument key for the classification id. A missing key is read as an empty id, which is still
     * sent.
     */
    public static final String SECONDARY_CLASSIFICATION_ID = "secondaryClassificationid";

    @Override
    protected boolean isLazyLoad() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_relevant_class;
    }

    @Override
    protected void initData() {
        this.recyclerView = this.rootView.findViewById(R.id.relevant_frag_rv_recyclerview);
        setupRecyclerView();
    }

    @Override
    protected void initView() {

        Bundle bundle = getArguments();
        if (null != bundle) {
            String classId = bundle.getString(SECONDARY_CLASSIFICATION_ID, "");
            loadRelevantClass(classId);
        }
    }

    @Override
    protected void initListener() {

    }

    public void setupRecyclerView() {
        List<ShopBean> shopBeanList = new ArrayList<>();
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setFocusableInTouchMode(false);
        adapter = new RelevantClassAdapter(getContext(), shopBeanList);
        // A tap first pauses playback in a hosting ShopDetailActivity, then opens another
        // ShopDetailActivity for the tapped shop.
        adapter.setOnItemClickListener(new CommonAdapter.OnItemClickListener() {
            @Override
            public void onItemClickListener(View view, int position) {

                FragmentActivity activity = getActivity();
                if (null != activity && activity instanceof ShopDetailActivity) {
                    ((ShopDetailActivity) activity).pausePlayback();
                }
                // Reads the shop through the adapter field, which is assigned before any click can
                // fire.
                if (null != adapter.getDataList() && null != adapter.getDataList().get(position)) {

                    // The long id travels as a string in the Bundle, so shop id 1024 is put as
                    // "1024".
                    long shopId = adapter.getDataList().get(position).getShopid();

                    Bundle bundle = new Bundle();
                    bundle.putString("shop_detail_act_start_param_shop_id_key", String.valueOf(shopId));
                    openActivity(ShopDetailActivity.class, bundle);
                }
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(this.getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }


    private void loadRelevantClass(String classId) {

        if (null == classId) {
            return ;
        }
        // Without a stored token no request is made: the empty toast shows and the list stays
        // empty.
        String token = SPUtils.getString(this.getContext(), "token");
        if (TextUtils.isEmpty(token)) {
            showEmptyToast();
            return ;
        }

        Observable<BaseResponse<RelateClassBean>> observable = AppHelper.getHttpManager().getService(LivePlayerService.class).getShopRelateClass(token,classId);

        NetRequestCallback callback = new NetRequestCallback<BaseResponse<RelateClassBean>>() {

            @Override
            public void onSucceed(BaseResponse<RelateClassBean> relateClassBeanBaseResponse) {
                handleResponse(relateClassBeanBaseResponse);
            }

            // Code "L" shows the generic empty toast, and any other failure code shows the
            // server's message.
            @Override
            public void onFailed(String code, String msg) {

                if (code.equals("L")) {
                    showEmptyToast();
                } else {
                    showToast(msg);
                }
            }

            // Transport errors show the shared network-error string, not the throwable's details.
            @Override
            public void onError(HttpThrowable throwable) {
                showToast(getResources().getString(R.string.base_net_error));
            }

            // Rows are replaced only by a non-empty list. A null or empty list leaves the current
            // rows untouched.
            public void handleResponse(BaseResponse<RelateClassBean> baseResponse) {
                RelateClassBean relateClassBean = baseResponse.getData();

                ArrayList<ShopBean> shopBeanList = relateClassBean.getShopBeanList();

                if (null != shopBeanList && shopBeanList.size() > 0) {
                    if (null != adapter) {
                        if (null != adapter.getDataList()) {
                            adapter.getDataList().clear();
                            adapter.getDataList().addAll(shopBeanList);
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        };

        // Binding to FragmentEvent.DESTROY ends the request's subscription with the fragment, so a
        // late reply is not delivered to a destroyed fragment.
        AppHelper.getHttpManager().commonFilterRequest(observable, RxLifecycleHelper.bindUntilEvent(this, FragmentEvent.DESTROY),callback);
    }
}
