/*
 * Shows a course's chapters in an ExpandableListView, with one group per ChapterBean. Each
 * chapter's child list is a list of pages, and the children shown are the lessons of the page at
 * the chapter's currentPage. getPage is the single lookup behind the child count, getChild and
 * getChildView, so all three always read the same page. When an expanded chapter has two or more
 * pages, a button cycles currentPage on the shared bean and calls notifyDataSetChanged. Tapping a
 * header toggles its group through the ExpandableListView passed to the constructor.
 */
package com.zaldenex.moduleliveplayer.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calsalia.baseproject.base.BaseActivity;
import com.calsalia.baseproject.utils.TimeUtils;
import com.zaldenex.baseservicemodel.liveplayer.bean.ChapterBean;
import com.zaldenex.baseservicemodel.liveplayer.bean.ChapterChildBean;
import com.zaldenex.moduleliveplayer.R;

import java.util.ArrayList;

/**
 * 课程详情的章节列表：章节为组，子项为章节当前页的课时，标出正在播放、已下载和已学到的位置；
 * 多于一页的章节展开时可以换页。
 */
public class ClassDetailExpandableListAdapter extends BaseExpandableListAdapter {

    private BaseActivity activity;
    private ExpandableListView listView;

    /**
     * The constructor copies the given list's references into this list, so adding to or removing
     * from the caller's list later does not show here. The ChapterBean objects are shared, so page
     * changes made by this adapter are visible to the caller.
     */
    private ArrayList<ChapterBean> chapters = new ArrayList<>();

    /**
     * The live backing list; changes show after notifyDataSetChanged.
     */
    public ArrayList<ChapterBean> getChapters() {
        return chapters;
    }

    public ClassDetailExpandableListAdapter(BaseActivity activity, ExpandableListView listView, ArrayList<ChapterBean> list) {
        // A null list leaves the adapter with zero groups.
        if (list != null) {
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
        // getPage returns null when a chapter has no pages or its currentPage is out of range, so
        // such a chapter shows zero children instead of failing.
        ArrayList<ChapterChildBean> list = getPage(groupPosition);
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return chapters.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // This assumes getPage is not null, so it is valid only for positions below
        // getChildrenCount.
        return getPage(groupPosition).get(childPosition);
    }

    /**
     * The lessons of the chapter's current page; null for a page index out of range.
     */
    private ArrayList<ChapterChildBean> getPage(int groupPosition) {
        ChapterBean bean = chapters.get(groupPosition);
        // For a chapter with 3 pages, currentPage must be 0, 1 or 2; a value of -1 or 3 gives null
        // here.
        if (bean == null || bean.getChildBeansList() == null || bean.getCurrentPage() < 0 || bean.getCurrentPage() >= bean.getChildBeansList().size()) {
            return null;
        }
        return bean.getChildBeansList().get(bean.getCurrentPage());
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Group and child ids are plain positions.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder holder;
        // A recycled view keeps its holder in the tag, so findViewById runs only when a row is
        // inflated.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_class_detail_expand_group, parent, false);
            holder = new GroupViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.class_detail_group_tv_title);
            holder.indicator = (ImageView) convertView.findViewById(R.id.class_detail_group_img_indicator);
            holder.pageChangeButton = (TextView) convertView.findViewById(R.id.class_detail_group_tv_page_change_btn);
            holder.itemContainer = (LinearLayout) convertView.findViewById(R.id.class_detail_group_ll_item_container);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }
        final ChapterBean chapter = chapters.get(groupPosition);
        holder.indicator.setImageResource(isExpanded ? R.drawable.live_icon_expand_less : R.drawable.live_icon_expand_more);
        holder.title.setText(chapter.getTitle() != null ? chapter.getTitle() : "");
        // 多于一页时，展开的章节可以换页：第1页→第2页→…→第1页
        final int pages = chapter.getChildBeansList() != null ? chapter.getChildBeansList().size() : 0;
        // Recycled headers may still show a button from another group, so the GONE branch is
        // needed for collapsed and single-page chapters.
        if (pages >= 2 && isExpanded) {
            holder.pageChangeButton.setVisibility(View.VISIBLE);
            holder.pageChangeButton.setText(activity.getString(R.string.live_page_change, chapter.getCurrentPage() + 1, pages));
            // The listener captures this binding's chapter and page count; rebinding the view
            // replaces it.
            holder.pageChangeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    chapter.setCurrentPage(chapter.getCurrentPage() + 1 < pages ? chapter.getCurrentPage() + 1 : 0);
                    // This makes the list call getChildrenCount and getChildView again, which now
                    // read the new page.
                    notifyDataSetChanged();
                }
            });
        } else {
            holder.pageChangeButton.setVisibility(View.GONE);
        }
        // The header container toggles its own group. The size check skips a position that no
        // longer exists if chapters shrank after this view was bound.
        holder.itemContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (groupPosition < chapters.size()) {
                    if (listView.isGroupExpanded(groupPosition)) {
                        listView.collapseGroup(groupPosition);
                    } else {
                        listView.expandGroup(groupPosition);
                    }
                }
            }
        });
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_class_detail_expand_child, parent, false);
            holder = new ChildViewHolder();
            holder.typeIcon = (ImageView) convertView.findViewById(R.id.class_detail_child_img_type);
            holder.title = (TextView) convertView.findViewById(R.id.class_detail_child_tv_title);
            holder.mark = (TextView) convertView.findViewById(R.id.class_detail_child_tv_mark);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }
        // getPage must be non-null here, which holds for any position the list obtained from
        // getChildrenCount.
        ChapterChildBean child = getPage(groupPosition).get(childPosition);
        holder.title.setText(child.getTitle() != null ? child.getTitle() : "");
        // 正在播放的课时高亮；其余按类型：视频、直播
        if (child.getIsPlaying() == 1) {
            holder.typeIcon.setImageResource(R.drawable.live_icon_child_playing);
            holder.title.setTextColor(activity.getResources().getColor(R.color.liveChildPlaying));
        } else {
            // Type "2" gets the live icon; any other type, including null, gets the video icon.
            holder.typeIcon.setImageResource("2".equals(child.getType()) ? R.drawable.live_icon_child_live : R.drawable.live_icon_child_video);
            holder.title.setTextColor(activity.getResources().getColor(R.color.liveChildTitle));
        }
        // 视频课时：已学到的位置和已下载
        StringBuilder mark = new StringBuilder();
        if ("1".equals(child.getType())) {
            if (child.getPlayTime() > 0) {
                mark.append(activity.getString(R.string.live_child_play_time, TimeUtils.formatTime(child.getPlayTime())));
            }
            if (child.isDownloaded()) {
                mark.append(mark.length() > 0 ? "  " : "").append(activity.getString(R.string.live_child_downloaded));
            }
        }
        holder.mark.setText(mark.toString());
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every lesson row can be selected.
        return true;
    }

    private static class GroupViewHolder {
        TextView title;
        ImageView indicator;
        TextView pageChangeButton;
        LinearLayout itemContainer;
    }

    private static class ChildViewHolder {
        ImageView typeIcon;
        TextView title;
        TextView mark;
    }
}
