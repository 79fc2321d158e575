/*
 * Adapter for lists with several row layouts. The type support maps each item to a view type and
 * each type to a layout, and the base class inflates whatever layout getLayoutId returns.
 */
package com.calsalia.baseproject.view.recyclerview;

import android.content.Context;

import java.util.List;

/**
 * 多种布局的RecyclerView适配器：由MultiItemTypeSupport按数据给出类型与布局
 */
public abstract class MultiItemCommonAdapter<T> extends CommonAdapter<T> {
    private final MultiItemTypeSupport<T> typeSupport;

    public MultiItemCommonAdapter(Context context, List<T> dataList, MultiItemTypeSupport<T> typeSupport) {
        // The 0 layout id is never used, because getLayoutId is overridden below.
        super(context, 0, dataList);
        this.typeSupport = typeSupport;
    }

    @Override
    public int getItemViewType(int position) {
        return typeSupport.getItemViewType(position, getDataList().get(position));
    }

    @Override
    protected int getLayoutId(int viewType) {
        return typeSupport.getLayoutId(viewType);
    }

    public interface MultiItemTypeSupport<T> {
        int getItemViewType(int position, T t);

        int getLayoutId(int itemType);
    }
}
