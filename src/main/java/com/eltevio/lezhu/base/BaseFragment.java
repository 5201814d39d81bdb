/*
 * Gives fragments a shared setup: onAttach stores the host activity and context, onCreateView
 * inflates getLayoutId(), and onViewCreated binds views with ButterKnife and then calls initView,
 * getData and builds the popup from getPopupMessage(), in that order. The popup is shown only by
 * showPopupWindow, which dims the host window first; cancelling only closes it, while confirming
 * finishes the host activity and opens MainActivity. Dismissal by either button restores full
 * window alpha. View bindings are released in onDestroyView.
 */
package com.eltevio.lezhu.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.eltevio.lezhu.R;
import com.eltevio.lezhu.activity.MainActivity;

import me.yokeyword.fragmentation.SupportFragment;

public abstract class BaseFragment extends SupportFragment {
    protected Activity mActivity;
    protected Context mContext;
    protected View mView;
    private Unbinder mUnbinder;
    /**
     * Set true once views are bound and initView has run.
     */
    private boolean isInited = false;
    private PopupWindow mPopupWindow;
    private String mPopupMessage;

    /**
     * 获取布局
     *
     * @return
     */
    protected abstract int getLayoutId();

    /**
     * 初始化视图
     */
    protected abstract void initView();

    /**
     * 加载数据
     */
    protected abstract void getData();

    /**
     * popupWindow的文字
     */
    protected String getPopupMessage() {
        // Returns null unless overridden; the popup text is set from this value.
        return null;
    }

    @Override
    public void onAttach(Context context) {
        // The host must be an Activity; this cast throws ClassCastException otherwise.
        mActivity = (Activity) context;
        mContext = context;
        super.onAttach(context);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(getLayoutId(), null);
        return mView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mUnbinder = ButterKnife.bind(this, view);
        // initPopupWindow comes after initView and getData, so mPopupWindow exists only once
        // onViewCreated has finished.
        isInited = true;
        initView();
        getData();
        initPopupWindow(getPopupMessage());
    }


    /**
     * 快速跳转Activity
     *
     * @param target
     */
    protected void startActivity(Class target) {
        // Uses the context stored in onAttach, so it only works while the fragment is attached.
        startActivity(new Intent(mContext, target));
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bindings made in onViewCreated; a new view gets new bindings on the next
        // onViewCreated.
        mUnbinder.unbind();
    }

    /**
     * 添加黑色半透明背景
     *
     * @param activity
     * @param bgAlpha
     */
    public static void setBackgroundAlpha(Activity activity, float bgAlpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        // Exactly 1 clears FLAG_DIM_BEHIND; any other value, such as the 0.5 used by
        // showPopupWindow, adds it.
        if (bgAlpha == 1) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        activity.getWindow().setAttributes(lp);
    }

    /**
     * 权限错误提示弹窗
     */
    private void initPopupWindow(String message) {
        View popupView = LayoutInflater.from(mContext).inflate(R.layout.popup_default_door, null);//定义PopupWindow的布局
        mPopupWindow = new PopupWindow(popupView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, false);
        TextView tv_message = ButterKnife.findById(popupView, R.id.tv_message);
        tv_message.setText(message);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(mActivity, 1.0f);
            }
        });
        ButterKnife.findById(popupView, R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });
        ButterKnife.findById(popupView, R.id.btn_determine).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm closes the popup, finishes the host activity and then opens
                // MainActivity.
                mPopupWindow.dismiss();
                mActivity.finish();
                startActivity(new Intent(mContext, MainActivity.class));
            }
        });
    }

    public void showPopupWindow() {
        // The window is dimmed even when mPopupWindow is still null, which is the case before
        // onViewCreated.
        setBackgroundAlpha(mActivity, 0.5f);
        if (mPopupWindow != null) {
            mPopupWindow.showAtLocation(mActivity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
