/*
 * Lists permit doors so the user can mark up to five as frequent, hiding any door already in the
 * stored list passed to the constructor. Each row shows an optional group header and, when
 * expanded, the door name, distance from the stored position, avatar and a choice toggle. A tap on
 * the door section flips the entity's choice flag and counts new picks in a shared field, keeping
 * stored plus new picks at five or fewer. Group header taps go to a listener set with
 * setOnItemGroupClickListener.
 */
package com.eltevio.lezhu.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.eltevio.lezhu.R;
import com.eltevio.lezhu.entity.PermitsEntity;
import com.eltevio.lezhu.util.DistanceUtils;
import com.eltevio.lezhu.util.NetUtils;
import com.eltevio.lezhu.util.SPUtil;
import com.eltevio.lezhu.util.ToastUtil;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.List;

public class SelectDoorAdapter extends CommonAdapter<PermitsEntity.DataBean.PermitBean.ChildsBean> {


    private onItemGroupListener mOnItemGroupListener;

    /**
     * Updated by convert from SPUtil; they stay 0 until a stored position is read, and 0 counts as
     * unknown distance.
     */
    private double longitude;
    private double latitude;

    private boolean isWifi = false;

    /**
     * Net change in chosen doors made through this adapter, +1 per pick and -1 per unpick; added
     * to mRealmDoorList.size() to enforce the limit of five.
     */
    private int number = 0;

    /**
     * Keys of already saved doors in the form owner_unique#serial; any row whose key is here is
     * hidden.
     */
    private List<String> mRealmDoorList;

    /**
     * Same list reference as the adapter's data.
     */
    private List<PermitsEntity.DataBean.PermitBean.ChildsBean> mDoorList;

    private String openid;

    public SelectDoorAdapter(Context context, int layoutId, List<PermitsEntity.DataBean.PermitBean.ChildsBean> datas, List<String> doorList) {
        super(context, layoutId, datas);
        mDoorList = datas;
        mRealmDoorList = doorList;
        if (NetUtils.isConnected(mContext)){
            isWifi = NetUtils.isWifi(mContext);
        }
        openid = String.valueOf(SPUtil.get(mContext,"OpenId",""));
    }

