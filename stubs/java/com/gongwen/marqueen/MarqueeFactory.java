// Stand-in for Marquee (com.gongwen.marqueen 1.1.x): makes one item view per data item and hands them to its MarqueeView.
package com.gongwen.marqueen;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public abstract class MarqueeFactory<T extends View, E> {

    private final List<T> mViews = new ArrayList<>();
    private final List<E> mDatas = new ArrayList<>();
    private MarqueeView mMarqueeView;

    /**
     * The context is ignored here, unlike the library's factory, which keeps it in a field for
     * subclasses to build their item views.
     */
    public MarqueeFactory(Context context) {
    }

    protected abstract T generateMarqueeItemView(E data);

    public void setData(List<E> datas) {
        mViews.clear();
        mDatas.clear();
        for (E data : datas) {
            mDatas.add(data);
            mViews.add(generateMarqueeItemView(data));
        }
        if (mMarqueeView != null) {
            mMarqueeView.showItems();
        }
    }

    void attach(MarqueeView marqueeView) {
        mMarqueeView = marqueeView;
    }

    List<T> getViews() {
        return mViews;
    }

    List<E> getDatas() {
        return mDatas;
    }
}
