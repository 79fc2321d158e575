/*
 * Shows the user's courses: a header with study time and rank above a list, or a placeholder panel
 * when the user is not logged in or has no courses. initData injects the presenter, registers on
 * the default EventBus and builds the views; initView requests data only when logged in. The
 * presenter answers through inithead and refreshMyClassList. Login and logout events on the bus
 * switch the screen between the list and the login placeholder.
 */
package com.zaldenex.boaoclassroom.mvp.view.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.calsalia.baseproject.base.BaseFragment;
import com.calsalia.baseproject.jimurouter.CompomentStartManager;
import com.calsalia.baseproject.utils.LoginUtils;
import com.zaldenex.baseservicemodel.ExitLoginEvent;
import com.zaldenex.baseservicemodel.LoginSuccessEvent;
import com.zaldenex.baseservicemodel.MainPageChangeEvent;
import com.zaldenex.baseservicemodel.main.bean.MyClassBean;
import com.zaldenex.baseservicemodel.main.bean.MyClassResultBean;
import com.zaldenex.boaoclassroom.R;
import com.zaldenex.boaoclassroom.di.component.fragment.MyClassFragmentComponentImpl;
import com.zaldenex.boaoclassroom.di.fragment.MyClassModule;
import com.zaldenex.boaoclassroom.mvp.presenter.MyClassPresenter;
import com.zaldenex.boaoclassroom.mvp.view.iview.IMyClassView;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的课程页面，展示已开通的课程列表
 */
public class MyClassFragment extends BaseFragment<MyClassPresenter> implements IMyClassView {

    /**
     * Inflated without a parent and added as the adapter header, so the study summary scrolls with
     * the list.
     */
    private View headerView;
    private RecyclerView recyclerView;
    private MyClassListAdapter listAdapter;
    /**
     * Both header texts are found in headerView, not in rootView.
     */
    private TextView studyTimeText;
    private TextView rankText;
    /**
     * dataContainer and noDataContainer are toggled as a pair by the show helpers, so only one of
     * them is visible at a time.
     */
    private LinearLayout dataContainer;
    private LinearLayout noDataContainer;
    private TextView noDataDesc;
    /**
     * The placeholder text and button label change with the state: a login prompt or a
     * course-selection prompt.
     */
    private TextView noDataButton;

