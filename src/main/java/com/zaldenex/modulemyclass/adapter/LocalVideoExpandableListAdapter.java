/*
 * Feeds an ExpandableListView of downloadable chapters whose children are split into pages: each
 * group bean keeps a list of pages and a current page index, and only the children on that page
 * are counted and shown. Group rows carry an expand indicator, a select-all toggle and, for groups
 * with two or more pages, a page-cycling button plus a tip dialog; child rows carry a per-item
 * select toggle. Selection changes are written into the beans, rows are refreshed by collapsing
 * and re-expanding the group or by notifyDataSetChanged, and the ExpandedListener hears about
 * selections and expansions.
 */
package com.zaldenex.modulemyclass.adapter;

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

import com.mylhyl.superdialog.SuperDialog;
import com.calsalia.baseproject.base.BaseActivity;
import com.zaldenex.baseservicemodel.myclass.bean.DownChapterBean;
import com.zaldenex.baseservicemodel.myclass.bean.DownChapterChildBean;
import com.zaldenex.modulemyclass.R;

import java.util.ArrayList;

public class LocalVideoExpandableListAdapter extends BaseExpandableListAdapter {
    private static final String TAG = "IndicatorExpandableList";

    private BaseActivity context;
    private ExpandableListView expandableListView;
    /**
     * Optional; every call site checks for null, so expansions and selections simply go unreported
     * when none is set.
     */
    private ExpandedListener listener;
    /**
     * The adapter's own list of groups; the beans inside are shared with the caller, so selection
     * and page changes land on the caller's objects.
     */
    private ArrayList<DownChapterBean> chapterBeans = new ArrayList<>();

    public LocalVideoExpandableListAdapter(BaseActivity context, ExpandableListView expandableListView,
                                           ArrayList<DownChapterBean> groupBeans) {
        // A null list leaves the adapter empty rather than failing.
        if (groupBeans != null) {
            chapterBeans.clear();
            chapterBeans.addAll(groupBeans);
        }
        this.context = context;
        this.expandableListView = expandableListView;
    }

    public void setExpandedListener(ExpandedListener listener) {
        this.listener = listener;
    }

    /**
     * Returns the live internal list, not a copy, so callers can read selections; structural
     * changes made through it need notifyDataSetChanged to show.
     */
    public ArrayList<DownChapterBean> getChapterBeans() {
        return chapterBeans;
    }

    @Override
    public int getGroupCount() {
        return chapterBeans.size();
    }

