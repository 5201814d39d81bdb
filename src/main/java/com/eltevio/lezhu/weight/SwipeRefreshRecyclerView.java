/*
 * Pull-to-refresh list. The constructor adds one RecyclerView that fills the layout; callers set
 * its layout manager, adapter and refresh listener. When the adapter reports changed, inserted or
 * removed items, the spinner is hidden, so a refresh ends once new data arrives.
 */
package com.eltevio.lezhu.weight;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * 下拉刷新的列表：SwipeRefreshLayout 内含一个 RecyclerView，适配器数据一变就收起刷新圈
 */
public class SwipeRefreshRecyclerView extends SwipeRefreshLayout {

    protected RecyclerView mRecyclerView;
    private RecyclerView.Adapter mAdapter;
    /**
     * Item moves do not stop the spinner, because onItemRangeMoved is not overridden.
     */
    private final RecyclerView.AdapterDataObserver mObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            setRefreshing(false);
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            setRefreshing(false);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            setRefreshing(false);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            setRefreshing(false);
        }
    };

    public SwipeRefreshRecyclerView(Context context) {
        this(context, null);
    }

    public SwipeRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // createRecyclerView runs inside this constructor, before a subclass's own fields are
        // initialised, so overrides must not depend on them.
        mRecyclerView = createRecyclerView(context);
        addView(mRecyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    protected RecyclerView createRecyclerView(Context context) {
        return new RecyclerView(context);
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        mRecyclerView.setLayoutManager(layoutManager);
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        // The observer is removed from the old adapter first, so its later changes no longer stop
        // the spinner. Passing null detaches both the observer and the adapter.
        if (mAdapter != null) {
            mAdapter.unregisterAdapterDataObserver(mObserver);
        }
        mAdapter = adapter;
        if (adapter != null) {
            adapter.registerAdapterDataObserver(mObserver);
        }
        mRecyclerView.setAdapter(adapter);
    }

    public void setSwipeRefreshLayout(OnRefreshListener listener) {
        setOnRefreshListener(listener);
    }
}
