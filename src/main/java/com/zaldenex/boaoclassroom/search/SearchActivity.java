/*
 * Runs the search entry screen: a two-column grid of hot keywords fetched from the server, and a
 * list of past searches read through CrashDataSaveUtil. Typing a keyword and pressing the
 * keyboard's search action saves it to history and opens SearchResultActivity with the keyword
 * under KEYWORD_EXTRA. Tapping a hot word or a history row opens the same screen without saving
 * anything. initData must build recordList and recordAdapter before onResume runs, because
 * onResume refills that list each time the screen returns to the front; that refill is how a
 * keyword saved here shows up after coming back from the results.
 */
package com.zaldenex.boaoclassroom.search;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.trello.rxlifecycle2.android.ActivityEvent;
import com.calsalia.baseproject.base.BaseActivity;
import com.calsalia.baseproject.utils.SPUtils;
import com.calsalia.baseproject.view.recyclerview.CommonAdapter;
import com.calsalia.easydev.AppHelper;
import com.calsalia.easydev.rx.RxLifecycleUtils;
import com.calsalia.easydev.http.bean.BaseResponse;
import com.calsalia.easydev.http.support.observer.NetRequestCallback;
import com.calsalia.easydev.http.support.throwable.HttpThrowable;
import com.calsalia.easydev.other.AppLogger;
import com.zaldenex.baseservicemodel.CrashDataSaveUtil;
import com.zaldenex.baseservicemodel.main.MainService;
import com.zaldenex.baseservicemodel.main.bean.SearchBean;
import com.zaldenex.baseservicemodel.main.bean.SearchHotBean;
import com.zaldenex.boaoclassroom.R;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseActivity implements View.OnClickListener, TextView.OnEditorActionListener{
    private RecyclerView hotRecycler;
    private RecyclerView recordRecycler;
    /**
     * Hot keywords in display order; loadHotWords replaces its contents and hot-word clicks read
     * from it by position.
     */
    private List<SearchHotBean> hotList;
    private SearchHotAdapter hotAdapter;
    private SearchRecordAdapter recordAdapter;
    private RelativeLayout clearButton;
    private TextView backButton;
    private EditText searchInput;
    /**
     * Search history strings as last returned by CrashDataSaveUtil.getSearchRecord; refilled in
     * onResume and after clearing.
     */
    private List<String> recordList;
    private ImageView clearRecordButton;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    protected boolean isSecureWindow() {
        return false;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        hotRecycler = (RecyclerView) findViewById(R.id.search_hot_rv_recyclerview);
        recordRecycler = (RecyclerView) findViewById(R.id.search_record_rv_recyclerview);
        clearButton = (RelativeLayout) findViewById(R.id.search_rl_clear_btn);
        backButton = (TextView) findViewById(R.id.search_tv_back_btn);
        searchInput = (EditText) findViewById(R.id.search_edt_search_txt);
        clearRecordButton = (ImageView) findViewById(R.id.search_hot_img_clear_record_btn);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        hotList = new ArrayList<>();
        hotAdapter = new SearchHotAdapter(this, hotList);
        // Two columns filled row by row, so 6 hot words make 3 rows, with positions 0 and 1 on the
        // first.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        hotRecycler.setLayoutManager(gridLayoutManager);
        hotRecycler.setNestedScrollingEnabled(false);
        hotRecycler.setAdapter(hotAdapter);
        hotAdapter.setOnItemClickListener(new CommonAdapter.OnItemClickListener() {
            @Override
            public void onItemClickListener(View view, int position) {
                // A null entry or a blank title opens nothing, and a tapped hot word is not added
                // to history, unlike a typed search.
                SearchHotBean hotBean = hotList.get(position);
                if (hotBean != null){
                    String keyword = hotBean.getTitle();
                    if (!TextUtils.isEmpty(keyword)){
                        Bundle bundle = new Bundle();
                        bundle.putString(SearchResultActivity.KEYWORD_EXTRA, keyword);
                        openActivity(SearchResultActivity.class, bundle);
                    }
                }
            }
        });

        recordList = new ArrayList<>();
        recordAdapter = new SearchRecordAdapter(this, recordList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recordRecycler.setLayoutManager(linearLayoutManager);
        recordRecycler.setNestedScrollingEnabled(false);
        recordRecycler.setAdapter(recordAdapter);
        recordAdapter.setOnItemClickListener(new CommonAdapter.OnItemClickListener() {
            @Override
            public void onItemClickListener(View view, int position){
                // A tapped history entry opens results but is not saved again here.
                String keyword = recordList.get(position);
                if (!TextUtils.isEmpty(keyword)){
                    Bundle bundle = new Bundle();
                    bundle.putString(SearchResultActivity.KEYWORD_EXTRA, keyword);
                    openActivity(SearchResultActivity.class, bundle);
                }
            }
        });
        // Only hot words come from the network; history is filled in onResume.
        loadHotWords();
    }

    @Override
    protected void initListener() {
        clearButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        clearRecordButton.setOnClickListener(this);
        searchInput.setOnEditorActionListener(this);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the IME search action is handled and consumed with true; any other action returns
        // false, so the EditText keeps its default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH){
            showToast("点击收索");
            String keyword = searchInput.getText().toString();
            // Empty input shows a toast and neither saves nor navigates; whitespace-only text is
            // not empty to TextUtils.isEmpty and goes through as typed.
            if (TextUtils.isEmpty(keyword)){
                showToast("收索内容不能为空");
            }else{
                //保存历史记录
                CrashDataSaveUtil.saveSearchRecord(getApplicationContext(), keyword);
                // The keyword is saved before the results screen opens, so the next onResume here
                // lists it in history.
                Bundle bundle = new Bundle();
                bundle.putString(SearchResultActivity.KEYWORD_EXTRA, keyword);
                openActivity(SearchResultActivity.class, bundle);
            }
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.search_tv_back_btn){
            finish();
        }else if (view.getId() == R.id.search_rl_clear_btn){
            searchInput.setText("");
        }else if (view.getId() == R.id.search_hot_img_clear_record_btn){
            // Writes an empty string under the "search_record" key, then reloads the list through
            // getSearchRecord rather than only clearing it, so the rows shown are whatever that
            // method returns for the cleared value.
            SPUtils.putString(SearchActivity.this, "search_record", "");
            recordList.clear();
            recordList.addAll(CrashDataSaveUtil.getSearchRecord(getApplicationContext()));
            recordAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 加载热门关键词
     */
    private void loadHotWords(){
        // Without a stored token no request is sent and the hot list keeps its current contents.
        String token = SPUtils.getString(SearchActivity.this, "token");
        if (TextUtils.isEmpty(token)){
            showEmptyToast();
        }else{
            //创建Observable
            Observable<BaseResponse<SearchBean>> observable = AppHelper.getHttpManager().getService(MainService.class).hotWordSearch(token);
            // Binding to the DESTROY event ends the subscription when this activity is destroyed,
            // so a late response does not reach these callbacks.
            AppHelper.getHttpManager().commonFilterRequest(observable, RxLifecycleUtils.bindUntilEvent(this, ActivityEvent.DESTROY), new NetRequestCallback<BaseResponse<SearchBean>>() {
                @Override
                public void onSucceed(BaseResponse<SearchBean> result) {
                    // A null hot-word list keeps what is already shown; a non-null one, even if
                    // empty, replaces it.
                    ArrayList<SearchHotBean> searchHotBeans = result.getData().getSearchHotBeans();
                    AppLogger.error(String.valueOf(searchHotBeans));
                    if (searchHotBeans != null){
                        hotList.clear();
                        hotList.addAll(searchHotBeans);
                        hotAdapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onFailed(String code, String msg) {
                    // A server-side failure shows the server's own message; a transport error,
                    // below, shows the generic network string.
                    showToast(msg);
                }

                @Override
                public void onError(HttpThrowable error) {
                    showToast(getResources().getString(R.string.base_net_error));
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including each return from the results screen, so keywords saved
        // meanwhile appear without recreating this activity.
        if (CrashDataSaveUtil.getSearchRecord(getApplicationContext()) != null){
            recordList.clear();
            recordList.addAll(CrashDataSaveUtil.getSearchRecord(getApplicationContext()));
            recordAdapter.notifyDataSetChanged();
        }
    }
}
