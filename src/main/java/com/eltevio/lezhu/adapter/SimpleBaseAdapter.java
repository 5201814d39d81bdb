/*
 * Fixes the shared BaseAdapter to BaseViewHolder rows and adds a public header count that starts
 * at zero and is set by code that uses the adapter.
 */
package com.eltevio.lezhu.adapter;

import android.content.Context;

import com.eltevio.lezhu.base.BaseAdapter;
import com.eltevio.lezhu.base.BaseViewHolder;

import java.util.List;

/**
 * 单一 ViewHolder 类型的 RecyclerView 适配器基类
 */
public abstract class SimpleBaseAdapter<T> extends BaseAdapter<T, BaseViewHolder> {

    /**
     * 列表头部条目数，BaseViewHolder 点击时用它换算数据位置
     */
    public int headerCount = 0;

    public SimpleBaseAdapter(Context context, List<T> data) {
        super(context, data);
    }
}
