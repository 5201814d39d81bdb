/*
 * Shows a property-services screen that holds only a toolbar with a back icon and the title
 * "物业服务"; loading its data just shows a short "暂无数据" toast.
 */
package com.eltevio.lezhu.activity;

import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import butterknife.BindView;

import com.eltevio.lezhu.R;
import com.eltevio.lezhu.base.BaseActivity;
import com.eltevio.lezhu.util.ToastUtil;

/**
 * <p>物业服务
 */
public class PropertyActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.title)
    TextView mTitle;
    @Override
    protected int getLayout() {
        return R.layout.activity_property;
    }

    @Override
    protected void initView() {
        setToolBar(mToolbar, R.mipmap.back, "");
        mTitle.setText("物业服务");
    }

    @Override
    protected void getData() {
        ToastUtil.showShort(mContext, "暂无数据");
    }

}
