/*
 * Hides the soft keyboard and clears focus from one bound view when the user touches down on the
 * activity's content area while that view has focus.
 */
package com.eltevio.lezhu.helper;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 点击输入框以外的空白处时收起软键盘，输入框失去焦点
 */
public class SoftKeyBoardHelper {

    private Activity mActivity;

    public SoftKeyBoardHelper(Context context) {
        // The context must be an Activity, or this cast throws.
        mActivity = (Activity) context;
    }

    public void bindView(final View view) {
        View content = mActivity.findViewById(android.R.id.content);
        // This replaces any earlier touch listener on the content view, so only the most recently
        // bound view is handled.
        content.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN && view.hasFocus()) {
                    InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    view.clearFocus();
                }
                // Returning false lets the touch go on to other handlers.
                return false;
            }
        });
    }
}
