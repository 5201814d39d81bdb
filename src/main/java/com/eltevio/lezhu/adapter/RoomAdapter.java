/*
 * Fills a ListView-style list with room entries, one text view per row showing the room number
 * from getNumbers.
 */
package com.eltevio.lezhu.adapter;

import android.content.Context;
import android.widget.TextView;

import com.eltevio.lezhu.R;
import com.eltevio.lezhu.entity.RoomEntity;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.List;

public class RoomAdapter extends CommonAdapter<RoomEntity.DataBean.RoomsBean>{

    public RoomAdapter(Context context, int layoutId, List<RoomEntity.DataBean.RoomsBean> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, RoomEntity.DataBean.RoomsBean entity, int position) {
        /**房号*/
        TextView tv_room_number = holder.getView(R.id.tv_room_number);
        // Each row depends only on its entity; the adapter keeps no state of its own.
        tv_room_number.setText(entity.getNumbers());
    }

}
