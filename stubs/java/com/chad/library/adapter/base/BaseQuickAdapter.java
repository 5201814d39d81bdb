// Stand-in for BRVAH (com.chad.library.adapter.base 2.9.x): a RecyclerView adapter that binds rows through convert(), with an empty view, a load-more row, item clicks and a fade-in.
package com.chad.library.adapter.base;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.TextView;

import com.chad.library.adapter.base.util.MultiTypeDelegate;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

    public static final int ALPHAIN = 1;

    // Negative, so they never meet a row type (subclasses may use the position as the type).
    public static final int HEADER_VIEW = -1;
    public static final int LOADING_VIEW = -2;
    /**
     * No header or footer row is ever made in this stub, unlike BRVAH with its addHeaderView and
     * addFooterView, so these two types are never returned.
     */
    public static final int FOOTER_VIEW = -3;
    public static final int EMPTY_VIEW = -4;

    private static final int LOAD_IDLE = 0;
    private static final int LOAD_LOADING = 1;
    private static final int LOAD_FAIL = 2;
    private static final int LOAD_END = 3;

    protected Context mContext;

    private final int mLayoutResId;
    private List<T> mData;
    private View mEmptyView;
    private MultiTypeDelegate<T> mMultiTypeDelegate;
    private OnItemClickListener mOnItemClickListener;

    private RequestLoadMoreListener mLoadMoreListener;
    private RecyclerView mRecyclerView;
    private boolean mLoadMoreEnable;
    private int mLoadState = LOAD_IDLE;

    private int mAnimationType;
    private int mLastAnimatedPosition = -1;

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        mLayoutResId = layoutResId;
        mData = data == null ? new ArrayList<T>() : data;
    }

    public BaseQuickAdapter(int layoutResId) {
        this(layoutResId, null);
    }

    public BaseQuickAdapter(List<T> data) {
        this(0, data);
    }

    protected abstract void convert(K helper, T item);

    public List<T> getData() {
        return mData;
    }

    public void setNewData(List<T> data) {
        mData = data == null ? new ArrayList<T>() : data;
        mLoadState = LOAD_IDLE;
        mLastAnimatedPosition = -1;
        notifyDataSetChanged();
    }

    public void addData(Collection<? extends T> newData) {
        mData.addAll(newData);
        notifyDataSetChanged();
    }

    public void setEmptyView(View emptyView) {
        mEmptyView = emptyView;
        notifyDataSetChanged();
    }

    public void setMultiTypeDelegate(MultiTypeDelegate<T> multiTypeDelegate) {
        mMultiTypeDelegate = multiTypeDelegate;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void openLoadAnimation(int animationType) {
        mAnimationType = animationType;
    }

    public void setOnLoadMoreListener(RequestLoadMoreListener listener, RecyclerView recyclerView) {
        mLoadMoreListener = listener;
        mRecyclerView = recyclerView;
        mLoadMoreEnable = true;
        mLoadState = LOAD_IDLE;
        notifyDataSetChanged();
    }

    public void setEnableLoadMore(boolean enable) {
        mLoadMoreEnable = enable;
        notifyDataSetChanged();
    }

    /** The page is done: the load-more row may ask for the next one when it shows again. */
    public void loadMoreComplete() {
        setLoadState(LOAD_IDLE);
    }

    /** The page failed: the load-more row says so and asks again when clicked. */
    public void loadMoreFail() {
        setLoadState(LOAD_FAIL);
    }

    /** No more pages: the load-more row says so and asks no more. */
    public void loadMoreEnd() {
        setLoadState(LOAD_END);
    }

    /** Turns load-more off when all rows fit on the list's first page. */
    public void disableLoadMoreIfNotFullPage(final RecyclerView recyclerView) {
        // Unlike BRVAH, which turns load-more off at once and back on only when the rows overflow
        // the screen, this leaves it on until the posted check runs. It also does nothing for
        // layout managers that are not a LinearLayoutManager, such as a staggered grid.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
                if (mData.isEmpty() || !(manager instanceof LinearLayoutManager)) {
                    return;
                }
                LinearLayoutManager linear = (LinearLayoutManager) manager;
                if (linear.findFirstCompletelyVisibleItemPosition() == 0
                        && linear.findLastCompletelyVisibleItemPosition() == getItemCount() - 1) {
                    setEnableLoadMore(false);
                }
            }
        });
    }

    private void setLoadState(int state) {
        mLoadState = state;
        if (hasLoadMoreRow()) {
            notifyItemChanged(mData.size());
        }
    }

    private boolean isEmptyShown() {
        return mEmptyView != null && mData.isEmpty();
    }

    private boolean hasLoadMoreRow() {
        return mLoadMoreListener != null && mLoadMoreEnable && !mData.isEmpty();
    }

    @Override
    public int getItemCount() {
        if (isEmptyShown()) {
            return 1;
        }
        return mData.size() + (hasLoadMoreRow() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (isEmptyShown()) {
            return EMPTY_VIEW;
        }
        if (position >= mData.size()) {
            return LOADING_VIEW;
        }
        return mMultiTypeDelegate != null ? mMultiTypeDelegate.typeOf(mData.get(position)) : 0;
    }

    @SuppressWarnings("unchecked")
    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        if (viewType == EMPTY_VIEW) {
            if (mEmptyView.getParent() != null) {
                ((ViewGroup) mEmptyView.getParent()).removeView(mEmptyView);
            }
            if (mEmptyView.getLayoutParams() == null) {
                mEmptyView.setLayoutParams(new RecyclerView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            return (K) new BaseViewHolder(mEmptyView);
        }
        if (viewType == LOADING_VIEW) {
            // The load-more row is a plain TextView with fixed texts and no progress bar, where
            // BRVAH inflates its replaceable LoadMoreView, SimpleLoadMoreView by default.
            TextView loadMoreView = new TextView(mContext);
            loadMoreView.setGravity(Gravity.CENTER);
            int padding = (int) (16 * mContext.getResources().getDisplayMetrics().density);
            loadMoreView.setPadding(padding, padding, padding, padding);
            loadMoreView.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            loadMoreView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mLoadState == LOAD_FAIL) {
                        setLoadState(LOAD_IDLE);
                    }
                }
            });
            return (K) new BaseViewHolder(loadMoreView);
        }
        int layoutResId = mLayoutResId;
        if (mMultiTypeDelegate != null && mMultiTypeDelegate.layoutOf(viewType) != 0) {
            layoutResId = mMultiTypeDelegate.layoutOf(viewType);
        }
        final K holder = (K) new BaseViewHolder(LayoutInflater.from(mContext).inflate(layoutResId, parent, false));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                if (mOnItemClickListener != null && position != RecyclerView.NO_POSITION) {
                    mOnItemClickListener.onItemClick(BaseQuickAdapter.this, v, position);
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        int viewType = holder.getItemViewType();
        if (viewType == EMPTY_VIEW) {
            return;
        }
        if (viewType == LOADING_VIEW) {
            bindLoadMore((TextView) holder.itemView);
            return;
        }
        convert(holder, mData.get(position));
    }

    private void bindLoadMore(TextView loadMoreView) {
        if (mLoadState == LOAD_FAIL) {
            loadMoreView.setText("加载失败，点击重试");
        } else if (mLoadState == LOAD_END) {
            loadMoreView.setText("没有更多数据了");
        } else {
            loadMoreView.setText("正在加载...");
        }
        if (mLoadState != LOAD_IDLE) {
            return;
        }
        // The row is showing: ask for the next page once it is laid out.
        mLoadState = LOAD_LOADING;
        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                mLoadMoreListener.onLoadMoreRequested();
            }
        });
    }

    @Override
    public void onViewAttachedToWindow(K holder) {
        super.onViewAttachedToWindow(holder);
        int position = holder.getLayoutPosition();
        // Only ALPHAIN animates here, with a fixed 300 ms fade. BRVAH's other load animations,
        // such as scale-in and slide-in, are not offered by this stub.
        if (mAnimationType == ALPHAIN && position > mLastAnimatedPosition && position < mData.size()
                && holder.getItemViewType() != EMPTY_VIEW && holder.getItemViewType() != LOADING_VIEW) {
            AlphaAnimation fadeIn = new AlphaAnimation(0f, 1f);
            fadeIn.setDuration(300);
            holder.itemView.startAnimation(fadeIn);
            mLastAnimatedPosition = position;
        }
    }
}
