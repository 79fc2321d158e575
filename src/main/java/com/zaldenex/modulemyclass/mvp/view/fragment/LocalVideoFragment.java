/*
 * Shows downloaded videos grouped by chapter in an expandable list and lets the user select and
 * delete them. setChapters stores the full chapter tree. filterValidChapters builds a trimmed copy
 * that keeps only type "1" items with a finished download task in DownloadController, and that
 * copy replaces the adapter's list in place. Select-all and per-item selection set flags on the
 * adapter's copies, and countSelected reads those flags back for the delete button. Deleting needs
 * storage permission, removes the matching finished tasks and files, then rebuilds the list from
 * the stored tree. initData must run before setChapters or refreshAdapter, because both
 * dereference the adapter it creates.
 */
package com.zaldenex.modulemyclass.mvp.view.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.calsalia.baseproject.base.BaseActivity;
import com.calsalia.baseproject.base.BaseFragment;
import com.calsalia.easydev.AppHelper;
import com.calsalia.easydev.other.permission.PermissionListener;
import com.zaldenex.baseservicemodel.myclass.bean.DownChapterBean;
import com.zaldenex.baseservicemodel.myclass.bean.DownChapterChildBean;
import com.zaldenex.ccdownloadlib.downloadutil.DownloadController;
import com.zaldenex.ccdownloadlib.downloadutil.DownloadTask;
import com.zaldenex.modulemyclass.R;
import com.zaldenex.modulemyclass.adapter.LocalVideoExpandableListAdapter;

import java.util.ArrayList;

/**
 * 下载管理界面
 */
public class LocalVideoFragment extends BaseFragment implements View.OnClickListener, LocalVideoExpandableListAdapter.ExpandedListener {
    private ExpandableListView expandableList;
    private LocalVideoExpandableListAdapter adapter;
    /**
     * Unfiltered source tree from setChapters. It is never modified here; the adapter only ever
     * holds filtered copies built from it.
     */
    private ArrayList<DownChapterBean> chapterBeans;
    private TextView selectAllBtn;
    /**
     * Tracks the select-all toggle. After a delete it is reset only if it was set.
     */
    private boolean allSelected = false;
    private TextView deleteBtn;

