/*
 * ListView adapter for a single-choice list of feedback types. Each row shows a type's text and a
 * checked or unchecked icon, and setSelectedIndex moves the single check and redraws the list.
 */
package com.eltevio.lezhu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltevio.lezhu.R;

import java.util.List;

/**
 * 反馈类型单选列表
 */
public class UserFeedbackAdapter extends BaseAdapter {

    private Context mContext;
    private List<String> mTypes;
    /**
     * 选中的类型，从 1 开始；0 为未选
     */
    private int mSelectedIndex = 0;

    public UserFeedbackAdapter(Context context, List<String> types) {
        mContext = context;
        mTypes = types;
    }

    public void setSelectedIndex(int selectedIndex) {
        mSelectedIndex = selectedIndex;
        // Every row is redrawn because both the old and the new choice change their icon.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return mTypes == null ? 0 : mTypes.size();
    }

    @Override
    public Object getItem(int position) {
        return mTypes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused, but their child views are looked up again on every call.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_user_feedback, parent, false);
        }
        TextView tvType = convertView.findViewById(R.id.tv_feedback_type);
        ImageView ivChoice = convertView.findViewById(R.id.iv_feedback_choice);
        tvType.setText(mTypes.get(position));
        // Positions start at 0 and the selection at 1, so a selected index of 2 checks the row at
        // position 1, and 0 checks none.
        ivChoice.setImageResource(position + 1 == mSelectedIndex ? R.mipmap.ic_check : R.mipmap.ic_uncheck);
        return convertView;
    }
}
