/*
 * Binds permit child entries into a ListView-style adapter where each row can show a group header
 * (community, building, room) and, when expanded, a door line with name, distance and avatar. The
 * entity's visible flag controls the header, and its display flag controls the door section and
 * the up/down arrow. The constructor records a one-time Wi-Fi check and a type that decides
 * whether the open-door icon shows. Header taps are passed with the row position to a listener set
 * through setOnItemGroupClickListener.
 */
package com.eltevio.lezhu.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.eltevio.lezhu.R;
import com.eltevio.lezhu.entity.PermitsEntity;
import com.eltevio.lezhu.util.DistanceUtils;
import com.eltevio.lezhu.util.NetUtils;
import com.eltevio.lezhu.util.SPUtil;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.List;

public class PermitsAdapter extends CommonAdapter<PermitsEntity.DataBean.PermitBean.ChildsBean> {

    /**
     * Receives group header taps; convert calls it with no null check, so it has to be set before
     * a header is tapped.
     */
    private onItemGroupListener mOnItemGroupListener;

    private double longitude = 0;
    private double latitude = 0;
    private String[] location = null;

    private boolean isWifi = false;
    /**
     * 0 shows the open-door icon on expanded rows; any other value hides it.
     */
    private int type = 0;

    public PermitsAdapter(Context context, int layoutId, List<PermitsEntity.DataBean.PermitBean.ChildsBean> datas, int type) {
        super(context, layoutId, datas);
        if (NetUtils.isConnected(mContext)) {
            isWifi = NetUtils.isWifi(mContext);
        }
        this.type = type;
    }

    @Override
    protected void convert(ViewHolder holder, PermitsEntity.DataBean.PermitBean.ChildsBean entity, int position) {
        /**Group*/
        RelativeLayout rl_group = holder.getView(R.id.rl_group);
        TextView tv_group = holder.getView(R.id.tv_group);
        /**DefaultDoor*/
        RelativeLayout rl_default_door = holder.getView(R.id.rl_default_door);
        ImageView iv_door_avatar = holder.getView(R.id.iv_door_avatar);
        ImageView iv_up_down = holder.getView(R.id.iv_up_down);
        ImageView iv_open_door = holder.getView(R.id.iv_open_door);

        // Header label, e.g. community "A", building "3", room "101" gives "A-3-101".
        String groupName = entity.getCommunityName() + "-" +entity.getBuildName() + "-"+ entity.getRoom();

        if (entity.isVisible()){
            rl_group.setVisibility(View.VISIBLE);
            tv_group.setText(groupName);
        }else {
            rl_group.setVisibility(View.GONE);
        }
        if (entity.isDisplay()){
            holder.setText(R.id.tv_name,entity.getName());
            // Empty stored values keep the previous coordinates in the shared fields.
            if (String.valueOf(SPUtil.get(mContext, "longitude", "")).equals("") || String.valueOf(SPUtil.get(mContext, "latitude", "")).equals("")) {

            } else {
                longitude = Double.parseDouble(String.valueOf(SPUtil.get(mContext, "longitude", "")));
                latitude = Double.parseDouble(String.valueOf(SPUtil.get(mContext, "latitude", "")));
            }
            // An entity at "0,0" or a latitude still at 0 shows unknown distance in muted colors.
            if (entity.getCoordinate().equals("0,0") || latitude == 0) {
                holder.setText(R.id.tv_distance,"未知距离");
                holder.setTextColorRes(R.id.tv_name,R.color.navigation_text);
                holder.setTextColorRes(R.id.tv_distance,R.color.navigation_text);
            } else {
                location = entity.getCoordinate().split(",");
                Object fulldistance = DistanceUtils.GetDistance(Double.parseDouble(location[1]), Double.parseDouble(location[0]), longitude, latitude);
                String fulldis = String.valueOf(fulldistance);
                // Integer part of the distance text, e.g. 201.4 gives "201", above 200, so the
                // door is shown as not nearby.
                String aa = fulldis.substring(0, fulldis.indexOf("."));
                if (Double.parseDouble(aa) <= 200) {
                    holder.setText(R.id.tv_distance,"距离您" + aa + "米");
                    holder.setTextColorRes(R.id.tv_name,R.color.colorPrimary);
                    holder.setTextColorRes(R.id.tv_distance,R.color.black);
                } else {
                    holder.setText(R.id.tv_distance,"该设备不在附近");
                    holder.setTextColorRes(R.id.tv_name,R.color.navigation_text);
                    holder.setTextColorRes(R.id.tv_distance,R.color.navigation_text);
                }
            }
            /**头像*/
            String remote_file = entity.getRemote_file();
            // The view is reset to the default avatar and tagged with this row's URL before any
            // load, so a recycled view does not keep the previous row's image.
            iv_door_avatar.setImageDrawable(null);
            iv_door_avatar.setBackgroundResource(R.mipmap.community_avatar);
            iv_door_avatar.setTag(R.id.iv_door_avatar, remote_file);
            if (isWifi) {
                if (TextUtils.isEmpty(remote_file)) {
                    Glide.clear(iv_door_avatar);
                    iv_door_avatar.setBackgroundResource(R.mipmap.community_avatar);
                } else {
                    // Reads back the tag set just above, so the match below holds whenever
                    // remote_file is non-empty.
                    String image = (String) iv_door_avatar.getTag(R.id.iv_door_avatar);
                    if (image != null && image.equals(remote_file)) {
                        // Loads with the default avatar as placeholder, full disk caching and a
                        // 100x100 size.
                        Glide.with(mContext).load(image).placeholder(R.mipmap.community_avatar).diskCacheStrategy(DiskCacheStrategy.ALL).override(100, 100).into(iv_door_avatar);
                    }
                }
            }else {
                iv_door_avatar.setBackgroundResource(R.mipmap.community_avatar);
            }
            // Expanded rows show the up arrow; collapsed rows get the down arrow below.
            iv_up_down.setBackgroundResource(R.mipmap.up);
            rl_default_door.setVisibility(View.VISIBLE);
            if (type == 0){
                iv_open_door.setVisibility(View.VISIBLE);
            }else {
                iv_open_door.setVisibility(View.GONE);
            }
        }else {
            iv_up_down.setBackgroundResource(R.mipmap.down);
            rl_default_door.setVisibility(View.GONE);
        }

        // The listener is rebuilt on each bind so it captures this row's position.
        holder.getView(R.id.rl_group).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnItemGroupListener.onGroupClick(position, v);
            }
        });
    }




    /**
     * Stores the single header listener; a later call replaces it.
     */
    public void setOnItemGroupClickListener(onItemGroupListener onItemGroupClickListener) {
        mOnItemGroupListener = onItemGroupClickListener;
    }

    public interface onItemGroupListener {
        void onGroupClick(int postion, View view);
    }


}
