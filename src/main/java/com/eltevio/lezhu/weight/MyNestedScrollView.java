/*
 * NestedScrollView that reports each scroll position change to one listener set from outside,
 * after the parent class has handled the change.
 */
package com.eltevio.lezhu.weight;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;

/**
 * 可监听滚动位置的 NestedScrollView
 */
public class MyNestedScrollView extends NestedScrollView {

    private OnScrollChangeListener mOnScrollChangeListener;

    public MyNestedScrollView(Context context) {
        super(context);
    }

    public MyNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyNestedScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Replaces any earlier listener, and null stops notifications. This listener type belongs to
     * this class and is separate from the one NestedScrollView itself accepts.
     */
    public void setOnScrollChangeListener(OnScrollChangeListener listener) {
        mOnScrollChangeListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mOnScrollChangeListener != null) {
            // l and t are the new horizontal and vertical offsets; oldl and oldt are the previous
            // ones.
            mOnScrollChangeListener.onScrollChange(l, t, oldl, oldt);
        }
    }

    public interface OnScrollChangeListener {
        void onScrollChange(int l, int t, int oldL, int oldT);
    }
}
