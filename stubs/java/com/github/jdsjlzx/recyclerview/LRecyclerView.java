// Stand-in for LRecyclerView (com.github.jdsjlzx.recyclerview 1.x): a RecyclerView; this stand-in has no pull-to-refresh or load-more, which the app turns off anyway.
package com.github.jdsjlzx.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class LRecyclerView extends RecyclerView {

    public LRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Pull-to-refresh is not offered; the app only switches it off. */
    public void setPullRefreshEnabled(boolean enabled) {
    }

    /** Load-more is not offered; the app only switches it off. */
    public void setLoadMoreEnabled(boolean enabled) {
    }
}
