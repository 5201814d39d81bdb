/*
 * Centred grey "no data" label meant to fill its parent. Padding is 40 dp above and below, which
 * is 120 px at density 3, and setTextSize(15) is in sp.
 */
package com.eltevio.lezhu.weight;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 列表无数据时的占位视图
 */
public class NoDataView extends TextView {

    public NoDataView(Context context) {
        super(context);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setGravity(Gravity.CENTER);
        int padding = (int) (40 * getResources().getDisplayMetrics().density);
        setPadding(0, padding, 0, padding);
        setTextColor(Color.parseColor("#9f9f9f"));
        setTextSize(15);
        setText("暂无数据");
    }
}
