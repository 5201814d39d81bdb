/*
 * Base OkGo string callback that logs the response body on success and, on failure, stops the
 * optional loading view and logs the exception; callers override onSuccess to use the body.
 */
package com.eltevio.lezhu.http;

import android.content.Context;

import com.eltevio.lezhu.util.LogUtils;
import com.eltevio.lezhu.weight.LoadView;
import com.lzy.okgo.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 字符串回调: 请求失败时停止加载动画; 结果由调用方自己解析
 */
public class CustomStringCallBack extends StringCallback {

    private Context mContext;
    /**
     * Null when built with the one-argument constructor, which is why onError checks it before
     * stopping.
     */
    private LoadView mLoadView;

    public CustomStringCallBack(Context context) {
        this.mContext = context;
    }

    public CustomStringCallBack(Context context, LoadView loadView) {
        this.mContext = context;
        this.mLoadView = loadView;
    }

    @Override
    public void onSuccess(String s, Call call, Response response) {
        LogUtils.i(s);
    }

    @Override
    public void onError(Call call, Response response, Exception e) {
        super.onError(call, response, e);
        if (mLoadView != null) {
            mLoadView.StopLoading();
        }
        LogUtils.e(String.valueOf(e));
    }
}