    /**
     * Counts only the group's current page; with pages of sizes 10 and 4 and current page 1, the
     * group reports 4 children. A null group, null page list, null page or page index outside 0 to
     * size-1 gives 0.
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        int childsCount = 0;
        if (chapterBeans.get(groupPosition) != null) {
            if (chapterBeans.get(groupPosition).getChildBeansList() != null
                    && chapterBeans.get(groupPosition).getCurrentPage() >= 0
                    && chapterBeans.get(groupPosition).getCurrentPage() < chapterBeans.get(groupPosition).getChildBeansList().size()) {
                ArrayList<DownChapterChildBean> childBeans = chapterBeans.get(groupPosition).getChildBeansList().get(chapterBeans.get(groupPosition).getCurrentPage());
                if (childBeans != null) {
                    childsCount = childBeans.size();
                }
            }
        }
        return childsCount;
    }

    public DownChapterBean getGroupBean(int groupPosition) {
        return chapterBeans.get(groupPosition);
    }

    /**
     * Looks up the child on the group's current page; the page index and child index are used as
     * given, so callers pass positions within getChildrenCount.
     */
    public DownChapterChildBean getChildBean(int groupPosition, int childPosition) {
        DownChapterBean chapterBean = chapterBeans.get(groupPosition);
        DownChapterChildBean childBean = null;
        if (chapterBean != null) {
            ArrayList<DownChapterChildBean> childBeans = chapterBean.getChildBeansList().get(chapterBean.getCurrentPage());
            if (childBeans != null) {
                childBean = childBeans.get(childPosition);
            }
        }
        return childBean;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return getGroupBean(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return getChildBean(groupPosition, childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids are the index within the current page, so they are only unique inside one
        // group and one page.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        final GroupViewHolder holder;
        View view = null;
        // Inflates against the parent without attaching, so layout params come from the list;
        // recycled rows reuse the holder kept in the tag.
        if (convertView == null) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_down_load_expand_group, parent, false);
            holder = new GroupViewHolder();
            holder.title = (TextView) view.findViewById(R.id.group_tv_title);
            holder.indicator = (ImageView) view.findViewById(R.id.group_img_indicator);
            holder.pageChangeTipButton = (FrameLayout) view.findViewById(R.id.group_fl_page_change_tip_btn);
            holder.pageChangeButton = (FrameLayout) view.findViewById(R.id.group_fl_page_change_btn);
            holder.itemContainer = (LinearLayout) view.findViewById(R.id.group_ll_item_container);
            holder.selectButton = (FrameLayout) view.findViewById(R.id.group_fl_isselect_btn);
            holder.selectIcon = (ImageView) view.findViewById(R.id.group_img_isselect);
            view.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
            view = convertView;
        }
        // The indicator icon follows the expansion state the list view passes in.
        if (isExpanded) {
            holder.indicator.setImageResource(R.mipmap.down_icon_expand_less);
        } else {
            holder.indicator.setImageResource(R.mipmap.down_icon_expand_more);
        }

        if (chapterBeans.get(groupPosition) != null) {
            if (chapterBeans.get(groupPosition).isSelect()) {
                holder.selectIcon.setImageResource(R.mipmap.down_icon_selected);
            } else {
                holder.selectIcon.setImageResource(R.mipmap.down_icon_unseclect);
            }
            String titleBean = chapterBeans.get(groupPosition).getTitle();
            if (titleBean != null) {
                holder.title.setText(titleBean);
            }
            // Paging controls apply only to groups with at least two pages and show only while the
            // group is open; other groups hide them so a recycled row does not keep them visible.
            if (chapterBeans.get(groupPosition).getChildBeansList() != null
                    && chapterBeans.get(groupPosition).getChildBeansList().size() >= 2) {
                //具有多页
                if (expandableListView.isGroupExpanded(groupPosition)) {
                    holder.pageChangeButton.setVisibility(View.VISIBLE);
                    holder.pageChangeTipButton.setVisibility(View.VISIBLE);
                } else {
                    holder.pageChangeButton.setVisibility(View.GONE);
                    holder.pageChangeTipButton.setVisibility(View.GONE);
                }
                // Listeners are set on every bind because they capture groupPosition, and a
                // recycled row may now stand for another group.
                holder.pageChangeTipButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final String desc = context.getResources().getString(R.string.downExpandablePageChangeTip);
                        // Shows the paging tip string in a cancelable dialog whose single
                        // acknowledge button has no extra action.
                        new SuperDialog.Builder(context)
                                .setAlpha(1.0f)
                                .setCancelable(true)
                                .setMessage(desc)
                                .setPositiveButton("我知道了", new SuperDialog.OnClickPositiveListener() {
                                    @Override
                                    public void onClick(View v) {

                                    }
                                })
                                .build();
                    }
                });
                holder.pageChangeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int currentPage = chapterBeans.get(groupPosition).getCurrentPage();
                        int nextPage = currentPage + 1;
                        // Cycles through pages: with 3 pages, page 0 goes to 1, 1 goes to 2, and 2
                        // wraps to 0 because nextPage 3 is not below the size; a negative result
                        // also resets to 0. notifyDataSetChanged then rebuilds the children from
                        // the new page.
                        if (nextPage >= chapterBeans.get(groupPosition).getChildBeansList().size() || nextPage < 0) {
                            chapterBeans.get(groupPosition).setCurrentPage(0);
                            notifyDataSetChanged();
                        } else {
                            chapterBeans.get(groupPosition).setCurrentPage(nextPage);
                            notifyDataSetChanged();
                        }
                    }
                });
            } else {
                holder.pageChangeButton.setVisibility(View.GONE);
                holder.pageChangeTipButton.setVisibility(View.GONE);
            }
            // Tapping the indicator or the row body toggles expansion; the range check skips a
            // position that no longer exists after the list shrank.
            holder.indicator.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (groupPosition < 0 || groupPosition >= chapterBeans.size()) {
                        return;
                    }
                    if (expandableListView.isGroupExpanded(groupPosition)) {
                        expandableListView.collapseGroup(groupPosition);
                    } else {
                        expandableListView.expandGroup(groupPosition);
                    }
                }
            });
            holder.itemContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (groupPosition < 0 || groupPosition >= chapterBeans.size()) {
                        return;
                    }
                    if (expandableListView.isGroupExpanded(groupPosition)) {
                        expandableListView.collapseGroup(groupPosition);
                    } else {
                        expandableListView.expandGroup(groupPosition);
                    }
                }
            });
            // Toggles the group's select flag and pushes the same value onto every child of every
            // page, not only the visible one, so select-all covers the whole chapter.
            holder.selectButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (chapterBeans.get(groupPosition) == null) {
                        return;
                    }
                    if (chapterBeans.get(groupPosition).isSelect()) {
                        chapterBeans.get(groupPosition).setSelect(false);

                        // With no pages there are no children to update, so the row is refreshed
                        // and the handler returns before onSelect is called.
                        if (chapterBeans.get(groupPosition).getChildBeansList() == null
                                || chapterBeans.get(groupPosition).getChildBeansList().size() < 1) {
                            notifyDataSetChanged();
                            return;
                        } else {
                            for (int i = 0; i < chapterBeans.get(groupPosition).getChildBeansList().size(); i++) {
                                for (int j = 0; chapterBeans.get(groupPosition).getChildBeansList().get(i) != null && j < chapterBeans.get(groupPosition).getChildBeansList().get(i).size(); j++) {
                                    chapterBeans.get(groupPosition).getChildBeansList().get(i).get(j).setSelect(false);
                                }
                            }
                            // Collapsing and re-expanding forces the visible child rows to rebind
                            // and pick up their new select icons.
                            expandableListView.collapseGroup(groupPosition);
                            expandableListView.expandGroup(groupPosition);
                            notifyDataSetChanged();
                        }


                    } else {
                        chapterBeans.get(groupPosition).setSelect(true);

                        // Same early return when selecting: a chapter without pages gets its own
                        // flag set, but onSelect is not called.
                        if (chapterBeans.get(groupPosition) == null
                                || chapterBeans.get(groupPosition).getChildBeansList() == null
                                || chapterBeans.get(groupPosition).getChildBeansList().size() < 1) {
                            notifyDataSetChanged();
                            return;
                        } else {
                            for (int i = 0; i < chapterBeans.get(groupPosition).getChildBeansList().size(); i++) {
                                for (int j = 0; chapterBeans.get(groupPosition).getChildBeansList().get(i) != null && j < chapterBeans.get(groupPosition).getChildBeansList().get(i).size(); j++) {
                                    chapterBeans.get(groupPosition).getChildBeansList().get(i).get(j).setSelect(true);
                                }
                            }
                            expandableListView.collapseGroup(groupPosition);
                            expandableListView.expandGroup(groupPosition);
                            notifyDataSetChanged();
                        }
                    }
                    // Reached only after children were updated, letting the host react to the new
                    // selection.
                    if (listener != null) {
                        listener.onSelect();
                    }
                }
            });
        }
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        final DownChapterChildBean childBean;
        final ChildViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_down_load_expand_child, parent, false);
            holder = new ChildViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.child_tv_title);
            holder.selectButton = (FrameLayout) convertView.findViewById(R.id.child_fl_isselect_btn);
            holder.selectIcon = (ImageView) convertView.findViewById(R.id.child_img_isselect);
            holder.downloadProgress = (TextView) convertView.findViewById(R.id.child_tv_download_progress);
            holder.downloadStatusDesc = (TextView) convertView.findViewById(R.id.child_tv_download_status_desc);
            holder.downloadStatusIcon = (ImageView) convertView.findViewById(R.id.child_img_download_status_icon);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }
        // Download progress and status views are hidden on every bind, recycled rows included;
        // nothing in this adapter shows them again.
        holder.downloadProgress.setVisibility(View.GONE);
        holder.downloadStatusDesc.setVisibility(View.GONE);
        holder.downloadStatusIcon.setVisibility(View.GONE);

        DownChapterBean chapterBean = chapterBeans.get(groupPosition);
        if (chapterBean != null) {
            // Uses the group's current page, so child positions index into that page only.
            ArrayList<DownChapterChildBean> childBeans = chapterBean.getChildBeansList().get(chapterBean.getCurrentPage());
            if (childBeans == null) {
                return convertView;
            }
            childBean = childBeans.get(childPosition);
            if (childBean == null) {
                return convertView;
            }
            String titleString = childBean.getTitle();
            if (titleString != null) {
                holder.title.setText(titleString);
                // Title color alternates with page parity, pages 0, 2, 4 in one color and 1, 3 in
                // the other, so a page flip is visible at a glance.
                if (chapterBean.getCurrentPage() % 2 == 0) {
                    holder.title.setTextColor(context.getResources().getColor(R.color.downExpandableChildTitleOne));
                } else {
                    holder.title.setTextColor(context.getResources().getColor(R.color.downExpandableChildTitleTwo));
                }
            }
            if (childBean.isSelect()) {
                holder.selectIcon.setImageResource(R.mipmap.down_icon_selected);
            } else {
                holder.selectIcon.setImageResource(R.mipmap.down_icon_unseclect);
            }
            // Toggles only this child's flag on the current page; the group's select-all flag is
            // left unchanged.
            holder.selectButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //设置选中
                    if (chapterBeans.get(groupPosition) == null
                            || chapterBeans.get(groupPosition).getChildBeansList() == null
                            || chapterBeans.get(groupPosition).getChildBeansList().size() < 1
                            || chapterBeans.get(groupPosition).getCurrentPage() >= chapterBeans.get(groupPosition).getChildBeansList().size()) {
                        return;
                    }
                    int currentPage = chapterBeans.get(groupPosition).getCurrentPage();
                    // The page is fetched again at click time because currentPage may have changed
                    // since this row was bound.
                    ArrayList<DownChapterChildBean> childBeans = chapterBeans.get(groupPosition).getChildBeansList().get(currentPage);
                    if (childBeans == null) {
                        return;
                    } else {
                        // The new value is the opposite of the bean captured at bind time, written
                        // through an index lookup on the current page.
                        if (childBean.isSelect()) {
                            chapterBeans.get(groupPosition).getChildBeansList().get(currentPage).get(childPosition).setSelect(false);
                        } else {
                            chapterBeans.get(groupPosition).getChildBeansList().get(currentPage).get(childPosition).setSelect(true);
                        }
                        // Collapse then expand rebinds the children so the select icon updates
                        // before the host is notified.
                        expandableListView.collapseGroup(groupPosition);
                        expandableListView.expandGroup(groupPosition);
                        if (listener != null) {
                            listener.onSelect();
                        }

                    }
                }
            });
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public void onGroupExpanded(int groupPosition) {
        // ExpandableListView calls this after a group opens; it is passed on to the host listener
        // when one is set.
        if (listener != null) {
            listener.onGroupExpanded(groupPosition);
        }
    }

    @Override
    public void onGroupCollapsed(int groupPosition) {
        // Collapses are only logged and never reported to the listener.
        Log.d(TAG, "onGroupCollapsed() called with: groupPosition = [" + groupPosition + "]");
    }

    /**
     * Caches a group row's views; itemContainer is the row body whose tap toggles expansion, and
     * selectButton is the select-all area.
     */
    private static class GroupViewHolder {
        public TextView title;
        public ImageView indicator;
        public LinearLayout itemContainer;
        public FrameLayout pageChangeButton;
        public FrameLayout pageChangeTipButton;
        public FrameLayout selectButton;
        public ImageView selectIcon;
    }

    /**
     * Caches a child row's views, including the download progress and status views that
     * getChildView keeps hidden.
     */
    private static class ChildViewHolder {
        public TextView title;
        public FrameLayout selectButton;
        public ImageView selectIcon;
        public TextView downloadProgress;
        public ImageView downloadStatusIcon;
        public TextView downloadStatusDesc;
    }

    /**
     * Implemented by the host to hear about group expansion and about selection changes made from
     * group or child rows.
     */
    public interface ExpandedListener {
        public void onGroupExpanded(int groupPosition);

        public void onSelect();
    }
}
