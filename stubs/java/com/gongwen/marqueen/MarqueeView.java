// Stand-in for Marquee (com.gongwen.marqueen 1.1.x): a ViewFlipper that flips through its factory's item views and reports item clicks.
package com.gongwen.marqueen;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ViewFlipper;

import com.gongwen.marqueen.util.OnItemClickListener;

import java.util.List;

@SuppressWarnings({"rawtypes", "unchecked"})
public class MarqueeView extends ViewFlipper {

    private MarqueeFactory mFactory;
    private OnItemClickListener mListener;

    public MarqueeView(Context context, AttributeSet attrs) {
        // Only ViewFlipper's own attributes are read here, unlike the library's view, which also
        // reads its marquee attributes such as interval and animations.
        super(context, attrs);
    }

    public void setMarqueeFactory(MarqueeFactory factory) {
        mFactory = factory;
        factory.attach(this);
        showItems();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    void showItems() {
        removeAllViews();
        List<View> views = mFactory.getViews();
        final List datas = mFactory.getDatas();
        for (int i = 0; i < views.size(); i++) {
            View view = views.get(i);
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            final int position = i;
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onItemClickListener(v, datas.get(position), position);
                    }
                }
            });
            addView(view);
        }
    }
}