    @Override
    protected boolean isLazyLoad() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_local_video;
    }

    @Override
    protected void initData() {
        // initAdapter runs here, so the adapter exists only after initData. Calls to setChapters
        // or refreshAdapter before this would hit a null adapter.
        expandableList = (ExpandableListView) rootView.findViewById(R.id.localvideo_expandable_list);
        selectAllBtn = (TextView) rootView.findViewById(R.id.localvideo_tv_select_all_btn);
        deleteBtn = (TextView) rootView.findViewById(R.id.localvideo_tv_delete_btn);
        initAdapter();
    }


    @Override
    protected void initView() {
    }

    /**
     * A null argument is ignored and the current list stays as it is. The adapter's own list
     * object is cleared and refilled rather than replaced, so the adapter keeps the same
     * reference.
     */
    public void setChapters(ArrayList<DownChapterBean> chapters) {
        if(chapters==null)
            return;
        chapterBeans=chapters;
        // This local shadows the field and holds the filtered copy. It is non-null because the
        // field was just set to a non-null list.
        ArrayList<DownChapterBean> chapterBeans = filterValidChapters();
        if(adapter.getChapterBeans()!=null){
            adapter.getChapterBeans().clear();
            adapter.getChapterBeans().addAll(chapterBeans);
            adapter.notifyDataSetChanged();
        }
    }
    @Override
    protected void initListener() {
        selectAllBtn.setOnClickListener(this);
        deleteBtn.setOnClickListener(this);
    }

    /**
     * Starts the adapter with an empty list, which setChapters and refreshAdapter later fill in
     * place through getChapterBeans().
     */
    public void initAdapter() {
        ArrayList<DownChapterBean> chapters = new ArrayList<>();

        adapter = new LocalVideoExpandableListAdapter((BaseActivity) getActivity(), expandableList, chapters);
        expandableList.setAdapter(adapter);
        expandableList.setGroupIndicator(null);
        //取消默认expandablelistview的点击事件
        expandableList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning true consumes the tap, so tapping a group header never expands or
                // collapses it through the default handling.
                return true;
            }
        });
        expandableList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Child taps are consumed the same way, so the list takes no default action for
                // them.
                return true;
            }
        });
        adapter.setExpandedListener(this);

    }
    //刷新适配器
    public void refreshAdapter(){
        // Returns null when setChapters was never called, and the null check then leaves the list
        // untouched.
        ArrayList<DownChapterBean> chapters = filterValidChapters();
        if(adapter.getChapterBeans()!=null&&chapters!=null){
            adapter.getChapterBeans().clear();
            adapter.getChapterBeans().addAll(chapters);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 过滤章节里面正确无误的章节
     */
    private ArrayList<DownChapterBean> filterValidChapters() {
        if(chapterBeans==null)
            return null;
        // Each chapter copy is added before its children are checked and removed again if none
        // survive.
        ArrayList<DownChapterBean>chapters=new ArrayList<DownChapterBean>();
        for(int c=0;c<chapterBeans.size();c++){
            DownChapterBean bean=chapterBeans.get(c);
            if(bean==null)
                continue;
            // Only id and title are copied, so chapter selection flags start cleared after every
            // rebuild.
            DownChapterBean chapterBean=new DownChapterBean();
            chapterBean.setId(bean.getId());
            chapterBean.setTitle(bean.getTitle());
            chapters.add(chapterBean);
            ArrayList<ArrayList<DownChapterChildBean>> childBeansList = bean.getChildBeansList();
            // A chapter with a null child list stays in the result with no child list set, since
            // the empty check below is skipped.
            if(childBeansList==null)
                continue;
            ArrayList<ArrayList<DownChapterChildBean>> childrenArrayList=new ArrayList<ArrayList<DownChapterChildBean>>();
            chapterBean.setChildBeansList(childrenArrayList);
            for(int c1=0;c1<childBeansList.size();c1++){
                ArrayList<DownChapterChildBean> childBeen = childBeansList.get(c1);
                ArrayList<DownChapterChildBean>cArrayList=new ArrayList<DownChapterChildBean>();
                // The group list is added first so groups keep their order; an empty one is
                // removed again after its loop.
                childrenArrayList.add(cArrayList);
                if(childBeen==null)
                    continue;
                for(int c2=0;c2<childBeen.size();c2++){
                    DownChapterChildBean childBean = childBeen.get(c2);
                    if(childBean==null)
                        continue;
                    // Items of any other type are left out.
                    if(childBean.getType().equals("1")==false)
                        continue;
                    String videoId = childBean.getVideoId();
                    //判断是否有下载任务
                    if(TextUtils.isEmpty(videoId)||hasDownloadTask(videoId)==false)
                       continue;
                    //能复制的才加入
                    DownChapterChildBean copyChildBean = copyChildBean(childBean);
                    if(copyChildBean!=null)
                        cArrayList.add(copyChildBean);
                }
                if(cArrayList.size()<=0)
                    childrenArrayList.remove(cArrayList);
            }
            if(childrenArrayList.size()<=0)
                chapters.remove(chapterBean);
        }
        return chapters;
    }
    /**
     * copy新的子目录
     * @param newChildBeen
     */
    private DownChapterChildBean copyChildBean(DownChapterChildBean newChildBeen){
        if(newChildBeen==null)
            return null;
        DownChapterChildBean childBean=new DownChapterChildBean();
        childBean.setId(newChildBeen.getId());
        childBean.setSelect(false);
        String title = newChildBeen.getTitle();
        if(title!=null)
            childBean.setTitle(title);
        String type = newChildBeen.getType();
        if(type!=null)
            childBean.setType(type);
        String roomId = newChildBeen.getRoomId();
        if(roomId!=null)
            childBean.setRoomId(roomId);
        String recordId = newChildBeen.getRecordId();
        if(recordId!=null)
            childBean.setRecordId(recordId);
        String liveId = newChildBeen.getLiveId();
        if(liveId!=null)
            childBean.setLiveId(liveId);
        String videoId = newChildBeen.getVideoId();
        if(videoId!=null)
            childBean.setVideoId(videoId);
        childBean.setSuitNum(newChildBeen.getSuitNum());
        String startTime = newChildBeen.getStartTime();
        if(startTime!=null)
            childBean.setStartTime(startTime);
        String endTime = newChildBeen.getEndTime();
        if(endTime!=null)
            childBean.setEndTime(endTime);
        return childBean;
    }
    /**
     * 是否有下载任务
     * @param videoId
     * @return
     */
    private boolean hasDownloadTask(String videoId){
        if(TextUtils.isEmpty(videoId)==false){
            for(int c=0;c<DownloadController.getFinishedTasks().size();c++){
                DownloadTask task = (DownloadTask) DownloadController.getFinishedTasks().get(c);
                String taskVideoId = task.getDownloadInfo().getVideoId();
                if(videoId.equals(taskVideoId))
                    return true;
            }
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        // Toggles between selecting and clearing every chapter and item.
        if (v.getId() == R.id.localvideo_tv_select_all_btn) {
            if (allSelected) {
                selectAll(false);
                allSelected = false;
            } else {
                selectAll(true);
                allSelected = true;
            }
        } else if (v.getId() == R.id.localvideo_tv_delete_btn) {
            // countSelected also recolors the delete button as a side effect.
            int count=countSelected();
            if(count<1){
                showToast("当前没选择删除任务");
            }else{
                //请求存储权限
                AppHelper.getPermissionHelper().requestPermissions(getActivity(), new PermissionListener() {
                    @Override
                    public void onGranted(String permission) {
                        showToast("删除");
                        deleteSelected();
                        // After deletion the rebuilt list has no selected items, so the toggle and
                        // button are reset to match.
                        if (allSelected) {
                            selectAll(false);
                            allSelected = false;
                        }
                        deleteBtn.setText("删除");
                        deleteBtn.setTextColor(getResources().getColor(R.color.textGray));
                    }
                    @Override
                    public void onDenied(String permission) {
                        showToast("你未赋予赋予读写权限，无法删除文件");
                    }
                    @Override
                    public void onDeniedWithNeverAsk(String permission) {
                        showToast("你未赋予赋予读写权限，无法下载");
                    }
                }, android.Manifest.permission.READ_EXTERNAL_STORAGE,android.Manifest.permission.WRITE_EXTERNAL_STORAGE);

            }
        }
    }

    @Override
    public void onGroupExpanded(int groupPosition) {

    }

    @Override
    public void onSelect() {
        // Called by the adapter when selection changes. countSelected also sets the button color,
        // orange above zero and gray otherwise.
        deleteBtn.setText("删除(" + countSelected() + ")");
    }

    @SuppressWarnings("unchecked")
    private int countSelected() {
        if (adapter == null) return 0;
        if(adapter.getChapterBeans()==null)
            return 0;
        int count=0;
        for(int c=0;c<adapter.getChapterBeans().size();c++){
            DownChapterBean downChapterBean = (DownChapterBean) adapter.getChapterBeans().get(c);
            if(downChapterBean==null)
                continue;
            ArrayList<ArrayList<DownChapterChildBean>> childBeansList = downChapterBean.getChildBeansList();
            if(childBeansList==null)
                continue;
            for(int cc=0;cc<childBeansList.size();cc++){
                ArrayList<DownChapterChildBean> childBeen = childBeansList.get(cc);
                if(childBeen==null)
                    continue;
                for(int cch=0;cch<childBeen.size();cch++){
                    DownChapterChildBean childBean = childBeen.get(cch);
                    if(childBean==null)
                        continue;
                    if(childBean.isSelect())
                        count++;
                }
            }
        }
        if(count>0)
            deleteBtn.setTextColor(getResources().getColor(R.color.textOrange));
        else
            deleteBtn.setTextColor(getResources().getColor(R.color.textGray));
        return count;
    }

    /**
     * 全选和反选
     *
     * @param check
     */
    private void selectAll(boolean check) {
        if (adapter == null) return;
        int count=0;
        if(adapter.getChapterBeans()==null)
            return ;
        for(int c=0;c<adapter.getChapterBeans().size();c++){
            DownChapterBean downChapterBean = (DownChapterBean) adapter.getChapterBeans().get(c);
            if(downChapterBean==null)
                continue;
            if (check)
                ((DownChapterBean) adapter.getChapterBeans().get(c)).setSelect(true);
            else
                ((DownChapterBean) adapter.getChapterBeans().get(c)).setSelect(false);
            ArrayList<ArrayList<DownChapterChildBean>> childBeansList = downChapterBean.getChildBeansList();
            if(childBeansList==null)
                continue;
            for(int cc=0;cc<childBeansList.size();cc++){
                ArrayList<DownChapterChildBean> childBeen = childBeansList.get(cc);
                if(childBeen==null)
                    continue;
                for(int cch=0;cch<childBeen.size();cch++){
                    DownChapterChildBean childBean = childBeen.get(cch);
                    if(childBean==null)
                        continue;
                    if(check){
                        ((DownChapterBean) adapter.getChapterBeans().get(c)).getChildBeansList().get(cc).get(cch).setSelect(true);
                        count++;
                    }else {
                        ((DownChapterBean) adapter.getChapterBeans().get(c)).getChildBeansList().get(cc).get(cch).setSelect(false);
                    }
                }
            }
        }

        // Collapsing and re-expanding each open group makes the list rebuild its child rows, so
        // they show the new flags.
        for (int i = 0; i < adapter.getChapterBeans().size(); i++) {
            if (expandableList.isGroupExpanded(i)) {
                expandableList.collapseGroup(i);
                expandableList.expandGroup(i);
            }
        }
        adapter.notifyDataSetChanged();

        // Only the label changes here; the button color is left as it was.
        deleteBtn.setText("删除(" + count + ")");
    }

    @SuppressWarnings("unchecked")
    private void deleteSelected() {

        for(int c=0;c<adapter.getChapterBeans().size();c++){
            DownChapterBean downChapterBean = (DownChapterBean) adapter.getChapterBeans().get(c);
            if(downChapterBean==null)
                continue;
            ArrayList<ArrayList<DownChapterChildBean>> childBeansList = downChapterBean.getChildBeansList();
            if(childBeansList==null)
                continue;
            for(int cc=0;cc<childBeansList.size();cc++){
                ArrayList<DownChapterChildBean> childBeen = childBeansList.get(cc);
                if(childBeen==null)
                    continue;
                for(int cch=0;cch<childBeen.size();cch++){
                    DownChapterChildBean childBean = childBeen.get(cch);
                    if(childBean==null)
                        continue;
                    if(childBean.isSelect()) {
                        String videoId = childBean.getVideoId();
                        if(TextUtils.isEmpty(videoId)==false){
                            int index = DownloadController.indexOfFinishedTask(videoId);

                            // indexOfFinishedTask may return a negative index when nothing
                            // matches, and the bounds check skips removal in that case. The task
                            // is removed by index, and the file is deleted by videoId.
                            if (index >= 0 && index < DownloadController.getFinishedTasks().size()) {
                                DownloadController.removeFinishedTask(index);
                                DownloadController.deleteTaskFile(videoId);
                            }
                        }
                    }
                }
            }
        }
        //刷新列表
        refreshAdapter();
    }

}
