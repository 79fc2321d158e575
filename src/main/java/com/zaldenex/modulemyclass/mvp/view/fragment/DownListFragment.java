/*
 * Shows a class's chapters, each holding pages of child items, in an expandable list where the
 * user ticks items and starts or resumes their downloads through DownloadController. initData
 * finds the views and builds the adapter with an empty list. initView asks for storage permission
 * and, once it is granted, drops finished task records whose local file is missing. setChapterList
 * then refills the adapter's list and copies each task's status onto the current page's children.
 * The select-all and download buttons, the adapter's onSelect callback and the counting and
 * refresh helpers all read and write the adapter's chapter list and the allSelected flag.
 */
package com.zaldenex.modulemyclass.mvp.view.fragment;

import android.Manifest;
import android.app.Activity;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.bokecc.sdk.mobile.download.Downloader;
import com.calsalia.baseproject.base.BaseActivity;
import com.calsalia.baseproject.base.BaseFragment;
import com.calsalia.easydev.AppHelper;
import com.calsalia.easydev.other.permission.PermissionListener;
import com.zaldenex.baseservicemodel.CrashDataSaveUtil;
import com.zaldenex.baseservicemodel.myclass.bean.DownChapterBean;
import com.zaldenex.baseservicemodel.myclass.bean.DownChapterChildBean;
import com.zaldenex.ccdownloadlib.downloadutil.DownloadController;
import com.zaldenex.ccdownloadlib.downloadutil.DownloadTask;
import com.zaldenex.modulemyclass.R;
import com.zaldenex.modulemyclass.adapter.DownloadListExpandableListAdapter;

import java.io.File;
import java.util.ArrayList;

/**
 * Handles clicks on the two bottom buttons itself and receives the adapter's expand and selection
 * callbacks through ExpandedListener.
 */
public class DownListFragment extends BaseFragment implements View.OnClickListener, DownloadListExpandableListAdapter.ExpandedListener {


    private ExpandableListView expandableListView;

    /**
     * Holds the chapter list that every counting, selection and refresh helper walks; it stays
     * null until initData has run.
     */
    private DownloadListExpandableListAdapter adapter;

    private TextView selectAllButton;

    /**
     * Its text shows how many selected items can be downloaded, and it turns orange when that
     * number is above zero and gray otherwise.
     */
    private TextView downloadButton;

