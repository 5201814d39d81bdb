/*
 * Fills each row of a RecyclerView list of authorization invitations, using the zhy CommonAdapter,
 * which calls convert for every bound position. Each field is checked for emptiness first and its
 * view is cleared when empty, so a reused row does not keep the previous record's text. Coded
 * fields such as the review result and the relation are mapped to fixed labels.
 */
package com.eltevio.lezhu.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltevio.lezhu.R;
import com.eltevio.lezhu.entity.AuthorizationListEntity;
import com.eltevio.lezhu.util.DateFormatUtil;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class AuthorizationListAdapter extends CommonAdapter<AuthorizationListEntity.DataBean.ResultBean> {

    /**
     * Kept from the constructor so convert can look up colours.
     */
    private Context mContext;
    public AuthorizationListAdapter(Context context, int layoutId, List<AuthorizationListEntity.DataBean.ResultBean> datas) {
        super(context, layoutId, datas);
        mContext = context;
    }

    @Override
    protected void convert(ViewHolder holder, AuthorizationListEntity.DataBean.ResultBean resultBean, int position) {
        ImageView ivStatus = (ImageView) holder.getView(R.id.iv_status);
        TextView tvMobile = (TextView) holder.getView(R.id.tv_mobile);
        TextView tvRelation = (TextView) holder.getView(R.id.tv_relation);
        TextView tvCommunityName = (TextView) holder.getView(R.id.tv_community_name);
        TextView tvInviteTime = (TextView) holder.getView(R.id.tv_invite_time);
        TextView tvStatus = (TextView) holder.getView(R.id.tv_status);
        //审核结果
        if (!TextUtils.isEmpty(resultBean.getResult())){
            // Results 1 and 2 both use the allow icon with red text and differ only in the label.
            // Any other non-empty result gets the refuse icon and the navigation text colour. An
            // empty or null result clears the label but leaves the icon as it was.
            if (resultBean.getResult().equals("1")){
                ivStatus.setBackgroundResource(R.mipmap.allow);
                tvStatus.setText("已同意");
                tvStatus.setTextColor(mContext.getResources().getColor(R.color.red));
            }else if (resultBean.getResult().equals("2")){
                ivStatus.setBackgroundResource(R.mipmap.allow);
                tvStatus.setText("待审核");
                tvStatus.setTextColor(mContext.getResources().getColor(R.color.red));
            }else {
                ivStatus.setBackgroundResource(R.mipmap.refuse);
                tvStatus.setText("拒绝");
                tvStatus.setTextColor(mContext.getResources().getColor(R.color.navigation_text));
            }
        }else {
            tvStatus.setText("");
        }

        //电话号码
        if (!TextUtils.isEmpty(resultBean.getMobile())){
            tvMobile.setText(resultBean.getMobile());
        }else {
            tvMobile.setText("");
        }

        //业主身份
        if (!TextUtils.isEmpty(resultBean.getRelation())){
            // Only the codes 0, 1 and 2 have a label; any other non-empty code leaves the previous
            // text in place.
            if (resultBean.getRelation().equals("0")){
                tvRelation.setText("业主");
            }else if (resultBean.getRelation().equals("1")){
                tvRelation.setText("亲属");
            }else if (resultBean.getRelation().equals("2")){
                tvRelation.setText("租客");
            }
        }else {
            tvRelation.setText("");
        }

        //小区名称
        if (!TextUtils.isEmpty(resultBean.getCommunity_name())){
            tvCommunityName.setText(resultBean.getCommunity_name());
        }else {
            tvCommunityName.setText("");
        }

        //邀请时间
        if (!TextUtils.isEmpty(resultBean.getCreate_time())){
            // DateFormatUtil rewrites the creation time in a year-month-day pattern, and an empty
            // time clears the view.
            tvInviteTime.setText(DateFormatUtil.formatDate(resultBean.getCreate_time(),"yyyy-MM-dd"));
        }else {
            tvInviteTime.setText("");
        }

    }
}
