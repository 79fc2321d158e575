package com.zaldenex.moduleliveplayer.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.zaldenex.baseservicemodel.liveplayer.bean.ChapterBean;

import java.util.ArrayList;

/**
 * 课程详情的章节列表。
 * Written so far only as far as the course screen needs to compile: the chapters are kept as the
 * screen hands them over; the rows of the chapters' lessons come with the course screen's own jobs.
 */
public class ClassDetailExpandableListAdapter extends BaseExpandableListAdapter {

    private final Context context;
    private final ExpandableListView listView;
    private final ArrayList<ChapterBean> chapters = new ArrayList<>();

    public ClassDetailExpandableListAdapter(Context context, ExpandableListView listView, ArrayList<ChapterBean> list) {
        this.context = context;
        this.listView = listView;
        if (list != null) {
            chapters.addAll(list);
        }
    }

    /**
     * The live backing list; changes show after notifyDataSetChanged.
     */
    public ArrayList<ChapterBean> getChapters() {
        return chapters;
    }

    @Override
    public int getGroupCount() {
        return chapters.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return chapters.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        view.setText(chapters.get(groupPosition).getTitle());
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        return convertView != null ? convertView : new View(context);
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
