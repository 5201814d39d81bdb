/*
 * Pull-to-refresh list whose rows can swipe open a menu. It installs a SwipeMenuRecyclerView and
 * forwards the menu creator and item-click listener to it.
 */
package com.eltevio.lezhu.weight;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

/**
 * 下拉刷新且条目可侧滑出菜单的列表
 */
public class SwipeRefreshSwipeMenuRecyclerView extends SwipeRefreshRecyclerView {

    public SwipeRefreshSwipeMenuRecyclerView(Context context) {
        super(context);
    }

    public SwipeRefreshSwipeMenuRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Called from the parent constructor, so mRecyclerView is a SwipeMenuRecyclerView, which the
     * casts below rely on. A further override returning another type would make those casts throw
     * ClassCastException.
     */
    @Override
    protected RecyclerView createRecyclerView(Context context) {
        return new SwipeMenuRecyclerView(context);
    }

    public void setSwipeMenuCreator(SwipeMenuCreator creator) {
        ((SwipeMenuRecyclerView) mRecyclerView).setSwipeMenuCreator(creator);
    }

    public void setSwipeMenuItemClickListener(SwipeMenuItemClickListener listener) {
        ((SwipeMenuRecyclerView) mRecyclerView).setSwipeMenuItemClickListener(listener);
    }
}
