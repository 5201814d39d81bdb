/*
 * Generic RecyclerView adapter that keeps its items in one list and leaves holder creation and
 * binding to subclasses through createViewHolder and onBindView. onCreateViewHolder passes the
 * stored item-click listener to every holder it creates, and getItemViewType asks getViewType for
 * each item. The add, remove, refresh and load-more methods change the list and then send the
 * matching RecyclerView notification, so changes made through these methods keep the view in step.
 */
package com.eltevio.lezhu.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.eltevio.lezhu.adapter.ViewType;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * H is the holder type subclasses bind; the adapter itself is declared on BaseViewHolder, so
 * onBindViewHolder casts each holder to H.
 */
public abstract class BaseAdapter<T, H extends BaseViewHolder> extends RecyclerView.Adapter<BaseViewHolder> {
    /**
     * 相当于ListView的Adapter
     */

    private List<T> mData;
    private LayoutInflater mInflater;
    private Context mContext;
    private OnItemClickListener mOnItemClickListener = null;


    public BaseAdapter(Context context, List<T> data) {
        mContext = context;
        // A null list becomes a new empty ArrayList, so mData is never null after construction.
        mData = data == null ? new ArrayList<T>() : data;
        mInflater = LayoutInflater.from(mContext);
    }

    public BaseAdapter(Context context) {
        this(context, null);
    }

    /**
     * 内容长度
     *
     * @return
     */
    @Override
    public int getItemCount() {
        return mData.size() > 0 && mData != null ? mData.size() : 0;
    }

    /**
     * 创建新的ViewHolder,在createViewHolder()中通过getViewType()绑定
     *
     * @param parent
     * @param viewType
     * @return
     */
    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The listener given to setOnItemClickListener before holders are created is passed in
        // here; holders created earlier keep the previous one.
        return createViewHolder(mInflater, parent, viewType, mOnItemClickListener);
    }


    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        onBindView((H) holder, getItem(position), position);
    }

    public T getItem(int position) {
        // Positions past the end give null instead of throwing.
        if (position >= mData.size()) {
            return null;
        }
        return mData.get(position);
    }

    /**
     * 得到布局类型
     *
     * @param position
     * @return
     */
    @Override
    public int getItemViewType(int position) {
        return getViewType(getItem(position), position);
    }

    /**
     * @param inflater
     * @param parent
     * @param viewType
     * @param listener
     * @return
     */
    public abstract BaseViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType, OnItemClickListener listener);

    /**
     * @param holder
     * @param data
     * @param position
     * @Title :
     * @Description:绑定内容
     */
    public abstract void onBindView(H holder, T data, int position);

    /**
     * @param itemData
     * @param position
     * @return
     * @throws
     * @Title :自定义
     * @Description:
     */
    public int getViewType(T itemData, int position) {
        // Every item returns -1 unless overridden, so by default all rows share one view type.
        return -1;
    }

    /**
     * 清空
     */
    public void clearData() {

        Iterator<T> iterator = mData.iterator();
        while (iterator.hasNext()) {
            T next = iterator.next();
            // Items are removed from the front, so the index is 0 each time and every notification
            // removes the first row.
            int index = mData.indexOf(next);
            iterator.remove();
            notifyItemRemoved(index);
        }
    }

    /**
     * 移除某一条内容
     *
     * @param data
     */
    public void removeItem(T data) {
        // An item not in the list gives index -1, and remove(-1) throws IndexOutOfBoundsException.
        int index = mData.indexOf(data);
        mData.remove(index);

        notifyItemRemoved(index);
    }

    /**
     * 移除某一条内容
     *
     * @param position
     */
    public void removeItem(int position) {
        mData.remove(position);
        notifyDataSetChanged();

    }

    public void addData(List<T> data) {
        addData(0, data);
    }

    public void addData(int position, List<T> data) {
        if (data == null) return;
        if (data.size() <= 0) return;
        for (T d : data) {
            // Each item goes in after the one before it, so the batch keeps its order: adding
            // [a, b, c] at 0 gives a, b, c at the front.
            mData.add(position, d);
            notifyItemInserted(position);
            position++;
        }
    }

    /**
     * 刷新数据
     *
     * @param data
     */
    public void refreshData(List<T> data) {
        // Replaces the contents: old items are removed with per-row notifications, then the new
        // list is put in and the whole view rebound.
        if (mData.size() > 0) {
            clearData();
        }
        mData.addAll(0, data);
        notifyDataSetChanged();
    }

    public void loadMoreData(List<T> data) {
        if (data == null) return;
        if (data.size() <= 0) return;
        // Appends to the end; null or empty lists are ignored.
        mData.addAll(data);
        notifyDataSetChanged();
    }

    public T getData(int position) {
        // Unlike getItem, this throws for positions out of range.
        return mData == null ? null : mData.get(position);
    }

    public List<T> getDataList() {
        // Returns the backing list itself; changes made through it send no notification.
        return mData;
    }

    public static interface OnItemClickListener<T> {
        public void onItemClick(View view, int position, T data, ViewType viewType);
    }

    public void setOnItemClickListener(OnItemClickListener<T> onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }


}
