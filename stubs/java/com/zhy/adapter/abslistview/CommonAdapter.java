// Stand-in for zhy base-adapter (com.zhy.adapter.abslistview 3.0.3): a ListView adapter that inflates one row layout and binds each row through convert().
package com.zhy.adapter.abslistview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Binds one row layout per item and reuses a row only when its tag holds a ViewHolder; the
 * library's MultiItemTypeAdapter base and its several item types are not offered.
 */
public abstract class CommonAdapter<T> extends BaseAdapter {

    protected Context mContext;
    private final int mLayoutId;
    private final List<T> mDatas;

    public CommonAdapter(Context context, int layoutId, List<T> datas) {
        mContext = context;
        mLayoutId = layoutId;
        mDatas = datas;
    }

    protected abstract void convert(ViewHolder viewHolder, T item, int position);

    @Override
    public int getCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView != null && convertView.getTag() instanceof ViewHolder) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            View view = LayoutInflater.from(mContext).inflate(mLayoutId, parent, false);
            holder = new ViewHolder(mContext, view);
            view.setTag(holder);
        }
        convert(holder, getItem(position), position);
        return holder.getConvertView();
    }
}
