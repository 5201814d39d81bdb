/*
 * Shows a fixed agreement text under a title taken from the "title" extra, using the registration
 * protocol string when that extra is absent.
 */
package com.eltevio.lezhu.activity;

import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import butterknife.BindView;

import com.eltevio.lezhu.R;
import com.eltevio.lezhu.base.BaseActivity;

public class AppProtocolActivity extends BaseActivity {


    /**
     * Views are bound through ButterKnife annotations rather than findViewById.
     */
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.tv_content)
    TextView mTvContent;

    @Override
    protected int getLayout() {
        return R.layout.activity_app_protocol;
    }

    @Override
    protected void initView() {
        setToolBar(mToolbar, R.mipmap.back, "");
        String title = getIntent().getStringExtra("title");
        if (title == null) {
            mTitle.setText(getResources().getString(R.string.register_protocol));
        } else {
            mTitle.setText(title);
        }
        // The body is always the same protocol string, whatever title was passed.
        mTvContent.setText(getResources().getString(R.string.string_protocol_content));
    }

    @Override
    protected void getData() {

    }
}
