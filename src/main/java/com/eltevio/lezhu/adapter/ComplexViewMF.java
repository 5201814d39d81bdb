/*
 * Builds one marquee row per message record for the MarqueeFactory. Each row inflates a fresh
 * item_marquee layout, puts the title into tv_content and puts the issue time, formatted as
 * month-day, into tv_time.
 */
package com.eltevio.lezhu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gongwen.marqueen.MarqueeFactory;
import com.eltevio.lezhu.R;
import com.eltevio.lezhu.entity.MessageRecordEntity;
import com.eltevio.lezhu.util.DateFormatUtil;

public class ComplexViewMF extends MarqueeFactory<RelativeLayout, MessageRecordEntity.DataBean.ResultBean> {

    private LayoutInflater inflater;

    public ComplexViewMF(Context mContext) {
        super(mContext);
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    protected RelativeLayout generateMarqueeItemView(MessageRecordEntity.DataBean.ResultBean data) {
        RelativeLayout relativeLayout = (RelativeLayout) inflater.inflate(R.layout.item_marquee, null);
        // The title and time are each filled only when non-null, so a missing value leaves that
        // TextView with its layout default.
        if (data.getTitle() != null) {
            TextView textView = relativeLayout.findViewById(R.id.tv_content);
            textView.setText(data.getTitle());
        }

        if (data.getIssue_time() != null) {
            TextView tv_time = relativeLayout.findViewById(R.id.tv_time);
            // The "MM-dd" pattern keeps only the month and day, e.g. a March 7 issue time shows as
            // 03-07.
            tv_time.setText(DateFormatUtil.formatDate(data.getIssue_time(), "MM-dd"));
        }
        return relativeLayout;
    }
}
