/*
 * Shows the guide page on first launch. Tapping the start button opens WelcomeActivity, the same
 * screen a later launch reaches.
 */
package com.eltevio.lezhu.activity;

import android.content.Intent;
import android.view.View;

import com.eltevio.lezhu.R;
import com.eltevio.lezhu.base.BaseActivity;

/**
 * 首次启动的引导页，点"立即体验"进入欢迎页（与非首次启动相同的去向）
 */
public class GuideActivity extends BaseActivity {

    @Override
    protected int getLayout() {
        return R.layout.activity_guide;
    }

    @Override
    protected void initView() {
        findViewById(R.id.btn_guide_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, WelcomeActivity.class));
                // Finishing removes the guide from the back stack, so Back from the welcome page
                // does not return to it.
                finish();
            }
        });
    }

    @Override
    protected void getData() {

    }
}
