/*
 * Binds each approval record from a door-binding list into one row of item_approve_detail, through
 * the BRVAH BaseQuickAdapter, which calls convert for each item. The review status picks the
 * status text and the colour and content of the reason line. The community, building, room and
 * applicant name each fall back to an unknown label when missing.
 */
package com.eltevio.lezhu.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.eltevio.lezhu.R;
import com.eltevio.lezhu.entity.BindingDoorEntity;

import java.util.List;

public class ApproveDetailAdapter extends BaseQuickAdapter<BindingDoorEntity.DataBean.ResultBean, BaseViewHolder> {

    public ApproveDetailAdapter(@Nullable List<BindingDoorEntity.DataBean.ResultBean> data) {
        super(R.layout.item_approve_detail, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BindingDoorEntity.DataBean.ResultBean resultBean) {
        // A null record returns at once, so the row keeps its inflated or previously bound texts.
        if (resultBean == null) {
            return;
        }

        String status = resultBean.getStatus();

        TextView tvStatus = (TextView) helper.getView(R.id.tv_status);
        TextView tvReason = (TextView) helper.getView(R.id.tv_denial_peason);
        TextView tvCommunityName = (TextView) helper.getView(R.id.tv_community);
        TextView tvBuilding = helper.getView(R.id.tv_building);
        TextView tvRoomNumber = helper.getView(R.id.tv_room_number);

        //申请审核状态
        if ("0".equals(status)) {
            // Status 0 and 1 clear the reason line in the normal colour, and status 2 uses the
            // failure colour with a refusal line that falls back to a default when the remark is
            // empty. Any other status, including null, leaves the status and reason views
            // untouched. Calling equals on the literal keeps a null status from throwing.
            helper.setText(R.id.tv_status, mContext.getResources().getString(R.string.auditing_status));
            tvReason.setTextColor(mContext.getResources().getColor(R.color.management_text_color));
            tvReason.setText("");
        } else if ("1".equals(status)) {
            helper.setText(R.id.tv_status, mContext.getResources().getString(R.string.audit_success_status));
            tvReason.setTextColor(mContext.getResources().getColor(R.color.management_text_color));
            tvReason.setText("");
        } else if ("2".equals(status)) {
            helper.setText(R.id.tv_status, mContext.getResources().getString(R.string.audit_fail_status));
            tvReason.setTextColor(mContext.getResources().getColor(R.color.management_text_fail_color));
            if (!TextUtils.isEmpty(resultBean.getRemark())) {
                tvReason.setText("拒绝：" + resultBean.getRemark());
            } else {
                tvReason.setText("拒绝：不需要理由！");
            }
        }

        // Only the nested object is checked. If the object exists but its name is null, Java
        // concatenation prints the text null after the label.
        if (resultBean.getCommunity() != null) {
            tvCommunityName.setText("小区名称：" + resultBean.getCommunity().getName());
        }else {
            tvCommunityName.setText("小区名称：未知");
        }

        if (resultBean.getBuilding() != null){
            tvBuilding.setText("楼栋："+resultBean.getBuilding().getName());
        }else {
            tvBuilding.setText("楼栋：未知");
        }

        if (resultBean.getRoom() != null){
            tvRoomNumber.setText("房号："+resultBean.getRoom().getNumbers());
        }else {
            tvRoomNumber.setText("房号：未知");
        }

        // The name string itself is tested, so an empty name shows the label with nothing after
        // it.
        if (resultBean.getName() != null){
            helper.setText(R.id.tv_owner_name,"姓名："+resultBean.getName());
        }else {
            helper.setText(R.id.tv_owner_name,"姓名：未知");
        }
    }
}
