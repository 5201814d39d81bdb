/*
 * Base RecyclerView adapter for a list that grows. Subclasses give one item layout and a bind
 * method; this class inflates each row into a SuperViewHolder, reports the size of its data list
 * and appends batches through addAll.
 */
package com.eltevio.lezhu.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * LRecyclerView 列表的适配器基类：子类给出条目布局并绑定数据
 */
public abstract class ListBaseAdapter<T> extends RecyclerView.Adapter<SuperViewHolder> {

    protected Context mContext;
    protected List<T> mDataList = new ArrayList<>();

    public ListBaseAdapter(Context context) {
        mContext = context;
    }

    /**
     * 条目布局
     */
    public abstract int getLayoutId();

    /**
     * 绑定条目数据
     */
    public abstract void onBindItemHolder(SuperViewHolder holder, int position);

    @Override
    public SuperViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so the layout keeps the parent's layout params, while RecyclerView
        // attaches the view itself.
        View itemView = LayoutInflater.from(mContext).inflate(getLayoutId(), parent, false);
        return new SuperViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(SuperViewHolder holder, int position) {
        onBindItemHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    public void addAll(Collection<T> list) {
        // The old size is read before appending so the range starts at the first new item: 10
        // items plus 5 notifies positions 10 to 14. An empty batch makes addAll return false, and
        // no notification is sent.
        int lastIndex = mDataList.size();
        if (mDataList.addAll(list)) {
            notifyItemRangeInserted(lastIndex, list.size());
        }
    }
}
