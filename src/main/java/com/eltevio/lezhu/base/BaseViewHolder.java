package com.eltevio.lezhu.base;

import android.support.annotation.IdRes;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltevio.lezhu.adapter.SimpleBaseAdapter;
import com.eltevio.lezhu.adapter.ViewType;

/**
 * RecyclerView holder that caches child views by id and reports item clicks.
 */
public class BaseViewHolder<T> extends RecyclerView.ViewHolder implements View
        .OnClickListener {
    private SimpleBaseAdapter mBaseAdapter;
    private View mItemView = null;
    private BaseAdapter.OnItemClickListener mOnItemClickListener;
    private ViewType mItemType = null;
    /**
     * Caches child views by id so each findViewById call on the item view happens once.
     */
    private SparseArray<View> mSparseArray = null;

    public BaseViewHolder(ViewType itemType, View itemView, BaseAdapter.OnItemClickListener onItemClickListener) {
        super(itemView);
        mOnItemClickListener = onItemClickListener;
        mItemType = itemType;
        mItemView = itemView;
        // Only holders given a ViewType listen for clicks; with a null type the item view gets no
        // click listener.
        if (mItemType != null) {
            itemView.setOnClickListener(this);
        }
        mSparseArray = new SparseArray<>();
    }

    /**
     * Needed for header adjustment in onClick; without it the header count is taken as 0 and the
     * item as null.
     */
    public void setViewAdapter(SimpleBaseAdapter adapter) {
        mBaseAdapter = adapter;
    }

    /**
     * @param id
     * @return
     * @throws
     * @Title :获取ImageView
     */
    public ImageView getImageView(@IdRes int id) {
        return findViewById(id);
    }

    /**
     * @param id
     * @return
     * @throws
     * @Title : 获取TextView
     */
    public TextView getTextView(@IdRes int id) {
        return findViewById(id);
    }

    /**
     * @param id
     * @return
     * @throws
     * @Title : 获取Button
     */
    public Button getButton(@IdRes int id) {
        return findViewById(id);
    }

    /**
     * @return
     * @throws
     * @Title :
     * @Description:
     */
    public View getView(@IdRes int id) {
        return findViewById(id);
    }

    /**
     * @param id
     * @param <T>
     * @return
     * @throws
     * @Title :
     * @Description:
     */
    public <T extends View> T findViewById(@IdRes int id) {
        // A view found on the first lookup is cached; an id not found is not cached, so it is
        // searched again each time.
        View view = mSparseArray.get(id);
        if (view == null && mItemView != null) {
            view = mItemView.findViewById(id);
            //存入缓存
            if (view != null) {
                mSparseArray.put(id, view);
            }
        }
        // Unchecked cast: asking for the wrong view type fails with ClassCastException where the
        // result is used.
        return (T) view;
    }

    @Override
    public void onClick(View v) {
        int headerNum = mBaseAdapter != null ? mBaseAdapter.headerCount : 0;
        // Header rows are subtracted from the layout position, e.g. position 3 with one header
        // gives data index 2.
        int position = getLayoutPosition() - headerNum;
        Object data = mBaseAdapter != null ? mBaseAdapter.getItem(position) : null;
        if (mOnItemClickListener != null) {
            // Sends the clicked view, data index, item and this holder's ViewType; with no
            // listener the click does nothing.
            mOnItemClickListener.onItemClick(v, position, data, mItemType);
        }
    }
}