    @Override
    protected void convert(ViewHolder holder, final PermitsEntity.DataBean.PermitBean.ChildsBean item, int position) {
        // A null item binds nothing and leaves the recycled view as it was.
        if (item == null) {
            return;
        }
        /**整个Item*/
        LinearLayout ll_item = holder.getView(R.id.ll_item);
        /**Group*/
        RelativeLayout rl_group = holder.getView(R.id.rl_group);
        TextView tv_group = holder.getView(R.id.tv_group);
        /**DefaultDoor*/
        RelativeLayout rl_default_door = holder.getView(R.id.rl_default_door);
        ImageView iv_door_avatar = holder.getView(R.id.iv_door_avatar);
        ImageView iv_up_down = holder.getView(R.id.iv_up_down);
        /**是否为常用门禁*/
        LinearLayout ll_default = holder.getView(R.id.ll_default);
        ImageView iv_choice = holder.getView(R.id.iv_choice);
        TextView tv_default = holder.getView(R.id.tv_default);

        // Icon and label follow the entity's choice flag on each bind, so taps survive scrolling
        // through the entity.
        if (item.isChoice()) {
            iv_choice.setBackgroundResource(R.mipmap.choice);
            tv_default.setText("常用门禁");
        } else {
            iv_choice.setBackgroundResource(R.mipmap.not_choice);
            tv_default.setText("设为常用");
        }

        // Key example: owner "u1" and serial "S9" give "u1#S9"; getDevice() must not return null
        // here.
        String doorName = item.getOwner_unique() + "#" + item.getDevice().getSerial();
        if (mRealmDoorList.contains(doorName)) {
            ll_item.setVisibility(View.GONE);
        } else {
            ll_item.setVisibility(View.VISIBLE);
            // The header shows only on rows whose key is not in the saved list.
            if (item.isVisible()) {
                rl_group.setVisibility(View.VISIBLE);
                tv_group.setText(item.getCommunityName() + "-" + item.getBuildName() + "-" + item.getRoom());
            } else {
                rl_group.setVisibility(View.GONE);
            }
        }

        if (item.isDisplay()){
            holder.setText(R.id.tv_name,item.getName());
            // The third argument is the default; a value equal to that marker text leaves the
            // coordinates unchanged.
            final String longitu = String.valueOf(SPUtil.get(mContext,"longitude","4.9E-324"));
            final String latitu = String.valueOf(SPUtil.get(mContext,"latitude","4.9E-324"));
            if (!"4.9E-324".equals(longitu) && !"4.9E-324".equals(latitu)){
                longitude = Double.valueOf(longitu);
                latitude = Double.valueOf(latitu);
            }
            // An entity at "0,0" or any stored latitude or longitude at or below 0 gives unknown
            // distance.
            if (item.getCoordinate().equals("0,0") || (latitude <= 0 || longitude <= 0)){
                holder.setText(R.id.tv_distance,"未知距离");
            }else {
                String[] location = item.getCoordinate().split(",");
                Object fulldistance = DistanceUtils.GetDistance(Double.parseDouble(location[1]), Double.parseDouble(location[0]), longitude, latitude);
                String fulldis = String.valueOf(fulldistance);
                // Integer part of the distance text, e.g. 45.6 gives "45", at most 200, so the
                // text reads 距离您45米.
                String aa = fulldis.substring(0, fulldis.indexOf("."));
                if (Double.parseDouble(aa) <= 200){
                    holder.setText(R.id.tv_distance,"距离您" +  aa + "米");
                }else {
                    holder.setText(R.id.tv_distance,"该设备不在附近");
                }
            }
            String remote_file = item.getRemote_file();
            iv_door_avatar.setImageDrawable(null);
            iv_door_avatar.setBackgroundResource(R.mipmap.community_avatar);
            // The view is reset and tagged with this row's URL before any load, so a recycled view
            // does not keep the previous row's image.
            iv_door_avatar.setTag(R.id.iv_door_avatar,remote_file);
            if (isWifi){
                if (remote_file == null || TextUtils.isEmpty(remote_file)){
                    Glide.clear(iv_door_avatar);
                    iv_door_avatar.setBackgroundResource(R.mipmap.community_avatar);
                }else {
                    String image = (String) iv_door_avatar.getTag(R.id.iv_door_avatar);
                    if (image != null && image.equals(remote_file)){
                        // Loads with the default avatar as placeholder, full disk caching and a
                        // 100x100 size.
                        Glide.with(mContext).load(image).placeholder(R.mipmap.community_avatar).diskCacheStrategy(DiskCacheStrategy.ALL).override(100,100).into(iv_door_avatar);
                    }
                }
            }else {
                iv_door_avatar.setBackgroundResource(R.mipmap.community_avatar);
            }
            // Expanded rows show the up arrow; collapsed rows get the down arrow below.
            iv_up_down.setBackgroundResource(R.mipmap.up);
            rl_default_door.setVisibility(View.VISIBLE);
        }else {
            iv_up_down.setBackgroundResource(R.mipmap.down);
            rl_default_door.setVisibility(View.GONE);
        }

        // Rebuilt on each bind so it acts on this row's item, icon and label.
        rl_default_door.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.isChoice()) {
                    // Unpicking always succeeds and frees one slot.
                    number--;
                    iv_choice.setBackgroundResource(R.mipmap.not_choice);
                    tv_default.setText("设为常用");
                    item.setChoice(false);
                } else {
                    // The pick is counted first and then checked; e.g. with 3 saved doors and
                    // number going from 2 to 3, 3 + 3 = 6 exceeds 5, so the count is undone and a
                    // toast is shown instead.
                    number++;
                    if ((mRealmDoorList.size() + number) <= 5) {
                        iv_choice.setBackgroundResource(R.mipmap.choice);
                        tv_default.setText("常用门禁");
                        item.setChoice(true);
                    } else {
                        number--;
                        ToastUtil.showShort(mContext, "最多只能设置5个默认门禁");
                    }
                }
            }
        });

        // Captures this row's position; the listener must be set before a header is tapped, as it
        // is called with no null check.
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
