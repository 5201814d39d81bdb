/*
 * WebView with only the three standard constructors and no added behaviour, so it behaves as a
 * plain WebView wherever a layout names it.
 */
package com.eltevio.lezhu.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * 首页嵌入滚动布局中的 WebView
 */
public class ScrollWebView extends WebView {

    public ScrollWebView(Context context) {
        super(context);
    }

    public ScrollWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
