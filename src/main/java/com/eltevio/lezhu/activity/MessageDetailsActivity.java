/*
 * Shows one message passed in through the launching Intent. initView sets up the toolbar with a
 * back icon and a fixed heading, and getData copies the title and content extras into their views
 * and formats one time extra twice, as a date with hours and minutes at the top and as a date only
 * at the bottom.
 */
package com.eltevio.lezhu.activity;

import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import butterknife.BindView;

import com.eltevio.lezhu.R;
import com.eltevio.lezhu.base.BaseActivity;
import com.eltevio.lezhu.util.DateFormatUtil;

/**
 * 消息详情：extras "title"、"content"、"time"（发布时间，秒）
 */
public class MessageDetailsActivity extends BaseActivity {

    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_top_time)
    TextView mTvTopTime;
    @BindView(R.id.tv_content)
    TextView mTvContent;
    @BindView(R.id.tv_bottom_time)
    TextView mTvBottomTime;

    @Override
    protected int getLayout() {
        return R.layout.activity_message_details;
    }

    @Override
    protected void initView() {
        setToolBar(mToolbar, R.mipmap.back, "");
        mTitle.setText("消息详情");
    }

    @Override
    protected void getData() {
        // The time string is read once and reused, so both labels show the same instant in
        // different patterns.
        String time = getIntent().getStringExtra("time");
        mTvTitle.setText(getIntent().getStringExtra("title"));
        mTvContent.setText(getIntent().getStringExtra("content"));
        mTvTopTime.setText(DateFormatUtil.formatDate(time, "yyyy-MM-dd HH:mm"));
        mTvBottomTime.setText(DateFormatUtil.formatDate(time, "yyyy年MM月dd日"));
    }
}