    @Override
    protected boolean isLazyLoad() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_class;
    }

    @Override
    protected void initData() {
        MyClassFragmentComponentImpl.builder()
                .setMyClassModule(new MyClassModule(this))
                .build()
                .inject(this);
        // EventBus throws if the same subscriber registers twice, so registration is skipped when
        // this instance is already subscribed.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        headerView = LayoutInflater.from(getContext()).inflate(R.layout.item_myclass_list_hander, null);
        studyTimeText = headerView.findViewById(R.id.myclass_tv_listen_calss_time);
        rankText = headerView.findViewById(R.id.myclass_tv_rank);

        recyclerView = rootView.findViewById(R.id.myclass_rv_recyclerview);
        dataContainer = rootView.findViewById(R.id.myclass_data_container);

        noDataContainer = rootView.findViewById(R.id.myclass_no_data_container);
        noDataDesc = rootView.findViewById(R.id.myclass_no_data_desc);
        noDataButton = rootView.findViewById(R.id.myclass_no_data_btn);

        initRecyclerView();
    }

    private void initRecyclerView() {
        // Starts empty; refreshMyClassList refills the adapter's own data list in place.
        ArrayList<MyClassBean> list = new ArrayList<>();
        listAdapter = new MyClassListAdapter(list);
        listAdapter.addHeaderView(headerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(listAdapter);

        listAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Login is rechecked at tap time; when the user is logged out, only a toast is
                // shown.
                if (!LoginUtils.isLogin(getContext())) {
                    showToast("你尚未登陆");
                } else {
                    if (listAdapter.getData() != null) {
                        // The int classId goes to the detail screen as a decimal string, e.g. 57
                        // becomes "57".
                        MyClassBean classBean = listAdapter.getData().get(position);
                        int classId = classBean.getClassId();
                        CompomentStartManager.startClassDetailActivity(getContext(), String.valueOf(classId));
                    }
                }
            }
        });
    }

    @Override
    protected void initView() {
        // When logged out, the login placeholder is shown and no request is made.
        if (!LoginUtils.isLogin(getContext())) {
            showNotLoggedIn();
        } else {
            if (presenter != null) {
                presenter.loadMyClass(this);
            }
        }
    }

    @Override
    protected void initListener() {
        noDataButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same button serves both placeholders, so the login state at click time
                // decides the action. Logged in posts MainPageChangeEvent(1); logged out opens the
                // phone check screen.
                if (LoginUtils.isLogin(getContext())) {
                    //已登录：发送页面切换事件
                    MainPageChangeEvent event = new MainPageChangeEvent(1);
                    EventBus.getDefault().post(event);
                } else {
                    CompomentStartManager.startCheckPhoneActivity(getActivity());
                }
            }
        });
    }

    @Override
    public void requestSuccess(String s) {
        hideLoading();

    }

    @Override
    public void requestFail(String s, String s1, String s2) {
        hideLoading();
        // The third argument is shown to the user as the failure message.
        showToast(s2);
    }

    @Override
    public void requestError(String s, String s1) {
        hideLoading();
        // The message argument is not shown; the user gets the generic network error string.
        showToast(getContext().getResources().getString(R.string.base_net_error));
    }

    @Override
    public void tokenInvalid() {
        hideLoading();
        showEmptyToast();
    }

    @Override
    public void inithead(MyClassResultBean.StudyInfo studyInfo) {
        // A null studyInfo leaves the header texts as they were.
        if (studyInfo != null) {
            // Integer division by 60 drops the remainder: 125 shows as 2, and anything under 60
            // shows as 0.
            int time = studyInfo.getStudyTime() / 60;
            studyTimeText.setText(String.valueOf(time));
            int rank = studyInfo.getStudyRank();
            // Example: a rank of 35 is shown as "35%".
            rankText.setText(String.valueOf(rank) + "%");
        }
    }

    @Override
    public void refreshMyClassList(ArrayList<MyClassBean> myClassList) {
        // Null and empty lists both lead to the no-course placeholder.
        if (myClassList != null) {
            if (myClassList.size() > 0) {
                if (listAdapter != null) {
                    showCourseList();
                    // The adapter's data list is cleared and refilled in place, then
                    // notifyDataSetChanged redraws every row.
                    listAdapter.getData().clear();
                    listAdapter.getData().addAll(myClassList);
                    listAdapter.notifyDataSetChanged();
                }
            } else {
                showNoCourse();
            }
        } else {
            showNoCourse();
        }
    }

    /**
     * Login placeholder: hides the list area with GONE and sets the texts for logging in.
     */
    private void showNotLoggedIn() {
        noDataContainer.setVisibility(View.VISIBLE);
        dataContainer.setVisibility(View.GONE);
        noDataButton.setText("登陆");
        noDataDesc.setText("你还未登陆哦");
    }

    /**
     * No-course placeholder: the same panel as the login one, with texts for course selection.
     */
    private void showNoCourse() {
        noDataContainer.setVisibility(View.VISIBLE);
        dataContainer.setVisibility(View.GONE);
        noDataButton.setText("选课报名");
        noDataDesc.setText("你还没有课程哦");
    }

    /**
     * The placeholder becomes INVISIBLE rather than GONE, so it keeps its layout space while the
     * list shows.
     */
    private void showCourseList() {
        noDataContainer.setVisibility(View.INVISIBLE);
        dataContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the guarded registration in initData.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread. If the login is confirmed, the courses are reloaded; otherwise
     * the login placeholder is shown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(LoginSuccessEvent event) {
        if (!LoginUtils.isLogin(getContext())) {
            showNotLoggedIn();
        } else {
            if (presenter != null) {
                presenter.loadMyClass(this);
            }
        }
    }

    /**
     * This overload is picked by event type. After a logout the placeholder covers the list area,
     * while the old rows stay in the adapter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(ExitLoginEvent event) {
        if (!LoginUtils.isLogin(getContext())) {
            showNotLoggedIn();
        }
    }
}
