/*
 * Shows a shop's name, its price label and its description list, all taken from the fragment
 * arguments without any request. initData finds the views and builds the RecyclerView. initView
 * uses those fields and fills them from the Bundle.
 */
package com.zaldenex.moduleliveplayer.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.calsalia.baseproject.base.BaseFragment;
import com.calsalia.easydev.other.AppLogger;
import com.zaldenex.baseservicemodel.liveplayer.bean.ShopDescItemBean;
import com.zaldenex.moduleliveplayer.R;

import java.util.ArrayList;
import java.util.List;

public class ShopDetailFragment extends BaseFragment {


    /**
     * Argument keys: the description list is read as a Serializable ArrayList, the price as a
     * string and the free flag as a boolean.
     */
    public static final String SHOP_DETAIL_ITEM_LIST_KEY = "shop_detail_item_list_key";
    public static final String SHOP_PRICE_KEY = "shop_price_key";
    public static final String SHOP_NAME_KEY = "shop_name_key";
    public static final String SHOP_IS_FREE_KEY = "shop_is_free_key";
    private RecyclerView recyclerView;
    private TextView tvShopName;
    private TextView tvShopPrice;
    private ShopDescAdapter adapter;

    @Override
    protected boolean isLazyLoad() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_detail;
    }

    @Override
    protected void initData() {
        recyclerView = this.rootView.findViewById(R.id.detail_frag_rv_recyclerview);
        tvShopName = this.rootView.findViewById(R.id.item_detail_tv_shop_name);
        tvShopPrice = this.rootView.findViewById(R.id.item_detail_tv_shop_price);
        setupRecyclerView();
    }

    @Override
    protected void initView() {

        Bundle bundle = getArguments();
        if (null != bundle) {
            String shopName = bundle.getString(SHOP_NAME_KEY, "");

            String shopPrice = bundle.getString(SHOP_PRICE_KEY,"免费");
            // Missing arguments default to a free shop, so with no flag the label reads 免费
            // whatever the price.
            boolean isFree = bundle.getBoolean(SHOP_IS_FREE_KEY,true);
            ArrayList<ShopDescItemBean> descItemList = (ArrayList<ShopDescItemBean>)bundle.getSerializable(SHOP_DETAIL_ITEM_LIST_KEY);
            AppLogger.error("shopPrice:" + shopPrice);
            AppLogger.error("shopPrice: isFree" + isFree);
            tvShopName.setText(shopName);

            // The flag decides the label, not the price: isFree false with price "99" shows "￥
            // 99", while isFree true ignores the price.
            if (isFree) {
                tvShopPrice.setText("免费");
            } else {
                tvShopPrice.setText("￥ " + shopPrice);
            }
            // A null description list leaves the adapter's empty list in place.
            if (null != descItemList && null != adapter.getDataList()) {
                adapter.getDataList().clear();
                adapter.getDataList().addAll(descItemList);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void initListener() {

    }

    /**
     * The adapter starts on an empty list that initView clears and refills from the arguments.
     */
    public void setupRecyclerView() {
        List<ShopDescItemBean> shopDirBeanList = new ArrayList<>();
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setFocusableInTouchMode(false);
        adapter = new ShopDescAdapter(this.getContext(), shopDirBeanList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this.getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }


}
