/*
 * Lists cities sorted under index headers. A tap opens CommunityActivity for the chosen city,
 * forwarding the user name, door card and photo this adapter was given.
 */
package com.eltevio.lezhu.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltevio.lezhu.R;
import com.eltevio.lezhu.activity.CommunityActivity;
import com.eltevio.lezhu.entity.CitySortEntity;

public class CityAdapter extends ListBaseAdapter<CitySortEntity> {

    private String user_name;
    private String door_card;
    private Context mContext;

    public CityAdapter(Context context, String user_name, String door_card) {
        super(context);
        this.mContext = context;
        this.user_name = user_name;
        this.door_card = door_card;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_city_sort;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {

        TextView tvIndex = holder.getView(R.id.tv_index);
        TextView tvCityName = holder.getView(R.id.tv_city_name);
        RelativeLayout rlCitySort = (RelativeLayout) holder.getView(R.id.rl_city_sort);
        // A header shows only for the first row and for rows whose index differs from the previous
        // one. For indices A, A, B it appears at positions 0 and 2 and is hidden at 1.
        if (position != 0 && mDataList.get(position - 1).getIndex().equals(mDataList.get(position).getIndex())) {
            tvIndex.setVisibility(View.GONE);
        } else {
            tvIndex.setVisibility(View.VISIBLE);
            tvIndex.setText(mDataList.get(position).getIndex());
        }
        tvCityName.setText(mDataList.get(position).getName());

        rlCitySort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, CommunityActivity.class);
                // The listener uses the position captured when the row was bound.
                intent.putExtra("id", mDataList.get(position).getId());
                intent.putExtra("user_name", user_name);
                intent.putExtra("door_card", door_card);
                // The photo bytes come from the hosting screen's intent, so the context must be an
                // Activity or this cast throws ClassCastException.
                intent.putExtra("user_photo", ((Activity) mContext).getIntent().getByteArrayExtra("user_photo"));
                mContext.startActivity(intent);

            }
        });
    }


}
