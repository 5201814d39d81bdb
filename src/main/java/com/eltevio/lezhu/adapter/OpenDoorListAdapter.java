/*
 * Binds door entries into a RecyclerView, showing an avatar, a "community-door" name and the
 * distance from the user's stored position. The Wi-Fi check runs once in the constructor, so
 * remote avatars load only if the device was on Wi-Fi when the adapter was built. Each bind
 * rereads longitude and latitude from SPUtil into fields shared by all rows. It then compares the
 * DistanceUtils.GetDistance result with 200 to pick the text and colors.
 */
package com.eltevio.lezhu.adapter;

import android.content.Context;
import android.text.Html;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.eltevio.lezhu.R;
import com.eltevio.lezhu.entity.DefaultDoorEntity;
import com.eltevio.lezhu.util.DistanceUtils;
import com.eltevio.lezhu.util.GlideImageLoader;
import com.eltevio.lezhu.util.NetUtils;
import com.eltevio.lezhu.util.SPUtil;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class OpenDoorListAdapter extends CommonAdapter<DefaultDoorEntity> {

    /**
     * Last stored position read by convert; stays 0 until both preferences hold values and then
     * keeps the latest parsed pair across binds.
     */
    private double longitude = 0;
    private double latitude = 0;
    private String[] location;

    /**
     * Stays false without a connection, which skips every remote avatar load.
     */
    private boolean isWifi = false;

    public OpenDoorListAdapter(Context context, int layoutId, List<DefaultDoorEntity> datas) {
        super(context, layoutId, datas);
        if (NetUtils.isConnected(mContext)) {
            isWifi = NetUtils.isWifi(mContext);
        }
    }

    @Override
    protected void convert(ViewHolder holder, DefaultDoorEntity entity, int position) {
        // Empty stored values keep the previous coordinates; otherwise both strings are parsed as
        // doubles.
        if (String.valueOf(SPUtil.get(mContext, "longitude", "")).equals("") || String.valueOf(SPUtil.get(mContext, "latitude", "")).equals("")) {

        } else {
            longitude = Double.parseDouble(String.valueOf(SPUtil.get(mContext, "longitude", "")));
            latitude = Double.parseDouble(String.valueOf(SPUtil.get(mContext, "latitude", "")));
        }
        //头像
        ImageView iv_community_avatar = holder.getView(R.id.iv_community_avatar);
        //社区名称
        TextView tv_community_name = holder.getView(R.id.tv_community_name);
        //距离
        TextView tv_distance = holder.getView(R.id.tv_distance);

        String remote_file = entity.getRemote_file();

        // Glide.clear drops any pending load on this recycled view before the default background
        // is set.
        if (remote_file == null || remote_file.equals("")) {
            Glide.clear(iv_community_avatar);
            iv_community_avatar.setBackgroundResource(R.mipmap.community_avatar);
        } else {
            // Without Wi-Fi a non-empty avatar URL is not loaded at all.
            if (isWifi) {
                GlideImageLoader.load(mContext, entity.getRemote_file(), iv_community_avatar);
            }
        }
        tv_community_name.setText(entity.getCommunity_name() + "-" + entity.getName());
        // An entry at "0,0" or a longitude still at 0 shows unknown distance in muted colors.
        if (entity.getCoordinate().equals("0,0") || longitude == 0) {
            tv_distance.setText("未知距离");
            tv_community_name.setTextColor(mContext.getResources().getColor(R.color.textColor));
            tv_distance.setTextColor(mContext.getResources().getColor(R.color.navigation_text));
        } else {
            // The parts are passed as location[1] then location[0], ahead of the stored longitude
            // and latitude.
            location = entity.getCoordinate().split(",");
            Object fulldistance = DistanceUtils.GetDistance(Double.parseDouble(location[1]), Double.parseDouble(location[0]), longitude, latitude);
            String fulldis = String.valueOf(fulldistance);
            // Keeps the digits before the decimal point of the distance text, e.g. 153.87 gives
            // "153", which is at most 200 and so counts as nearby.
            String aa = fulldis.substring(0, fulldis.indexOf("."));
            if (Double.parseDouble(aa) <= 200) {
                tv_community_name.setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
                tv_distance.setTextColor(mContext.getResources().getColor(R.color.black));
                // Html.fromHtml renders the number and "m" in the inline font color.
                tv_distance.setText(Html.fromHtml("距离您" + "<font color=#FF504B>" + aa + "m" + "</font>"));
            } else {
                tv_community_name.setTextColor(mContext.getResources().getColor(R.color.navigation_text));
                tv_distance.setTextColor(mContext.getResources().getColor(R.color.navigation_text));
                tv_distance.setText("该设备不在附近");
            }
        }

    }




}
