/*
 * Adapts a list of download chapters to an ExpandableListView, with each chapter as a group whose
 * children are one page of download items taken from the chapter's list of pages. The chapter's
 * currentPage picks which page the children come from, and the group's page button steps it
 * forward and wraps back to the first page. Selection flags live on the beans themselves: a
 * group's select button sets the same flag on every child on every page, a child's button flips
 * that one child, and both then redraw and call ExpandedListener.onSelect. Child rows are drawn
 * from the item's type and Downloader status, and tapping a row's status area passes its video id
 * to DownloadController. Click handlers refresh expanded rows by collapsing and re-expanding the
 * group through the listView given to the constructor.
 */
package com.zaldenex.modulemyclass.adapter;

import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bokecc.sdk.mobile.download.Downloader;
import com.mylhyl.superdialog.SuperDialog;
import com.calsalia.baseproject.base.BaseActivity;
import com.calsalia.easydev.other.AppLogger;
import com.zaldenex.baseservicemodel.myclass.bean.DownChapterBean;
import com.zaldenex.baseservicemodel.myclass.bean.DownChapterChildBean;
import com.zaldenex.ccdownloadlib.downloadutil.DownloadController;
import com.zaldenex.modulemyclass.R;

import java.util.ArrayList;

/**
 * Holds the activity for resources and dialogs and the list it drives, because click handlers
 * query and change group expansion directly on that list instead of going through the adapter's
 * callers.
 */
public class DownloadListExpandableListAdapter extends BaseExpandableListAdapter {

    /**
     * Used only by the debug log in onGroupCollapsed.
     */
    private static final String logTag = "IndicatorExpandableList";
    /**
     * Source of string and colour resources for rows and the context for the page-change tip
     * dialog.
     */
    private BaseActivity activity;
    /**
     * The list this adapter is bound to; handlers call isGroupExpanded, collapseGroup and
     * expandGroup on it, so it must be the same view the adapter is set on.
     */
    private ExpandableListView listView;

    /**
     * The adapter's own list; the constructor adds the caller's beans to it, and getChapters hands
     * it out unwrapped, so edits made through it show after notifyDataSetChanged.
     */
    private ArrayList<DownChapterBean> chapters = new ArrayList<>();
    /**
     * May stay null; every call site checks it before invoking a callback.
     */
    private ExpandedListener listener;

    public void setListener(ExpandedListener listener) {
        this.listener = listener;
    }

    /**
     * Returns the live backing list, not a copy; callers that add, remove or reorder chapters must
     * call notifyDataSetChanged afterwards so the list redraws.
     */
    public ArrayList<DownChapterBean> getChapters() {
        return chapters;
    }

    /**
     * A null list leaves chapters empty, so getGroupCount returns 0; otherwise the same bean
     * objects are added, so later flag changes made here are visible to whoever holds those beans.
     */
    public DownloadListExpandableListAdapter(BaseActivity activity, ExpandableListView listView, ArrayList<DownChapterBean> list) {
        if (list != null) {
            chapters.clear();
            chapters.addAll(list);
        }
        this.activity = activity;
        this.listView = listView;
    }


