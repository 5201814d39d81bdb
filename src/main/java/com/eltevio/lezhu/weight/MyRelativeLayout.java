/*
 * RelativeLayout that tells one listener whenever a touch begins anywhere inside it.
 */
package com.eltevio.lezhu.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * 按下时通知监听者的 RelativeLayout（用于点击任意处收起键盘）
 */
public class MyRelativeLayout extends RelativeLayout {

    private OnDispatchListener mOnDispatchListener;

    public MyRelativeLayout(Context context) {
        super(context);
    }

    public MyRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnDispatchListener(OnDispatchListener listener) {
        mOnDispatchListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Fires when the first finger goes down, before any child sees the event, so it runs even
        // when a child consumes the touch. The event is then dispatched normally and the result is
        // returned unchanged. Further fingers arrive as ACTION_POINTER_DOWN and are not reported.
        if (ev.getAction() == MotionEvent.ACTION_DOWN && mOnDispatchListener != null) {
            mOnDispatchListener.onDispatch();
        }
        return super.dispatchTouchEvent(ev);
    }

    public interface OnDispatchListener {
        void onDispatch();
    }
}
