/*
 * Binds message record results into RecyclerView rows, showing the title, a read/unread marker and
 * a formatted issue time. Read state is asked of RealmHelper with the entry's unique value on each
 * bind, so the marker shows what local storage holds when the row is drawn.
 */
package com.eltevio.lezhu.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltevio.lezhu.R;
import com.eltevio.lezhu.db.RealmHelper;
import com.eltevio.lezhu.entity.MessageRecordEntity;
import com.eltevio.lezhu.util.DateFormatUtil;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class MessageRecordAdapter extends CommonAdapter<MessageRecordEntity.DataBean.ResultBean> {

    private RealmHelper mRealmHelper;

    public MessageRecordAdapter(Context context, int layoutId, List<MessageRecordEntity.DataBean.ResultBean> datas) {
        super(context, layoutId, datas);
        // One helper is built per adapter and reused for every bind; mContext is used only after
        // super(...) has run, so it comes from the base adapter.
        mRealmHelper = new RealmHelper(mContext);
    }

    @Override
    protected void convert(ViewHolder holder, final MessageRecordEntity.DataBean.ResultBean entity, int position) {
        RelativeLayout rl_message_record = holder.getView(R.id.rl_message_record);
        //标题
        TextView tv_message_title = holder.getView(R.id.tv_message_title);
        //是否已读
        ImageView iv_notification_ = holder.getView(R.id.iv_notification_);
        //时间
        TextView tv_message_time = holder.getView(R.id.tv_message_time);
        // A null title leaves the text the recycled view last showed.
        if (entity.getTitle() != null){
            tv_message_title.setText(entity.getTitle());
        }
        // Both branches set visibility because a recycled row keeps the previous row's state; a
        // read entry hides the marker.
        if (mRealmHelper.isReade(entity.getUnique())){
            iv_notification_.setVisibility(View.GONE);
        }else {
            iv_notification_.setVisibility(View.VISIBLE);
        }
        // A null issue time leaves the previous time text in place.
        if (entity.getIssue_time() != null){
            tv_message_time.setText(DateFormatUtil.formatDate(entity.getIssue_time(),"yyyy-MM-dd HH:mm:ss"));
        }
    }




}
