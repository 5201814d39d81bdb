/*
 * Loads a URL from the launching Intent into a WebView under a toolbar. The heading comes from the
 * title extra, or from the page's own title when that extra is empty. The WebViewClient keeps http
 * and https links inside the WebView and hands every other scheme to the system, and the
 * WebChromeClient drives the progress bar. Back presses step back through the WebView history
 * before leaving, and the WebView is destroyed with the activity.
 */
package com.eltevio.lezhu.activity;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.eltevio.lezhu.R;
import com.eltevio.lezhu.base.BaseActivity;
import com.eltevio.lezhu.util.ToastUtil;

/**
 * 网页：extras "url"（必填）、"title"（标题，缺省时用网页标题）、"isShow"（0 时不显示标题栏）
 */
public class WebViewActivity extends BaseActivity {

    private Toolbar mToolbar;
    private TextView mTitle;
    private ProgressBar mPbWeb;
    private WebView mWebView;

    @Override
    protected int getLayout() {
        return R.layout.activity_web_view;
    }

    @Override
    protected void initView() {
        mToolbar = findViewById(R.id.toolbar);
        mTitle = findViewById(R.id.title);
        mPbWeb = findViewById(R.id.pb_web);
        mWebView = findViewById(R.id.web_view);
        setToolBar(mToolbar, R.mipmap.back, "");
        final String title = getIntent().getStringExtra("title");
        mTitle.setText(title);
        // The default of 1 keeps the toolbar visible unless the caller passes exactly 0.
        if (getIntent().getIntExtra("isShow", 1) == 0) {
            mToolbar.setVisibility(View.GONE);
        }

        WebSettings webSettings = mWebView.getSettings();
        // JavaScript and DOM storage are turned on for pages that need scripts and local storage;
        // the wide viewport together with overview mode fits wide pages to the screen width.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    // Returning false lets the WebView load the page itself.
                    return false;
                }
                // tel:、weixin: 等交给系统处理
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Returns true even when no app handles the link, so the WebView never tries to
                // load a non-web scheme itself.
                return true;
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                mPbWeb.setProgress(newProgress);
                // The bar hides once progress reaches 100 and shows again when a new load reports
                // less.
                mPbWeb.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                // The captured title extra decides this, so a non-empty extra always wins over the
                // page title.
                if (TextUtils.isEmpty(title)) {
                    mTitle.setText(pageTitle);
                }
            }
        });
    }

    @Override
    protected void getData() {
        String url = getIntent().getStringExtra("url");
        if (TextUtils.isEmpty(url)) {
            ToastUtil.showShort(mContext, "链接地址为空！");
            finish();
            return;
        }
        mWebView.loadUrl(url);
    }

    @Override
    public void onBackPressedSupport() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressedSupport();
        }
    }

    @Override
    protected void onDestroy() {
        mWebView.destroy();
        super.onDestroy();
    }
}
