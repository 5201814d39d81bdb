// Stand-in for Marquee (com.gongwen.marqueen 1.1.x): told which marquee item was clicked.
package com.gongwen.marqueen.util;

import android.view.View;

public interface OnItemClickListener<V extends View, E> {
    void onItemClickListener(V mView, E mData, int mPos);
}