    /**
     * Sent to CrashDataSaveUtil just before downloads start, and only when it is non-empty.
     */
    private String classId;
    @Override
    protected boolean isLazyLoad() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_down_list;
    }

    @Override
    protected void initData() {
        // initExpandableList is called after these lookups because it uses expandableListView
        // straight away.
        expandableListView = rootView.findViewById(R.id.downloadlist_expandable_list);
        selectAllButton = rootView.findViewById(R.id.downloadlist_tv_select_all_btn);
        downloadButton = rootView.findViewById(R.id.downloadlist_tv_download_btn);
        initExpandableList();

    }

    @Override
    protected void initView() {
        // Both denial callbacks only show a toast, so the pruning of finished records in
        // restoreMissingDownloads runs only when the permissions are granted.
        AppHelper.getPermissionHelper().requestPermissions(getActivity(), new PermissionListener() {
            @Override
            public void onGranted(String s) {
                restoreMissingDownloads();
            }

            @Override
            public void onDenied(String s) {
                showToast("未授予读写权限,无法进行下载");
            }

            @Override
            public void onDeniedWithNeverAsk(String s) {
                showToast("未授予读写权限,无法进行下载");
            }
        },Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * A null list is ignored. Otherwise only the elements are copied into the adapter's existing
     * list, so this fragment does not keep the caller's list. The adapter is used without a null
     * check, so this must run after initData.
     */
    public void setChapterList(ArrayList<DownChapterBean> list) {
        if (list != null) {
            if (adapter.getChapters() != null) {
                adapter.getChapters().clear();
                adapter.getChapters().addAll(list);
                adapter.notifyDataSetChanged();
            }
            //刷新下载状态
            reloadDownloadStatus();
        }
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    @Override
    protected void initListener() {
        selectAllButton.setOnClickListener(this);
        downloadButton.setOnClickListener(this);
    }

    /**
     * The adapter starts from an empty list, and setChapterList fills it later. getActivity() is
     * cast to BaseActivity, so the host must be one or the cast throws.
     */
    public void initExpandableList() {
        final ArrayList<DownChapterBean> list = new ArrayList<>();
        adapter = new DownloadListExpandableListAdapter((BaseActivity) getActivity(), expandableListView, list);
        expandableListView.setAdapter(adapter);
        expandableListView.setGroupIndicator(null);
        // Returning true marks the group tap as handled, so the list skips its default expand or
        // collapse on tap.
        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long l) {
                return true;
            }
        });
        // Child taps are consumed in the same way and do nothing here.
        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView expandableListView, View view, int i, int i1, long l) {
                return true;
            }
        });
        // From here on the adapter reports selection changes through onSelect and expansions
        // through onGroupExpanded.
        adapter.setListener(this);
    }

    @Override
    public void onClick(View view) {
        // The toggle follows the allSelected field, not the items' own flags. If the user ticks
        // every item one by one, the first tap still selects all and the second clears all.
        if (view.getId() == R.id.downloadlist_tv_select_all_btn) {
            if (allSelected) {
                setAllSelected(false);
                allSelected = false;
            } else {
                setAllSelected(true);
                allSelected = true;
            }
        } else if (view.getId() == R.id.downloadlist_tv_download_btn) {
            // countSelectedDownloads also recolours the download button while it counts.
            if (countSelectedDownloads() < 1) {
                showToast("当前无下载任务");
            } else {
                // Storage permission is checked again each time a download is started, because it
                // may have been revoked since initView.
                AppHelper.getPermissionHelper().requestPermissions(getActivity(), new PermissionListener() {
                    @Override
                    public void onGranted(String s) {
                        if (!TextUtils.isEmpty(classId)) {
                            CrashDataSaveUtil.saveDownloadClassId(getContext(),classId);
                        }
                        startSelectedDownloads();
                        // Selection is cleared after starting only when select-all was on. Items
                        // ticked one by one keep their flags, although the button text is reset to
                        // a plain label in gray.
                        if (allSelected) {
                            setAllSelected(false);
                            allSelected = false;
                        }
                        downloadButton.setText("下载");
                        downloadButton.setTextColor(getResources().getColor(R.color.textGray));
                    }

                    @Override
                    public void onDenied(String s) {
                        showToast("你未赋予赋予读写权限，无法下载");
                    }

                    @Override
                    public void onDeniedWithNeverAsk(String s) {
                        showToast("你未赋予赋予读写权限，无法下载");
                    }
                },Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        }
    }

    /**
     * Nothing happens on expansion here; status refreshes come from setChapterList and
     * refreshStatus instead.
     */
    @Override
    public void onGroupExpanded(int groupPosition) {

    }

    //条目被选中
    @Override
    public void onSelect() {
        //更新提示
        downloadButton.setText("下载(" + countSelectedDownloads() + ")");
    }

    /**
     * Starts false and is changed only by the two click handlers, so it can differ from the real
     * selection state.
     */
    private boolean allSelected = false;

    //计算已选中下载的章节
    private int countSelectedDownloads() {
        // Counts a child when it is non-null, selected, of type "1" and in status 0 or
        // Downloader.PAUSE, on every page, not just the current one. For example, page 0 holds a
        // selected type "1" child in status 0 and a selected type "2" child, and page 1 holds a
        // selected type "1" child in PAUSE, which gives 2.
        int size = 0;
        if (adapter != null && adapter.getChapters() != null) {
            for (int i = 0; i < adapter.getChapters().size(); i++) {
                DownChapterBean chapterBean = adapter.getChapters().get(i);
                if (chapterBean == null) {
                    continue;
                }
                ArrayList<ArrayList<DownChapterChildBean>> childBeanList = chapterBean.getChildBeansList();
                if (childBeanList != null) {
                    for (int j = 0;j < childBeanList.size();j++) {
                        ArrayList<DownChapterChildBean> itemChildBeanList = childBeanList.get(j);
                        if (itemChildBeanList == null) {
                            continue;
                        }
                        for(int k = 0;k < itemChildBeanList.size();k++) {
                            DownChapterChildBean downChapterChildBean = itemChildBeanList.get(k);
                            if (downChapterChildBean != null && downChapterChildBean.isSelect() && downChapterChildBean.getType().equals("1") && (downChapterChildBean.getDownloadStatus() == 0 || downChapterChildBean.getDownloadStatus() == Downloader.PAUSE)) {
                               size++;
                            }
                        }
                    }
                }
            }
            // The colour is set only when there is a chapter list to scan. With no adapter or list
            // the method returns 0 and leaves the colour as it is.
            if (size > 0) {
                downloadButton.setTextColor(getResources().getColor(R.color.textOrange));
            } else {
                downloadButton.setTextColor(getResources().getColor(R.color.textGray));
            }
        }

        return size;
    }

    //全选和全不选
    private void setAllSelected(boolean isAllSelected) {
        // Counted only while selecting, so a deselect always ends with the label "下载(0)" in gray.
        int downloadCount = 0;
        if (adapter != null && adapter.getChapters() != null) {
            for (int i = 0; i < adapter.getChapters().size(); i++) {
                DownChapterBean chapterBean = adapter.getChapters().get(i);
                if (chapterBean == null) {
                    continue;
                }
                // The chapter's own flag is set as well as its children's flags.
                if (isAllSelected) {
                    adapter.getChapters().get(i).setSelect(true);
                } else {
                    adapter.getChapters().get(i).setSelect(false);
                }
                ArrayList<ArrayList<DownChapterChildBean>> childBeanList = chapterBean.getChildBeansList();
                if (childBeanList != null) {
                    for (int j = 0;j < childBeanList.size();j++) {
                        ArrayList<DownChapterChildBean> itemChildBeanList = childBeanList.get(j);
                        if (itemChildBeanList == null) {
                            continue;
                        }
                        for(int k = 0;k < itemChildBeanList.size();k++) {
                            DownChapterChildBean downChapterChildBean = itemChildBeanList.get(k);
                            if (downChapterChildBean != null) {
                                // The flag is set on every non-null child on every page, whatever
                                // its type or status. Only downloadable children are counted,
                                // using the same rule as countSelectedDownloads.
                                if (isAllSelected) {
                                    adapter.getChapters().get(i).getChildBeansList().get(j).get(k).setSelect(true);
                                } else {
                                    adapter.getChapters().get(i).getChildBeansList().get(j).get(k).setSelect(false);
                                }
                                if (isAllSelected && downChapterChildBean.getType().equals("1") && (downChapterChildBean.getDownloadStatus() == 0 || downChapterChildBean.getDownloadStatus() == Downloader.PAUSE)) {
                                    downloadCount++;
                                }
                            }
                        }
                    }
                }
            }
            // Collapsing and then re-expanding each open group makes the list rebuild its visible
            // child rows from the new flags. Collapsed groups are left as they are.
            for (int i = 0;i < adapter.getChapters().size();i++) {
                if (expandableListView.isGroupExpanded(i)) {
                    expandableListView.collapseGroup(i);
                    expandableListView.expandGroup(i);
                }
            }
            adapter.notifyDataSetChanged();
            downloadButton.setText("下载(" + downloadCount + ")");
            downloadButton.setTextColor(getResources().getColor(downloadCount > 0 ? R.color.textOrange : R.color.textGray));
        }
    }

    //启动所有选中的下载
    private void startSelectedDownloads() {
        // Uses the same filter as countSelectedDownloads but also skips children with an empty
        // videoId, so fewer tasks can start than the button showed.
        if (adapter != null && adapter.getChapters() != null) {
            for (int i = 0; i < adapter.getChapters().size(); i++) {
                DownChapterBean chapterBean = adapter.getChapters().get(i);
                if (chapterBean == null) {
                    continue;
                }
                ArrayList<ArrayList<DownChapterChildBean>> childBeanList = chapterBean.getChildBeansList();
                if (childBeanList != null) {
                    for (int j = 0;j < childBeanList.size();j++) {
                        ArrayList<DownChapterChildBean> itemChildBeanList = childBeanList.get(j);
                        if (itemChildBeanList == null) {
                            continue;
                        }
                        for (int k = 0; k < itemChildBeanList.size(); k++) {
                            DownChapterChildBean downChapterChildBean = itemChildBeanList.get(k);
                            if (downChapterChildBean == null) {
                                continue;
                            }
                            if (!downChapterChildBean.isSelect()) {
                                continue;
                            }
                            if (!downChapterChildBean.getType().equals("1")) {
                                continue;
                            }
                            // A new item (status 0) is queued with its videoId passed as both
                            // arguments of addTask.
                            if (downChapterChildBean.getDownloadStatus() == 0) {
                                String videoId = downChapterChildBean.getVideoId();
                                if (!TextUtils.isEmpty(videoId)) {
                                    DownloadController.addTask(videoId, videoId);
                                }

                            } else if (downChapterChildBean.getDownloadStatus() == Downloader.PAUSE) {
                                String videoId = downChapterChildBean.getVideoId();
                                if (!TextUtils.isEmpty(videoId)) {
                                    DownloadController.handleItemClick(videoId);
                                }

                            }
                        }
                    }

                }
            }
        }
    }

    /**
     * Refreshes status only for the current page of each chapter, as picked by getCurrentPage(). A
     * child with no task in DownloadController is reset to status 0. A child with a task copies
     * the task's status, and its speed and progress only when those are non-null, so a null keeps
     * the old value. A chapter with a null or empty page list is skipped.
     */
    private void reloadDownloadStatus() {
        // Reads and writes the same data as updateDownloadStatus, but it also visits collapsed
        // groups.
        if (adapter != null && adapter.getChapters() != null) {
            //刷新第一层
            for (Integer i = 0; i < adapter.getChapters().size(); i++) {
                synchronized (i) {
                    DownChapterBean chapterBean = adapter.getChapters().get(i);
                    ArrayList<ArrayList<DownChapterChildBean>> childBeanList = chapterBean.getChildBeansList();
                    if (childBeanList == null || childBeanList.size() < 1) {
                        continue;
                    }
                    // getCurrentPage() picks which page is refreshed. It must be a valid index
                    // into the page list, or get throws.
                    ArrayList<DownChapterChildBean> itemChildBeanList = childBeanList.get(chapterBean.getCurrentPage());
                    if (itemChildBeanList != null && itemChildBeanList.size() > 0) {
                        //更新下载状态
                        Integer j = 0;
                        for(; j < itemChildBeanList.size(); j++) {
                            synchronized (j) {
                                DownChapterChildBean chapterChildBean = itemChildBeanList.get(j);
                                // Children with an empty videoId keep their current status, speed
                                // and progress.
                                String videoId = chapterChildBean.getVideoId();
                                if (TextUtils.isEmpty(videoId)) {
                                    continue;
                                }
                                //判断当前下载任务列表里是否存在这个id
                                if (!DownloadController.hasTask(videoId)) {
                                    adapter.getChapters().get(i).getChildBeansList().get(chapterBean.getCurrentPage()).get(j).setDownloadStatus(0);
                                } else {
                                    //存在 //获取到下载任务的下载状态
                                    DownloadTask task = DownloadController.findTask(videoId);
                                    if (task == null) {
                                        continue;
                                    }
                                    synchronized (j) {
                                        // The index is checked again against the adapter's copy of
                                        // the page before writing to it.
                                        if (j < 0 || j >= adapter.getChapters().get(i).getChildBeansList().get(chapterBean.getCurrentPage()).size()) {
                                            continue;
                                        }
                                        adapter.getChapters().get(i).getChildBeansList().get(chapterBean.getCurrentPage()).get(j).setDownloadStatus(task.getStatus());
                                        if (task.getSpeedText(activity) != null) {
                                            adapter.getChapters().get(i).getChildBeansList().get(chapterBean.getCurrentPage()).get(j).setDownloadSpeed(task.getSpeedText(activity));
                                        }
                                        if (task.getProgressText(activity) != null) {
                                            adapter.getChapters().get(i).getChildBeansList().get(chapterBean.getCurrentPage()).get(j).setDownloadProgress(task.getProgressText(activity));
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // The index is copied into a final variable so the Runnable can capture it.
                    // The list is touched only inside runOnUiThread.
                    final Integer groupPosition = i;
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Either order leaves the group open or closed as it was before, while
                            // still making it rebuild its child rows.
                            if (expandableListView.isGroupExpanded(groupPosition)) {
                                expandableListView.collapseGroup(groupPosition);
                                expandableListView.expandGroup(groupPosition);
                            } else {
                                expandableListView.expandGroup(groupPosition);
                                expandableListView.collapseGroup(groupPosition);
                            }
                        }
                    });

                }
            }
            // Queued after the per-group Runnables, so the whole list is notified once every group
            // has been rebuilt.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    adapter.notifyDataSetChanged();
                }
            });
        }
    }

    //移除本地文件已不存在的已完成下载记录
    private void restoreMissingDownloads() {
        // The finished tasks are copied into a local list first, so that removals in the
        // controller do not shift the items this loop walks.
        int finishedSize = DownloadController.getFinishedTasks().size();
        ArrayList<DownloadTask> tasks = new ArrayList<>();
        tasks.addAll(DownloadController.getFinishedTasks());
        for (int i = 0; i < finishedSize; i++) {
            String fid = tasks.get(i).getDownloadInfo().getVideoId();
            // Records without a videoId cannot be matched to a file and are left in place.
            if (fid == null) {
                continue;
            }
            StringBuffer buffer = new StringBuffer();
            // The expected file is the external storage root, then "Boaoclassroom", then the
            // videoId plus ".pcm". For example, videoId "abc" gives <root>/Boaoclassroom/abc.pcm.
            buffer.append(Environment.getExternalStorageDirectory().toString() + File.separator + "Boaoclassroom" + File.separator);
            String path = buffer.append(fid).append(".pcm").toString();
            File fContent = new File(path);
            // The controller's index is looked up by id at removal time because earlier removals
            // have already shifted positions in its list. A negative index means the record is
            // gone, so nothing is removed.
            if (!fContent.exists() && DownloadController.indexOfFinishedTask(fid) >= 0) {
                DownloadController.removeFinishedTask(DownloadController.indexOfFinishedTask(fid));
            }
        }

    }
    /**
     * Public entry point for callers outside the fragment to update the shown download status.
     */
    public void refreshStatus() {
        updateDownloadStatus();
    }

    /**
     * Unlike reloadDownloadStatus, this skips collapsed groups and then always collapses and
     * re-expands each group it updates, so only open groups are rebuilt.
     */
    private void updateDownloadStatus() {
        if (adapter != null && adapter.getChapters() != null) {
            //刷新第一层
            for (Integer i = 0; i < adapter.getChapters().size(); i++) {
                synchronized (i) {
                    // If the chapter list shrank during the loop, the method returns before
                    // queuing the final notifyDataSetChanged.
                    if (i >= adapter.getChapters().size()) {
                        return;
                    }
                    boolean expand = true;
                    synchronized (i) {
                        // Groups the user has not opened are not refreshed. Their children keep
                        // old values until they are opened and this runs again, or until
                        // setChapterList runs.
                        expand = expandableListView.isGroupExpanded(i);
                    }
                    if (!expand) {
                        continue;
                    }
                    DownChapterBean chapterBean = adapter.getChapters().get(i);
                    ArrayList<ArrayList<DownChapterChildBean>> childBeanList = chapterBean.getChildBeansList();
                    if (childBeanList == null || childBeanList.size() < 1) {
                        continue;
                    }
                    ArrayList<DownChapterChildBean> itemChildBeanList = childBeanList.get(chapterBean.getCurrentPage());
                    if (itemChildBeanList != null && itemChildBeanList.size() > 0) {
                        //更新下载状态
                        Integer j = 0;
                        for(; j < itemChildBeanList.size(); j++) {
                            synchronized (j) {
                                DownChapterChildBean chapterChildBean = itemChildBeanList.get(j);
                                String videoId = chapterChildBean.getVideoId();
                                if (TextUtils.isEmpty(videoId)) {
                                    continue;
                                }
                                //判断当前下载任务列表里是否存在这个id
                                if (!DownloadController.hasTask(videoId)) {
                                    // A child with no task in the controller goes back to status
                                    // 0, which countSelectedDownloads and startSelectedDownloads
                                    // treat as not yet downloaded.
                                    adapter.getChapters().get(i).getChildBeansList().get(chapterBean.getCurrentPage()).get(j).setDownloadStatus(0);
                                } else {
                                    //存在 //获取到下载任务的下载状态
                                    DownloadTask task = DownloadController.findTask(videoId);
                                    if (task == null) {
                                        continue;
                                    }
                                    synchronized (j) {
                                        if (j < 0 || j >= adapter.getChapters().get(i).getChildBeansList().get(chapterBean.getCurrentPage()).size()) {
                                            continue;
                                        }
                                        adapter.getChapters().get(i).getChildBeansList().get(chapterBean.getCurrentPage()).get(j).setDownloadStatus(task.getStatus());
                                        // A null speed or progress text leaves the previous value
                                        // in place, so a finished or idle task keeps its last
                                        // shown figures.
                                        if (task.getSpeedText(activity) != null) {
                                            adapter.getChapters().get(i).getChildBeansList().get(chapterBean.getCurrentPage()).get(j).setDownloadSpeed(task.getSpeedText(activity));
                                        }
                                        if (task.getProgressText(activity) != null) {
                                            adapter.getChapters().get(i).getChildBeansList().get(chapterBean.getCurrentPage()).get(j).setDownloadProgress(task.getProgressText(activity));
                                        }
                                    }
                                }
                            }
                        }
                    }
                    final Integer groupPosition = i;
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            expandableListView.collapseGroup(groupPosition);
                            expandableListView.expandGroup(groupPosition);
                        }
                    });

                }
            }
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    adapter.notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Static, so it keeps no reference to the fragment and needs the list, adapter and activity
     * passed in. Its run method writes the same status, speed and progress fields as
     * updateDownloadStatus.
     */
    private static class RefreshDownloadStatusThread extends Thread {

        private ExpandableListView listView;
        private DownloadListExpandableListAdapter adapter;
        private Activity activity;
        public RefreshDownloadStatusThread(ExpandableListView listView, DownloadListExpandableListAdapter adapter, Activity activity) {
            this.listView = listView;
            this.adapter = adapter;
            this.activity = activity;
        }

        @Override
        public void run() {
            // Unlike updateDownloadStatus, each bad case here uses break. The first collapsed
            // group or chapter with no pages stops the whole chapter scan. The first child with an
            // empty id or no task stops that page. Statuses are never reset to 0.
            if (adapter != null && activity != null && listView != null) {
                //刷新第一层
                for (Integer i = 0; i < adapter.getChapters().size(); i++) {
                    synchronized (i) {
                        if (i >= adapter.getChapters().size()) {
                            return;
                        }
                        if (!listView.isGroupExpanded(i)) {
                            break;
                        }
                        DownChapterBean chapterBean = adapter.getChapters().get(i);
                        ArrayList<ArrayList<DownChapterChildBean>> childBeanList = chapterBean.getChildBeansList();
                        if (childBeanList == null || childBeanList.size() < 1) {
                            break;
                        }
                        ArrayList<DownChapterChildBean> itemChildBeanList = childBeanList.get(chapterBean.getCurrentPage());
                        if (itemChildBeanList != null && itemChildBeanList.size() > 0) {
                            //更新下载状态
                            Integer j = 0;
                            for(; j < itemChildBeanList.size(); j++) {
                                synchronized (j) {
                                    DownChapterChildBean chapterChildBean = itemChildBeanList.get(j);
                                    String videoId = chapterChildBean.getVideoId();
                                    if (TextUtils.isEmpty(videoId)) {
                                        break;
                                    }
                                    //判断当前下载任务列表里是否存在这个id
                                    if (!DownloadController.hasTask(videoId)) {
                                        break;
                                    } else {
                                        //存在 //获取到下载任务的下载状态
                                        DownloadTask task = DownloadController.findTask(videoId);
                                        if (task == null) {
                                            break;
                                        }
                                        if (j < 0 || j >= adapter.getChapters().get(i).getChildBeansList().get(chapterBean.getCurrentPage()).size()) {
                                            break;
                                        }
                                        adapter.getChapters().get(i).getChildBeansList().get(chapterBean.getCurrentPage()).get(j).setDownloadStatus(task.getStatus());
                                        if (task.getSpeedText(activity) != null) {
                                            adapter.getChapters().get(i).getChildBeansList().get(chapterBean.getCurrentPage()).get(j).setDownloadSpeed(task.getSpeedText(activity));
                                        }
                                        if (task.getProgressText(activity) != null) {
                                            adapter.getChapters().get(i).getChildBeansList().get(chapterBean.getCurrentPage()).get(j).setDownloadProgress(task.getProgressText(activity));
                                        }
                                    }
                                }
                            }
                        }
                        // Rebuilding is queued on the UI thread because this code runs on the
                        // worker thread.
                        final Integer groupPosition = i;
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                listView.collapseGroup(groupPosition);
                                listView.expandGroup(groupPosition);
                            }
                        });

                    }
                }
                // Notified once after the scan, even when a break ended it early. The early return
                // above skips this.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        }

    }
    /**
     * Chapter i gets i pages of i children each, with page 0 current. For example, chapter 3 has 3
     * pages of 3 children, 9 in all, and chapter 0 has no pages.
     */
    private void fillMockData(ArrayList<DownChapterBean> list) {
        for (int i = 0;i < 10;i++) {
            DownChapterBean chapterBean = new DownChapterBean();
            // Chapter ids follow the loop index, but child ids restart at 0 on every page, so the
            // same child id appears on several pages and chapters.
            chapterBean.setId(i);
            chapterBean.setTitle("第" + i + "章 " + "名称名称");
            chapterBean.setCurrentPage(0);
            ArrayList<ArrayList<DownChapterChildBean>> listList = new ArrayList<>();
            // The page count and the children per page both equal i. For example, i = 2 gives two
            // pages of two children with titles "第0节 名称名称" and "第1节 名称名称".
            for (int j = 0;j < i;j++) {
                ArrayList<DownChapterChildBean> childBeanArrayList = new ArrayList<>();
                for (int k = 0; k < i; k++) {
                    DownChapterChildBean childBean = new DownChapterChildBean();
                    childBean.setId(k);
                    childBean.setTitle("第" + k + "节 " + "名称名称");
                    childBeanArrayList.add(childBean);
                }
                listList.add(childBeanArrayList);
            }
            chapterBean.setChildBeansList(listList);
            list.add(chapterBean);
        }

    }

}
