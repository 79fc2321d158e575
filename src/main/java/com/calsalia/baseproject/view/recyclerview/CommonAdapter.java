/*
 * Base RecyclerView adapter that inflates row layouts, wires one shared item-click listener and
 * leaves binding to the subclass's convert. onCreateViewHolder asks getLayoutId for the layout, so
 * a subclass that overrides it can serve several layouts. onBindViewHolder installs the click
 * listener first, then calls convert with the item at that position. ViewHolder caches each child
 * view it has looked up by id.
 */
package com.calsalia.baseproject.view.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 单一布局的RecyclerView适配器：子类在convert中绑定数据
 */
public abstract class CommonAdapter<T> extends RecyclerView.Adapter<CommonAdapter.ViewHolder> {
    protected Context context;
    private final int layoutId;
    /**
     * Held by reference, not copied: callers change this list and then notify the adapter. A null
     * list shows zero rows.
     */
    private final List<T> dataList;
    private OnItemClickListener onItemClickListener;

    public CommonAdapter(Context context, int layoutId, List<T> dataList) {
        this.context = context;
        this.layoutId = layoutId;
        this.dataList = dataList;
    }

    public abstract void convert(ViewHolder holder, T t, int position);

    /**
     * 布局id，多种布局的子类按类型返回
     */
    protected int getLayoutId(int viewType) {
        return layoutId;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(getLayoutId(viewType), parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Set before convert, so that a row which handles its own taps keeps its listener.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // getAdapterPosition is read at tap time instead of the bound position, so it
                    // stays correct after inserts or removals. It can be NO_POSITION (-1) while
                    // the row is being removed.
                    onItemClickListener.onItemClickListener(v, holder.getAdapterPosition());
                }
            }
        });
        convert(holder, dataList.get(position), position);
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    public List<T> getDataList() {
        return dataList;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClickListener(View view, int position);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final SparseArray<View> views = new SparseArray<>();

        public ViewHolder(View itemView) {
            super(itemView);
        }

        @SuppressWarnings("unchecked")
        public <V extends View> V getView(int viewId) {
            View view = views.get(viewId);
            // The first request for an id searches the row, and later requests are served from the
            // SparseArray. The cast to V is not checked, so asking for the wrong type fails with
            // ClassCastException at the call site.
            if (view == null) {
                view = itemView.findViewById(viewId);
                views.put(viewId, view);
            }
            return (V) view;
        }
    }
}
