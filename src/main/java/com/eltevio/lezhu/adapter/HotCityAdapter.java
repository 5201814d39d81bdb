/*
 * Shows hot cities as buttons in a grid. Tapping a city opens CommunityActivity with that city's
 * unique id, the user name and door card given to the constructor, and the user_photo bytes taken
 * from the hosting Activity's own intent.
 */
package com.eltevio.lezhu.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.eltevio.lezhu.R;
import com.eltevio.lezhu.activity.CommunityActivity;
import com.eltevio.lezhu.entity.CityEntity;
import com.eltevio.lezhu.util.UniCodeUtil;

import java.util.List;

public class HotCityAdapter extends BaseAdapter {

    private List<CityEntity.DataBean> hotCityList;
    private Context mContext;
    private LayoutInflater mInflater;
    public String type = "";
    public String user_name = "";
    public String door_card = "";

    public HotCityAdapter(Context mContext, List<CityEntity.DataBean> hotCity, String user_name, String door_card) {
        this.mContext = mContext;
        this.hotCityList = hotCity;
        this.user_name = user_name;
        this.door_card = door_card;
        this.mInflater = LayoutInflater.from(this.mContext);
    }

    @Override
    public int getCount() {
        return hotCityList.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder = null;
        if (convertView == null) {//ViewHolder代码可以防止重复加载视图
            convertView = mInflater.inflate(R.layout.item_city_gridview, parent, false);
            mViewHolder = new ViewHolder();
            mViewHolder.mbtnCity = (Button) convertView.findViewById(R.id.btn_city);

            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        // Cname is passed through UniCodeUtil.unicodeToUtf8 before display, so the button shows
        // the converted text rather than the raw field.
        mViewHolder.mbtnCity.setText(UniCodeUtil.unicodeToUtf8(hotCityList.get(position).getCname()));
        // The listener is replaced on every bind so a recycled button opens the city at its
        // current position.
        mViewHolder.mbtnCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, CommunityActivity.class);
                intent.putExtra("id", hotCityList.get(position).getUnique_id());
                intent.putExtra("user_name", user_name);
                intent.putExtra("door_card", door_card);
                // The cast requires the adapter's context to be an Activity, and the photo bytes
                // are forwarded as received, including null when the extra is absent.
                byte[] bis = ((Activity)mContext).getIntent().getByteArrayExtra("user_photo");
                intent.putExtra("user_photo", bis);
                mContext.startActivity(intent);
            }
        });
        return convertView;
    }

    public class ViewHolder {
        Button mbtnCity;
    }

}
