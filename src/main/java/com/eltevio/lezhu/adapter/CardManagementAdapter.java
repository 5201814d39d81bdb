/*
 * Renders door-card applications as rows of item_card_management through the project base
 * SimpleBaseAdapter, filling its createViewHolder and onBindView hooks. onBindView first looks up
 * the row's views into instance fields, then bindData reads those fields. The two steps share that
 * state and must run in this order. The status chooses the badge colour and whether the refusal
 * message is visible.
 */
package com.eltevio.lezhu.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eltevio.lezhu.R;
import com.eltevio.lezhu.base.BaseAdapter;
import com.eltevio.lezhu.base.BaseViewHolder;
import com.eltevio.lezhu.entity.CheckEntity;

import java.util.List;

public class CardManagementAdapter extends SimpleBaseAdapter<CheckEntity.ChildDataBean> {

    /**
     * These view fields point at the most recently bound row and are overwritten on every
     * onBindView call.
     */
    private TextView mTvCommunity;
    private TextView mTvBuilding;
    private TextView mTvRoomNumber;
    private TextView mTvRoomMessage;
    private TextView mTvStatus;
    private Context mContext;

    public CardManagementAdapter(Context context, List<CheckEntity.ChildDataBean> dataList) {
        super(context, dataList);
        mContext = context;
    }


    @Override
    public BaseViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType, BaseAdapter.OnItemClickListener itemClickListener) {
        View view = inflater.inflate(R.layout.item_card_management, parent, false);
        // The holder is marked as an item view, receives the click listener and is linked back to
        // this adapter.
        BaseViewHolder holder = new BaseViewHolder(ViewType.ITEM_VIEW, view, itemClickListener);
        holder.setViewAdapter(this);
        return holder;
    }

    @Override
    public void onBindView(BaseViewHolder holder, CheckEntity.ChildDataBean data, int position) {
        mTvCommunity = holder.getTextView(R.id.tv_community);
        mTvBuilding = holder.getTextView(R.id.tv_building);
        mTvRoomNumber = holder.getTextView(R.id.tv_room_number);
        mTvRoomMessage = holder.getTextView(R.id.tv_room_message);
        mTvStatus = holder.getTextView(R.id.tv_status);
        bindData(data);
    }

    @SuppressLint("SetTextI18n")
    private void bindData(CheckEntity.ChildDataBean childData) {
        if (childData == null) {
            return;
        }

        String status = childData.getStatus();

        // Only statuses 0 and 2 change the badge and message. Any other status, including null,
        // keeps whatever text, colour and visibility the reused views already had.
        if ("0".equals(status)) {
            mTvStatus.setText(mContext.getResources().getString(R.string.auditing_status));
            mTvStatus.setBackgroundColor(mContext.getResources().getColor(R.color.management_auditing));
            mTvRoomMessage.setVisibility(View.GONE);
            mTvRoomMessage.setTextColor(mContext.getResources().getColor(R.color.management_text_color));
        } else if ("2".equals(status)) {
            mTvStatus.setText(mContext.getResources().getString(R.string.audit_fail_status));
            mTvStatus.setBackgroundColor(mContext.getResources().getColor(R.color.management_audit_fail));
            mTvRoomMessage.setVisibility(View.VISIBLE);
            mTvRoomMessage.setTextColor(mContext.getResources().getColor(R.color.management_text_fail_color));
        }

        // The refusal text is written for every status, even when status 0 has hidden the message
        // view. A default is used when the remark is empty.
        if (!TextUtils.isEmpty(childData.getRemark())) {
            mTvRoomMessage.setText("拒绝：" + childData.getRemark());
        } else {
            mTvRoomMessage.setText("拒绝：不需要理由！");
        }

        mTvCommunity.setText("小区名称：" + (childData.getCommunity() != null ? childData.getCommunity().getName() : "未知"));
        mTvBuilding.setText("楼栋：" + (childData.getBuilding() != null ? childData.getBuilding().getName() : "未知"));
        mTvRoomNumber.setText("房号：" + (childData.getRoom() != null ? childData.getRoom().getNumbers() : "未知"));
    }
}
