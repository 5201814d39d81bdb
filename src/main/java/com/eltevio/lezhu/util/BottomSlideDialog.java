/*
 * Dialog that docks its content at the bottom of the screen at full width.
 */
package com.eltevio.lezhu.util;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

/**
 * 从底部弹出的对话框
 */
public class BottomSlideDialog extends Dialog {

    public BottomSlideDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Gravity and size are set after the view is added. Only this View overload does this, so
     * content set by layout id keeps the theme's placement.
     */
    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
