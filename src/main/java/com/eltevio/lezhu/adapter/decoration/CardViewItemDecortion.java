/*
 * Spaces out cards in a RecyclerView, converting dp to pixels with the screen density. Only the
 * item at adapter position 0 also gets top space, so the gaps between cards never double.
 */
package com.eltevio.lezhu.adapter.decoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 卡片列表的间距：左右 12dp，条目之间 10dp
 */
public class CardViewItemDecortion extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        float density = view.getResources().getDisplayMetrics().density;
        int side = (int) (12 * density);
        int space = (int) (10 * density);
        // At density 2.0 this gives 24px on each side and 20px below each card, plus 20px above
        // the first card.
        outRect.set(side, parent.getChildAdapterPosition(view) == 0 ? space : 0, side, space);
    }
}
