/*
 * Shows a two-level category menu and opens a shop list for the chosen second-level entry.
 * initData injects the presenter and finds both recyclers. initView then builds both adapters on
 * empty lists and asks the presenter for the menus. requestSuccess copies the first-level items
 * into the first adapter. When an item there is picked, the adapter calls onSeclect with that
 * item's second-level list, which replaces the second adapter's contents. A click on a
 * second-level row starts ShopListActivity with that row's title and id. Both adapters live in
 * fields shared by these callbacks, so initMenus must have run before any of them fire.
 */
package com.zaldenex.boaoclassroom.mvp.view.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.calsalia.baseproject.base.BaseFragment;
import com.calsalia.baseproject.view.recyclerview.CommonAdapter;
import com.zaldenex.baseservicemodel.main.bean.FirstMenuBean;
import com.zaldenex.baseservicemodel.main.bean.SecondaryMenuBean;
import com.zaldenex.boaoclassroom.R;
import com.zaldenex.boaoclassroom.di.component.fragment.SelectClassFragmentComponentImpl;
import com.zaldenex.boaoclassroom.di.fragment.SelectClassModule;
import com.zaldenex.boaoclassroom.mvp.presenter.SelectClassPresenter;
import com.zaldenex.boaoclassroom.mvp.view.iview.ISelectClassView;
import com.zaldenex.boaoclassroom.seclectclass.FirstMenuAdapter;
import com.zaldenex.boaoclassroom.seclectclass.SecondaryMenuAdapter;
import com.zaldenex.boaoclassroom.seclectclass.ShopListActivity;

import java.util.ArrayList;
import java.util.List;

public class SelectClassFragment extends BaseFragment<SelectClassPresenter> implements ISelectClassView, FirstMenuAdapter.MenuSeclectListener {

    // 一级目录
    private RecyclerView firstMenuRecycler;
    /**
     * Holds the first-level items; requestSuccess refills its own list in place, and it reports
     * picks back through onSeclect.
     */
    private FirstMenuAdapter firstMenuAdapter;
    // 二级目录
    private RecyclerView secondMenuRecycler;
    /**
     * Holds the second-level items of whichever first-level entry was last reported through
     * onSeclect; it starts empty.
     */
    private SecondaryMenuAdapter secondMenuAdapter;

    public SelectClassFragment() {
    }

    @Override
    protected boolean isLazyLoad() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_select_class;
    }

    @Override
    protected void initData() {
        // The module is built around this view, and the component injects the presenter that
        // initView later null-checks.
        SelectClassFragmentComponentImpl
                .builder()
                .setSelectClassModule(new SelectClassModule(this))
                .build().inject(this);

        // Both recyclers must be set here because initMenus uses them without null checks.
        firstMenuRecycler = rootView.findViewById(R.id.select_class_rv_first_menu);
        secondMenuRecycler = rootView.findViewById(R.id.select_class_rv_secondary_menu);
    }

    @Override
    protected void initView() {
        // 初始化菜单数据
        initMenus();
        // 获取菜单
        if (presenter != null) {
            // The menus were just set up with empty lists, so nothing shows until requestSuccess
            // copies the loaded items in.
            presenter.loadSelectClassMenus(this);
        }
    }

    @Override
    protected void initListener() {

    }

    /**
     * 初始化菜单栏
     */
    private void initMenus() {
        // 初始化及目录
        ArrayList<FirstMenuBean> firstMunaData = new ArrayList<>();
        LinearLayoutManager firstManager = new LinearLayoutManager(getContext());
        // Passing this as the listener is what lets the adapter call onSeclect when a first-level
        // entry is chosen.
        firstMenuAdapter = new FirstMenuAdapter(getContext(), firstMunaData, this);
        firstMenuRecycler.setLayoutManager(firstManager);
        firstMenuRecycler.setAdapter(firstMenuAdapter);
        // 初始化次级目录
        ArrayList<SecondaryMenuBean> secondMunaData = new ArrayList<>();
        LinearLayoutManager secondManager = new LinearLayoutManager(getContext());
        secondMenuAdapter = new SecondaryMenuAdapter(getContext(), secondMunaData);
        secondMenuRecycler.setLayoutManager(secondManager);
        secondMenuRecycler.setAdapter(secondMenuAdapter);

        secondMenuAdapter.setOnItemClickListener(new CommonAdapter.OnItemClickListener() {
            @Override
            public void onItemClickListener(View v, int position) {
                if (secondMenuAdapter.getDataList() != null) {
                    // position indexes the list that onSeclect last refilled, so it names the row
                    // currently on screen.
                    SecondaryMenuBean bean = secondMenuAdapter.getDataList().get(position);
                    if (bean != null) {
                        Bundle b = new Bundle();
                        b.putString("shop_list_title_key", bean.getTitle());
                        // Title and id travel under fixed string keys, so the receiving activity
                        // has to read these same key names.
                        b.putLong("shop_list_second_menu_id_key", bean.getId());
                        openActivity(ShopListActivity.class, b);
                    }
                }
            }
        });
    }

    @Override
    public void onSeclect(int position, List<SecondaryMenuBean> data) {
        // A null list leaves the previous second-level rows in place, while an empty list clears
        // them.
        if (data != null) {
            // The adapter's own list is cleared and refilled rather than replaced, so the adapter
            // keeps the same list object before notifyDataSetChanged redraws every row.
            secondMenuAdapter.getDataList().clear();
            secondMenuAdapter.getDataList().addAll(data);
            secondMenuAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 返回一级目录数据
     */
    @Override
    public void requestSuccess(String url, ArrayList<FirstMenuBean> data) {
        if (firstMenuAdapter != null && firstMenuAdapter.getDataList() != null) {
            // Null or empty data keeps the current first-level rows and only shows the no-data
            // toast.
            if (data != null && data.size() > 0) {
                firstMenuAdapter.getDataList().clear();
                firstMenuAdapter.getDataList().addAll(data);
                firstMenuAdapter.notifyDataSetChanged();
            } else {
                showToast(getResources().getString(R.string.base_no_data));
            }
        }
    }

    @Override
    public void requestFail(String url, String code, String msg) {
        showToast(msg);
    }

    @Override
    public void requestError(String url, String msg) {
        // msg is ignored here; the user always sees the generic network-error string.
        showToast(getResources().getString(R.string.base_net_error));
    }

    @Override
    public void tokenInvalid() {

    }
}
