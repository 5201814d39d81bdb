/*
 * String callback that parses each response into a BaseEntity and routes it: errno 0 goes to
 * onAnalysis, any other code goes to onError(BaseEntity), and bodies that are empty or cannot be
 * parsed go to the network onError. An optional ProgressDialog is shown in onBefore and dismissed
 * in onAfter.
 */
package com.eltevio.lezhu.http;

import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;

import com.eltevio.lezhu.entity.BaseEntity;
import com.eltevio.lezhu.util.LogUtils;
import com.eltevio.lezhu.util.ToastUtil;
import com.google.gson.Gson;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.BaseRequest;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 解析 {errno, msg, data} 的回调: errno 为 0 时 onAnalysis, 否则 onError(BaseEntity)
 */
public class CustomStringCallBack2 extends StringCallback {

    private Context mContext;
    private boolean isShowDialog;
    /**
     * Stays null unless isShowDialog is set, so the null check in onAfter covers the case with no
     * dialog.
     */
    private ProgressDialog mDialog;

    public CustomStringCallBack2(Context context) {
        this(context, false);
    }

    /**
     * @param isShowDialog 请求期间是否显示加载对话框
     */
    public CustomStringCallBack2(Context context, boolean isShowDialog) {
        this.mContext = context;
        this.isShowDialog = isShowDialog;
    }

    @Override
    public void onBefore(BaseRequest request) {
        super.onBefore(request);
        if (isShowDialog) {
            // mContext must be able to host a dialog, for example an Activity.
            mDialog = ProgressDialog.show(mContext, null, "加载中...");
        }
    }

    @Override
    public void onSuccess(String s, Call call, Response response) {
        BaseEntity entity;
        try {
            entity = new Gson().fromJson(s, BaseEntity.class);
        } catch (Exception e) {
            onError(call, response, e);
            return;
        }
        // Gson returns null for an empty body, and that case is routed to the network error path.
        if (entity == null) {
            onError(call, response, new IllegalStateException("返回内容为空"));
        } else if (entity.getErrno() == 0) {
            onAnalysis(entity);
        } else {
            onError(entity);
        }
    }

    /**
     * Empty by default; override it to handle an entity whose errno is 0.
     */
    public void onAnalysis(BaseEntity entity) {
    }

    /**
     * 服务器返回错误码, 默认提示 msg
     */
    public void onError(BaseEntity entity) {
        // When msg is empty, the toast shows the errno code instead.
        ToastUtil.showShort(mContext, TextUtils.isEmpty(entity.getMsg()) ? "未知错误：" + entity.getErrno() : entity.getMsg());
    }

    @Override
    public void onError(Call call, Response response, Exception e) {
        super.onError(call, response, e);
        LogUtils.e(String.valueOf(e));
    }

    @Override
    public void onAfter(String s, Exception e) {
        super.onAfter(s, e);
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }
}