    @Override
    public int getGroupCount() {
        return chapters.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        int size = 0;
        if (chapters.get(groupPosition) != null) {
            if (chapters.get(groupPosition).getChildBeansList() != null && chapters.get(groupPosition).getCurrentPage() >= 0 && chapters.get(groupPosition).getCurrentPage() < chapters.get(groupPosition).getChildBeansList().size()) {
                ArrayList<DownChapterChildBean> list = chapters.get(groupPosition).getChildBeansList().get(chapters.get(groupPosition).getCurrentPage());
                if (list != null) {
                    size = list.size();
                }
            }
        }
        return size;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return getChapter(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return getChildBean(groupPosition,childPosition);
    }

    /**
     * groupPosition must lie between 0 and getGroupCount() - 1, as ArrayList.get throws for any
     * other index.
     */
    public DownChapterBean getChapter(int groupPosition) {
        return chapters.get(groupPosition);
    }

    /**
     * Reads from the current page only; returns null when the chapter or that page is null, and
     * expects a non-null page list, a currentPage that indexes an existing page and a
     * childPosition within that page.
     */
    public DownChapterChildBean getChildBean(int groupPosition, int childPosition) {
        DownChapterBean bean = chapters.get(groupPosition);
        DownChapterChildBean AreaBean = null;
        if (bean != null) {
            ArrayList<DownChapterChildBean> list = bean.getChildBeansList().get(bean.getCurrentPage());
            if (list != null) {
                AreaBean = list.get(childPosition);
            }
        }
        return AreaBean;
    }

    @Override
    public long getGroupId(int groupPosition) {
        // The group id is the position itself, so a chapter's id changes when chapters before it
        // are removed or inserted.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // The child id is the position within the current page, so children at the same index in
        // different groups or pages share an id.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    /**
     * Rebinds every state on each call because ExpandableListView hands back recycled rows that
     * still show another chapter's data.
     */
    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder holder = null;
        // A new row is inflated without attaching to the parent, since the list adds it itself,
        // and its views are cached in a holder stored as the tag for later reuse.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_down_load_expand_group, parent, false);
            holder = new GroupViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.group_tv_title);
            holder.indicator = (ImageView) convertView.findViewById(R.id.group_img_indicator);
            holder.pageChangeTipButton = (FrameLayout) convertView.findViewById(R.id.group_fl_page_change_tip_btn);
            holder.pageChangeButton = (FrameLayout) convertView.findViewById(R.id.group_fl_page_change_btn);
            holder.itemContainer = (LinearLayout) convertView.findViewById(R.id.group_ll_item_container);
            holder.selectButton = (FrameLayout) convertView.findViewById(R.id.group_fl_isselect_btn);
            holder.selectIcon = (ImageView) convertView.findViewById(R.id.group_img_isselect);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }
        // The indicator follows the isExpanded flag the list passes in.
        if (isExpanded) {
            holder.indicator.setImageResource(R.mipmap.down_icon_expand_less);
        } else {
            holder.indicator.setImageResource(R.mipmap.down_icon_expand_more);
        }
        // With a null chapter nothing below runs and the row is returned with whatever it showed
        // and whatever listeners it held from its last bind.
        if (chapters.get(groupPosition) != null) {
            if (chapters.get(groupPosition).isSelect()) {
                holder.selectIcon.setImageResource(R.mipmap.down_icon_selected);
            } else {
                holder.selectIcon.setImageResource(R.mipmap.down_icon_unseclect);
            }
            String title = chapters.get(groupPosition).getTitle();
            if (title != null) {
                holder.title.setText(title);
            }
            // Page controls appear only for chapters with two or more pages, and only while
            // listView reports the group expanded; a chapter with one page or none always hides
            // them.
            if (chapters.get(groupPosition).getChildBeansList() != null && chapters.get(groupPosition).getChildBeansList().size() >= 2) {
                if (listView.isGroupExpanded(groupPosition)){
                    holder.pageChangeButton.setVisibility(View.VISIBLE);
                    holder.pageChangeTipButton.setVisibility(View.VISIBLE);
                }else {
                    holder.pageChangeButton.setVisibility(View.GONE);
                    holder.pageChangeTipButton.setVisibility(View.GONE);
                }

                // Shows a dialog with the page-change tip string and one positive button whose
                // handler is empty.
                holder.pageChangeTipButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String tip = activity.getResources().getString(R.string.downExpandablePageChangeTip);
                        new SuperDialog.Builder(activity).setAlpha(1.0F).setCancelable(true).setMessage(tip).setPositiveButton("我知道了", new SuperDialog.OnClickPositiveListener() {
                            @Override
                            public void onClick(View dialogView) {

                            }
                        }).build();
                    }
                });

                // groupPosition is captured at bind time, but the chapter and its currentPage are
                // read from chapters when the button is clicked.
                holder.pageChangeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        int currentPage = chapters.get(groupPosition).getCurrentPage();
                        AppLogger.error("currentPage:" + currentPage);
                        // Steps to the next page and wraps: with 3 pages, currentPage 0 becomes 1,
                        // and currentPage 2 gives 3, which is not below 3, so it resets to 0; a
                        // negative currentPage such as -5 gives -4, which fails the lower bound
                        // and also resets to 0.
                        int currentPageTemp = currentPage + 1;
                        if (currentPageTemp < chapters.get(groupPosition).getChildBeansList().size() && currentPageTemp >= 0) {
                            chapters.get(groupPosition).setCurrentPage(currentPageTemp);
                            // Redraws so getChildrenCount and getChildView read the new page.
                            notifyDataSetChanged();
                        } else {
                            chapters.get(groupPosition).setCurrentPage(0);
                            notifyDataSetChanged();
                        }
                    }
                });
            }else {
                holder.pageChangeButton.setVisibility(View.GONE);
                holder.pageChangeTipButton.setVisibility(View.GONE);
            }


            // The indicator and the item container both toggle expansion; the range check skips a
            // position that no longer exists after chapters has shrunk.
            holder.indicator.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (groupPosition >= 0 && groupPosition < chapters.size()) {
                        if (listView.isGroupExpanded(groupPosition)) {
                            listView.collapseGroup(groupPosition);
                        } else {
                            listView.expandGroup(groupPosition);
                        }
                    }
                }
            });

            holder.itemContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (groupPosition >= 0 && groupPosition < chapters.size()) {
                        if (listView.isGroupExpanded(groupPosition)) {
                            listView.collapseGroup(groupPosition);
                        } else {
                            listView.expandGroup(groupPosition);
                        }
                    }
                }
            });

            // Flips the chapter's flag, then copies the new value to every child on every page,
            // not only the current one, skipping null pages.
            holder.selectButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (chapters.get(groupPosition) != null) {
                        if (chapters.get(groupPosition).isSelect()) {
                            chapters.get(groupPosition).setSelect(false);
                            // A chapter with no pages is redrawn and the handler returns here, so
                            // onSelect is not called in this case.
                            if (chapters.get(groupPosition).getChildBeansList() == null || chapters.get(groupPosition).getChildBeansList().size() < 1) {
                                notifyDataSetChanged();
                                return;
                            }
                            for (int i = 0; i < chapters.get(groupPosition).getChildBeansList().size(); i++) {
                                for (int j = 0; chapters.get(groupPosition).getChildBeansList().get(i) != null && j < chapters.get(groupPosition).getChildBeansList().get(i).size(); j++) {
                                    chapters.get(groupPosition).getChildBeansList().get(i).get(j).setSelect(false);
                                }
                            }
                            // Collapsing and then expanding forces the list to rebuild the child
                            // rows with the new flags, and leaves the group expanded even if it
                            // was collapsed before the click.
                            listView.collapseGroup(groupPosition);
                            listView.expandGroup(groupPosition);
                            notifyDataSetChanged();
                        } else {
                            chapters.get(groupPosition).setSelect(true);
                            if (chapters.get(groupPosition) == null || chapters.get(groupPosition).getChildBeansList() == null || chapters.get(groupPosition).getChildBeansList().size() < 1) {
                                notifyDataSetChanged();
                                return;
                            }
                            for (int i = 0; i < chapters.get(groupPosition).getChildBeansList().size(); i++) {
                                for (int j = 0; chapters.get(groupPosition).getChildBeansList().get(i) != null && j < chapters.get(groupPosition).getChildBeansList().get(i).size(); j++) {
                                    chapters.get(groupPosition).getChildBeansList().get(i).get(j).setSelect(true);
                                }
                            }
                            listView.collapseGroup(groupPosition);
                            listView.expandGroup(groupPosition);
                            notifyDataSetChanged();
                        }

                        // Reached only when the chapter has at least one page, because both
                        // branches return early otherwise.
                        if (listener != null) {
                            listener.onSelect();
                        }
                    }
                }
            });
        }
        return convertView;
    }

    /**
     * Uses the same holder-in-tag reuse as group rows and reads the child from the chapter's
     * current page, with the same preconditions as getChildBean.
     */
    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_down_load_expand_child, parent, false);
            viewHolder = new ChildViewHolder();
            viewHolder.title = (TextView) convertView.findViewById(R.id.child_tv_title);
            viewHolder.selectButton = (FrameLayout) convertView.findViewById(R.id.child_fl_isselect_btn);
            viewHolder.selectIcon = (ImageView) convertView.findViewById(R.id.child_img_isselect);

            viewHolder.progressText = (TextView) convertView.findViewById(R.id.child_tv_download_progress);
            viewHolder.statusDesc = (TextView) convertView.findViewById(R.id.child_tv_download_status_desc);
            viewHolder.statusIcon = (ImageView) convertView.findViewById(R.id.child_img_download_status_icon);
            viewHolder.statusContainer = (LinearLayout) convertView.findViewById(R.id.child_ll_download_status_container);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ChildViewHolder) convertView.getTag();
        }

        DownChapterBean bean = chapters.get(groupPosition);
        if (bean != null) {
            ArrayList<DownChapterChildBean> list = bean.getChildBeansList().get(bean.getCurrentPage());
            if (list != null) {
                final DownChapterChildBean childBean = list.get(childPosition);
                if (childBean != null) {
                    // Only items of type "1" get the select box or download-state display; getType
                    // must not be null here, and every other type is drawn gray with the
                    // no-download icon and hidden progress.
                    if (childBean.getType().equals("1")) {
                        // Status 0 hides progress and status and shows the selection box
                        // reflecting the child's own flag.
                        if (childBean.getDownloadStatus() == 0) {
                            viewHolder.progressText.setVisibility(View.INVISIBLE);
                            viewHolder.statusContainer.setVisibility(View.INVISIBLE);
                            String title = childBean.getTitle();
                            if (title != null) {
                                viewHolder.title.setText(title);
                                // Title colour alternates with page parity: pages 0 and 2 use the
                                // first colour, page 1 the second, so adjacent pages look
                                // different.
                                if (bean.getCurrentPage() % 2 == 0) {
                                    // A null title here leaves both the text and the colour from
                                    // the row's previous bind.
                                    viewHolder.title.setTextColor(activity.getResources().getColor(R.color.downExpandableChildTitleOne));
                                }else {
                                    viewHolder.title.setTextColor(activity.getResources().getColor(R.color.downExpandableChildTitleTwo));
                                }
                            }
                            if (childBean.isSelect()) {
                                viewHolder.selectIcon.setImageResource(R.mipmap.down_icon_selected);
                            } else {
                                viewHolder.selectIcon.setImageResource(R.mipmap.down_icon_unseclect);
                            }
                        } else {
                            // Any non-zero status shows the title in dark gray and the progress
                            // string, then branches on the Downloader constants; a status matching
                            // none of them keeps the icons and visibility from the row's previous
                            // bind.
                            String title = childBean.getTitle();
                            if (title == null) {
                                title = "";
                            }
                            viewHolder.title.setText(title);
                            viewHolder.title.setTextColor(activity.getResources().getColor(R.color.textDarkGray));
                            if (childBean.getDownloadProgress() != null) {
                                viewHolder.progressText.setText(childBean.getDownloadProgress());
                            }
                            if (childBean.getDownloadStatus() == Downloader.DOWNLOAD) {
                                //下载中
                                viewHolder.progressText.setVisibility(View.VISIBLE);
                                viewHolder.statusContainer.setVisibility(View.VISIBLE);
                                viewHolder.selectIcon.setImageResource(R.mipmap.down_icon_no_download);
                                viewHolder.statusIcon.setImageResource(R.mipmap.down_icon_downloading);
                                // While downloading, the status text is the item's speed string,
                                // updated only when it is non-null.
                                if (childBean.getDownloadSpeed() != null) {
                                    viewHolder.statusDesc.setText(childBean.getDownloadSpeed());
                                }
                            } else if (childBean.getDownloadStatus() == Downloader.WAIT) {
                                //等待下载
                                viewHolder.selectIcon.setImageResource(R.mipmap.down_icon_no_download);
                                viewHolder.progressText.setVisibility(View.VISIBLE);
                                viewHolder.statusContainer.setVisibility(View.VISIBLE);
                                viewHolder.statusIcon.setImageResource(R.mipmap.down_icon_download_wait);
                                // In the wait and pause branches the speed is only checked for
                                // null; the text shown is a fixed label.
                                if (childBean.getDownloadSpeed() != null) {
                                    viewHolder.statusDesc.setText("正在等待");
                                }
                            } else if (childBean.getDownloadStatus() == Downloader.PAUSE) {
                                //暂停下载
                                if (childBean.isSelect()) {
                                    viewHolder.selectIcon.setImageResource(R.mipmap.down_icon_selected);
                                } else {
                                    viewHolder.selectIcon.setImageResource(R.mipmap.down_icon_unseclect);
                                }
                                viewHolder.progressText.setVisibility(View.VISIBLE);
                                viewHolder.statusContainer.setVisibility(View.VISIBLE);
                                viewHolder.statusIcon.setImageResource(R.mipmap.down_icon_download_pause);
                                if (childBean.getDownloadSpeed() != null) {
                                    viewHolder.statusDesc.setText("暂停下载");
                                }
                            } else if (childBean.getDownloadStatus() == Downloader.FINISH) {
                                //下载完成
                                String baseTitle = childBean.getTitle();
                                if (baseTitle == null) {
                                    baseTitle = "";
                                }
                                // A finished row appends a fixed label to the title, keeps the
                                // progress text visible and removes the status area from the
                                // layout with GONE.
                                viewHolder.title.setText(baseTitle + "  [已下载]");
                                viewHolder.title.setTextColor(activity.getResources().getColor(R.color.textGray));
                                viewHolder.selectIcon.setImageResource(R.mipmap.down_icon_no_download);
                                viewHolder.progressText.setVisibility(View.VISIBLE);
                                viewHolder.statusContainer.setVisibility(View.GONE);
                            }

                        }

                    } else {
                        String title = childBean.getTitle();
                        if (title == null) {
                            title = "";
                        }
                        viewHolder.title.setText(title);
                        viewHolder.title.setTextColor(activity.getResources().getColor(R.color.textGray));
                        viewHolder.selectIcon.setImageResource(R.mipmap.down_icon_no_download);

                        viewHolder.progressText.setVisibility(View.INVISIBLE);
                        viewHolder.statusContainer.setVisibility(View.INVISIBLE);
                    }

                    // Set on every bind so a recycled row's status area acts on the item it now
                    // shows; childBean is the object captured here, and its status is read again
                    // when the click happens.
                    viewHolder.statusContainer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AppLogger.error("click: 点击暂停开始下载");
                            // Only downloading (200) and paused (300) respond to the click.
                            // handleItemClick switches between them by video id, and an empty
                            // id is ignored. The status is read from childBean at click time, not
                            // at bind time.
                            if (childBean.getDownloadStatus() == Downloader.PAUSE || childBean.getDownloadStatus() == Downloader.DOWNLOAD) {
                                String videoId = childBean.getVideoId();
                                if (!TextUtils.isEmpty(videoId)) {
                                    DownloadController.handleItemClick(videoId);
                                    // Collapsing and re-expanding redraws the group's rows so the
                                    // new state is drawn.
                                    listView.collapseGroup(groupPosition);
                                    listView.expandGroup(groupPosition);
                                }
                            }
                        }
                    });


                    // Flips the flag of the bean at childPosition on the page that is current at
                    // click time, using the captured childBean's flag as the old value; the
                    // chapter's own select flag is left unchanged.
                    viewHolder.selectButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Requires a chapter with at least one page and a currentPage below
                            // the page count before touching the child.
                            if (chapters.get(groupPosition) != null && chapters.get(groupPosition).getChildBeansList() != null && chapters.get(groupPosition).getChildBeansList().size() >= 1 && chapters.get(groupPosition).getCurrentPage() < chapters.get(groupPosition).getChildBeansList().size()) {
                                int currentPage = chapters.get(groupPosition).getCurrentPage();
                                if (chapters.get(groupPosition).getChildBeansList().get(currentPage) != null) {
                                    if (childBean.isSelect()) {
                                        chapters.get(groupPosition).getChildBeansList().get(currentPage).get(childPosition).setSelect(false);
                                    } else {
                                        chapters.get(groupPosition).getChildBeansList().get(currentPage).get(childPosition).setSelect(true);
                                    }
                                    // Rebuilds the expanded rows so the new select icon is drawn,
                                    // then tells the listener that the selection changed.
                                    listView.collapseGroup(groupPosition);
                                    listView.expandGroup(groupPosition);
                                    if (listener != null) {
                                        listener.onSelect();
                                    }
                                }
                            }
                        }
                    });
                }
            }
        }

        return convertView;
    }

    /**
     * Every child reports selectable so the list delivers child clicks.
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * ExpandableListView calls this each time a group expands, including the collapse-then-expand
     * refreshes done by the click handlers, so the listener also hears about those.
     */
    @Override
    public void onGroupExpanded(int groupPosition) {
        if (listener != null) {
            listener.onGroupExpanded(groupPosition);
        }
    }

    /**
     * Collapses only produce a debug log line; nothing is forwarded to the listener.
     */
    @Override
    public void onGroupCollapsed(int groupPosition) {
        Log.d(logTag, "onGroupCollapsed() called with: " + "groupPosition = [" + groupPosition + "]");
    }

    /**
     * Caches a group row's views after inflation so rebinding a recycled row skips findViewById.
     */
    private static class GroupViewHolder {
        TextView title;
        ImageView indicator;
        FrameLayout pageChangeButton;
        FrameLayout pageChangeTipButton;
        LinearLayout itemContainer;
        FrameLayout selectButton;
        ImageView selectIcon;
    }

    /**
     * Caches a child row's views, including the download progress and status views, for the same
     * reuse.
     */
    private static class ChildViewHolder {
        TextView title;
        FrameLayout selectButton;
        ImageView selectIcon;

        TextView progressText;
        TextView statusDesc;
        ImageView statusIcon;
        LinearLayout statusContainer;
    }


    /**
     * 展开状态的监听
     */
    public interface ExpandedListener {

        /**
         * on select listener
         */
        void onSelect();

        /**
         * on expanded listener
         *
         * @param position the expanded group position
         */
        void onGroupExpanded(int position);
    }
}
