/*
 * Binds a door-card application record to an item_card_management row. The row shows the
 * community, building and room, plus a status badge chosen from the status, paystatus and
 * uploadstatus strings. An approved but unpaid record shows an open-face button instead of the
 * badge. That button starts FaceManageActivity for result with the community's sequence and name
 * and the record's unique id.
 */
package com.eltevio.lezhu.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.eltevio.lezhu.R;
import com.eltevio.lezhu.activity.FaceManageActivity;
import com.eltevio.lezhu.entity.BindingDoorEntity;
import com.eltevio.lezhu.util.FastClickUtil;

import java.util.List;

public class DoorCardTabInfoAdapter extends BaseQuickAdapter<BindingDoorEntity.DataBean.ResultBean, BaseViewHolder> {

    public DoorCardTabInfoAdapter(@Nullable List<BindingDoorEntity.DataBean.ResultBean> data) {
        super(R.layout.item_card_management, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final BindingDoorEntity.DataBean.ResultBean item) {
        if (item == null) {
            return;
        }
        // Every bind first resets visibility, so a recycled row does not keep the button, corner
        // mark or hidden badge of the record it showed before.
        helper.getView(R.id.tv_open_face).setVisibility(View.GONE);
        helper.getView(R.id.rl_face_corner_mark).setVisibility(View.GONE);
        helper.getView(R.id.tv_status).setVisibility(View.VISIBLE);

        String status = item.getStatus();
        TextView tv_status = (TextView) helper.getView(R.id.tv_status);
        TextView tv_room_message = (TextView) helper.getView(R.id.tv_room_message);
        TextView tv_community = (TextView) helper.getView(R.id.tv_community);
        TextView tv_building = (TextView) helper.getView(R.id.tv_building);
        TextView tv_room_number = (TextView) helper.getView(R.id.tv_room_number);
        // The corner mark shows for any paystatus other than "", including null, since
        // "".equals(null) is false.
        if (!"".equals(item.getPaystatus())) {
            helper.getView(R.id.rl_face_corner_mark).setVisibility(View.VISIBLE);
        }
        // Status "0" means under review, "1" approved and "2" rejected. Within "1", paystatus "0"
        // shows the open-face button, paystatus "1" shows a sync badge chosen by uploadstatus, and
        // any other paystatus shows plain approval.
        if ("0".equals(status)) {
            helper.setText(R.id.tv_status, mContext.getResources().getString(R.string.auditing_status));
            tv_status.setBackgroundColor(mContext.getResources().getColor(R.color.management_auditing));
            tv_room_message.setTextColor(mContext.getResources().getColor(R.color.management_text_color));
            tv_room_message.setText("");
        } else if ("1".equals(status)) {
            if ("0".equals(item.getPaystatus())) {
                helper.getView(R.id.tv_open_face).setVisibility(View.VISIBLE);
                helper.getView(R.id.tv_open_face).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // FastClickUtil short-circuits repeated taps so only one
                        // FaceManageActivity is launched.
                        if (FastClickUtil.isFastClick()) {
                            return;
                        }
                        Intent intent = new Intent(mContext, FaceManageActivity.class);
                        // A null community is sent as empty strings for both its sequence and
                        // name, instead of failing.
                        intent.putExtra("community_unique", item.getCommunity() != null ? item.getCommunity().getTowns_sequence() : "");
                        intent.putExtra("apply_unique", item.getUnique());
                        intent.putExtra("community_name", item.getCommunity() != null ? item.getCommunity().getName() : "");
                        ((Activity) mContext).startActivityForResult(intent, 1);
                    }
                });
                // For an unpaid approved record the badge is hidden, so the open-face button
                // stands alone.
                tv_status.setVisibility(View.GONE);
            } else if ("1".equals(item.getPaystatus())) {
                // The badge is set only for uploadstatus "0" (syncing) or "1" (synced); any other
                // value leaves the badge's text and color unchanged.
                if ("0".equals(item.getUploadstatus())) {
                    helper.setText(R.id.tv_status, mContext.getResources().getString(R.string.face_apply_In_the_synchronous));
                    tv_status.setBackgroundColor(mContext.getResources().getColor(R.color.management_auditing));
                    tv_room_message.setTextColor(mContext.getResources().getColor(R.color.management_text_color));
                    tv_room_message.setText("");
                } else if ("1".equals(item.getUploadstatus())) {
                    helper.setText(R.id.tv_status, mContext.getResources().getString(R.string.face_apply_Have_synchronous));
                    tv_status.setBackgroundColor(mContext.getResources().getColor(R.color.management_audit_success));
                    tv_room_message.setTextColor(mContext.getResources().getColor(R.color.management_text_color));
                    tv_room_message.setText("");
                }
            } else {
                helper.setText(R.id.tv_status, mContext.getResources().getString(R.string.audit_success_status));
                tv_status.setBackgroundColor(mContext.getResources().getColor(R.color.management_audit_success));
                tv_room_message.setTextColor(mContext.getResources().getColor(R.color.management_text_color));
                tv_room_message.setText("");
            }
        } else if ("2".equals(status)) {
            helper.setText(R.id.tv_status, mContext.getResources().getString(R.string.audit_fail_status));
            tv_status.setBackgroundColor(mContext.getResources().getColor(R.color.management_audit_fail));
            tv_room_message.setTextColor(mContext.getResources().getColor(R.color.management_text_fail_color));

            if (!TextUtils.isEmpty(item.getRemark())) {
                // Rejected rows show the remark after the "拒绝：" prefix, or a fixed no-reason text
                // when the remark is null or empty.
                tv_room_message.setText("拒绝：" + item.getRemark());
            } else {
                tv_room_message.setText("拒绝：不需要理由！");
            }
        }
        // Community, building and room each fall back to "未知" when their object is null, so these
        // three lines are always filled.
        if (item.getCommunity() != null) {
            tv_community.setText("小区名称：" + item.getCommunity().getName());
        } else {
            tv_community.setText("小区名称：未知");
        }
        if (item.getBuilding() != null) {
            tv_building.setText("楼栋：" + item.getBuilding().getName());
        } else {
            tv_building.setText("楼栋：未知");
        }
        if (item.getRoom() != null) {
            tv_room_number.setText("房号：" + item.getRoom().getNumbers());
        } else {
            tv_room_number.setText("房号：未知");
        }
    }
}
