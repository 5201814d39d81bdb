/*
 * Adds page-based load-more to BaseQuickAdapter. openLoadMore registers a listener that asks the
 * caller for the next page until the page count is reached. The page count comes from a total item
 * count set through setCount at 10 items per page. nowPage starts at 1 and changes only through
 * setNowPage or each load-more request.
 */
package com.eltevio.lezhu.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public abstract class MBaseRecyclerAdapter<T, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {

    /**
     * Page size used to turn the total item count into maxPage.
     */
    private static final int LIMIT = 10;
    private int nowPage = 1;
    private int maxPage = 1;
    private int count = 0;

    public interface LoadMoreNextPage {
        void onNext(int page);
    }

    public MBaseRecyclerAdapter(@LayoutRes int layoutResId) {
        super(layoutResId);
    }

    public MBaseRecyclerAdapter(@LayoutRes int layoutResId, @Nullable List<T> data) {
        super(layoutResId, data);
    }

    public MBaseRecyclerAdapter(@Nullable List<T> data) {
        super(data);
    }

    @Override
    public int getItemViewType(int position) {
        // Header, footer, empty and loading types pass through unchanged. Each data row instead
        // gets its own position as its view type, so RecyclerView never recycles one data row's
        // holder into another position.
        int type = super.getItemViewType(position);
        if (type == BaseQuickAdapter.LOADING_VIEW
                || type == BaseQuickAdapter.HEADER_VIEW
                || type == BaseQuickAdapter.EMPTY_VIEW
                || type == BaseQuickAdapter.FOOTER_VIEW) {
            return type;
        }
        return position;
    }

    public void openLoadMore(RecyclerView recyclerView, final LoadMoreNextPage loadMoreNextPage) {
        setOnLoadMoreListener(new RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // With nowPage 1 and maxPage 3, the first request calls onNext(2) and the second
                // calls onNext(3); the third call reaches loadMoreEnd.
                if (nowPage < maxPage) {
                    loadMoreNextPage.onNext(++nowPage);
                } else {
                    loadMoreEnd();
                }
            }
        }, recyclerView);
        // Load-more is switched off when the first page does not fill the RecyclerView, so short
        // lists never trigger it.
        disableLoadMoreIfNotFullPage(recyclerView);
    }

    public void setNowPage(int nowPage) {
        this.nowPage = nowPage;
    }

    public void setCount(int count) {
        this.count = count;
        // maxPage rounds up: a count of 25 gives 2 + 1 = 3, a count of 20 gives 2, and a count of
        // 0 gives 0, so the next request goes straight to loadMoreEnd.
        maxPage = (count / LIMIT + (count % LIMIT > 0 ? 1 : 0));
    }

    @Override
    protected abstract void convert(K helper, T entity);
}
