/*
 * Lists the classes whose ids are recorded locally as downloaded and opens the download manager
 * for a tapped class. initView sets up the title bar and an empty MyClassListAdapter. The first
 * onWindowFocusChanged reads the stored id list from CrashDataSaveUtil, joins it into a
 * comma-separated string and hands it to loadDownloadClass. That method checks the stored token
 * and user id, asks the server for those classes and fills the adapter with the returned list.
 * Taps lead anywhere only when isLogin finds a stored user_ID.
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
import com.zaldenex.baseservicemodel.CrashDataSaveUtil;
import com.zaldenex.baseservicemodel.main.MainService;
import com.zaldenex.baseservicemodel.main.bean.DownLoadClassListBean;
import com.zaldenex.baseservicemodel.main.bean.MyClassBean;
import com.zaldenex.boaoclassroom.R;
import com.zaldenex.boaoclassroom.mvp.view.fragment.MyClassListAdapter;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

public class SettingDownloadActivity extends BaseActivity {
    /**
     * Created empty in initRecyclerView and filled only by a successful loadDownloadClass
     * response.
     */
    private MyClassListAdapter classAdapter;
    private RecyclerView recyclerView;

    private FrameLayout backBtn;
    private TextView titleText;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting_download;
    }

    @Override
    protected boolean isSecureWindow() {
        return false;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        backBtn = findViewById(R.id.base_ff_back_btn);
        titleText = findViewById(R.id.base_tv_title);

        titleText.setText("下载管理");

        recyclerView = (RecyclerView) findViewById(R.id.download_rv_recyclerview);

        initRecyclerView();
    }
    private void initRecyclerView() {
        List<MyClassBean> orderClassList = new ArrayList<>();
        classAdapter = new MyClassListAdapter(orderClassList);
        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager2);
        recyclerView.setAdapter(classAdapter);
        classAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if(!isLogin()){
                    showToast("你尚未登陆");
                } else {
                    if (classAdapter.getData() != null) {
                        // The tapped position indexes the adapter's current data, and its class id
                        // goes to the download manager screen as a string.
                        int classId = classAdapter.getData().get(position).getClassId();
                        CompomentStartManager.startDownloadManagerActivity(SettingDownloadActivity.this,String.valueOf(classId));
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
     * Set false only after a request has been sent. When no ids are stored it stays true, so each
     * later focus gain or loss rereads the stored ids and shows the no-data toast again.
     */
    private boolean firstLoad = true;
    //加载数据
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if(firstLoad){
            List<String> downloadClassId = CrashDataSaveUtil.getDownloadClassId(this.getApplicationContext());
            // An empty stored list skips the network call entirely.
            if(downloadClassId.size()<1){
                showToast(getResources().getString(R.string.base_no_data));
            }else{
                // Null entries are skipped and commas go only between written ids: for example,
                // ["12", null, "7"] becomes "12,7", and a list holding only nulls yields an empty
                // string that is still sent.
                StringBuffer stringBuffer = new StringBuffer();
                for(int i = 0;i<downloadClassId.size();i++){
                    if(downloadClassId.get(i)!=null){
                        // The separator precedes every written id except the first one.
                        if(stringBuffer.length()>0){
                            stringBuffer.append(",");
                        }
                        stringBuffer.append(downloadClassId.get(i));
                    }
                }
                loadDownloadClass(stringBuffer.toString());
                firstLoad = false;
            }

        }
    }

    private void loadDownloadClass(String classList) {
        // classList comes from StringBuffer.toString, so it is never null when called from
        // onWindowFocusChanged and this branch always runs.
        if(classList!=null){
            // The token is checked first, then the user id. Either one missing returns before
            // showLoading, with showEmptyToast for the token and a not-logged-in toast for the
            // user id.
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
            Observable<BaseResponse<DownLoadClassListBean>> orderShopClassList = AppHelper.getHttpManager().getService(MainService.class).getSettingDownloadClass(token, userID, classList);

            // The request is bound to end at the activity's DESTROY event, and each of the three
            // callbacks calls hideLoading first to undo showLoading.
            AppHelper.getHttpManager().commonFilterRequest(orderShopClassList, RxLifecycleUtils.bindUntilEvent(this, ActivityEvent.DESTROY), new NetRequestCallback<BaseResponse<DownLoadClassListBean>>() {
                @Override
                public void onSucceed(BaseResponse<DownLoadClassListBean> response) {
                    hideLoading();
                    DownLoadClassListBean data = response.getData();
                    if(data==null){
                        showToast(getResources().getString(R.string.base_no_data));
                        return;
                    }
                    // Null data, a null list and an empty list all show the no-data toast and keep
                    // any existing rows.
                    if (data.getDownLoadClassList() != null) {
                        if (data.getDownLoadClassList().size() > 0) {
                            AppLogger.error("mClassListAdapter:" + data.getDownLoadClassList().toString());
                            if (classAdapter != null && classAdapter.getData() != null) {
                                // The adapter's data list is emptied and refilled, then
                                // notifyDataSetChanged redraws all rows.
                                classAdapter.getData().clear();
                                classAdapter.getData().addAll(data.getDownLoadClassList());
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
                    // A failure code of "L" gets the same toast as a missing token, and other
                    // codes show the server message.
                    if (msg_code.equals("L"))
                        showEmptyToast();
                    else
                        showToast(msg);
                }

                @Override
                public void onError(HttpThrowable httpThrowable) {
                    hideLoading();
                    // Transport errors show a generic network-error string whatever the throwable
                    // holds.
                    showToast(getResources().getString(R.string.base_net_error));
                }
            });
        }

    }

    /**
     * This is the same user_ID check as in loadDownloadClass, and it does not look at the token.
     */
    public boolean isLogin() {
        String userID = SPUtils.getString(this, "user_ID");
        return !TextUtils.isEmpty(userID);
    }
}
