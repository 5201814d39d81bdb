/*
 * Binds permit child entries into a RecyclerView through a hand-written Holder that inflates
 * item_open_door and caches its views. onBindViewHolder passes each entity to Holder.bindView,
 * which fills the group header, door name, distance text and avatar. The stored position is read
 * from SPUtil into coordinate fields shared by every holder. The header arrow toggles only inside
 * the holder on tap; no outside listener is called.
 */
package com.eltevio.lezhu.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.eltevio.lezhu.R;
import com.eltevio.lezhu.entity.PermitsEntity;
import com.eltevio.lezhu.util.DistanceUtils;
import com.eltevio.lezhu.util.GlideImageLoader;
import com.eltevio.lezhu.util.NetUtils;
import com.eltevio.lezhu.util.SPUtil;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class PermitsRecyclerAdapter extends RecyclerView.Adapter<PermitsRecyclerAdapter.Holder> {

    private Context mContext;
    /**
     * Kept by reference, so getItemCount and binding see changes the caller makes to the same
     * list.
     */
    private List<PermitsEntity.DataBean.PermitBean.ChildsBean> mDatas;

    private double longitude = 0;
    private double latitude = 0;
    private String[] location = null;

    /**
     * Set once in the constructor; false without a connection, which skips remote avatar loads.
     */
    private boolean isWifi =false;


    public PermitsRecyclerAdapter(Context context, List<PermitsEntity.DataBean.PermitBean.ChildsBean> mData) {
        this.mContext = context;
        this.mDatas = mData;

        if (NetUtils.isConnected(mContext)){
            isWifi = NetUtils.isWifi(mContext);
        }
    }


    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the root layout params from the XML are not applied
        // to the item view.
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_open_door, null);
        return new Holder(mContext, itemView);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // Position must be within mDatas, whose size getItemCount reports.
        holder.bindView(mDatas.get(position));
    }


    @Override
    public int getItemCount() {
        return mDatas.size();
    }


    /**
     * Views are looked up once here and reused on every bindView call.
     */
    public class Holder extends ViewHolder {

        RelativeLayout rLGroup;
        TextView tvGroup;
        RelativeLayout rlDefaultDoor;
        ImageView ivDoorAvatar;
        TextView tvName;
        TextView tvDistance;
        ImageView ivUpDown;

        public Holder(Context context, View itemView) {
            super(context, itemView);

            rLGroup = (RelativeLayout) itemView.findViewById(R.id.rl_group);
            tvGroup = (TextView) itemView.findViewById(R.id.tv_group);

            rlDefaultDoor = (RelativeLayout) itemView.findViewById(R.id.rl_default_door);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvDistance = (TextView) itemView.findViewById(R.id.tv_distance);
            ivDoorAvatar = (ImageView) itemView.findViewById(R.id.iv_door_avatar);
            ivUpDown = (ImageView) itemView.findViewById(R.id.iv_up_down);
        }

        public void bindView(final PermitsEntity.DataBean.PermitBean.ChildsBean entity) {
            // The door section starts hidden on each bind, and nothing in bindView shows it again.
            rlDefaultDoor.setVisibility(View.GONE);
            if (entity.isVisible()){
                rLGroup.setVisibility(View.VISIBLE);
                tvGroup.setText(entity.getCommunityName());
            }else {
                rLGroup.setVisibility(View.GONE);
            }
            // Replaces the header text set above with the full label for every row, e.g.
            // "A-3-101".
            tvGroup.setText(entity.getCommunityName() + "-" + entity.getBuildName() + "-" +entity.getRoom());
            tvName.setText(entity.getName());
            // Empty stored values keep the coordinates from an earlier bind.
            if (String.valueOf(SPUtil.get(mContext, "longitude", "")).equals("") || String.valueOf(SPUtil.get(mContext, "latitude", "")).equals("")) {

            } else {
                longitude = Double.parseDouble(String.valueOf(SPUtil.get(mContext, "longitude", "")));
                latitude = Double.parseDouble(String.valueOf(SPUtil.get(mContext, "latitude", "")));
            }
            // An entity at "0,0" or a latitude still at 0 shows unknown distance.
            if (entity.getCoordinate().equals("0,0") || latitude == 0) {
                tvDistance.setText("未知距离");
            } else {
                location = entity.getCoordinate().split(",");
                Object fulldistance = DistanceUtils.GetDistance(Double.parseDouble(location[1]), Double.parseDouble(location[0]), longitude, latitude);
                String fulldis = String.valueOf(fulldistance);
                // Integer part of the distance text, e.g. 87.9 gives "87", at most 200, so the
                // text reads 距离您87米.
                String aa = fulldis.substring(0, fulldis.indexOf("."));
                if (Double.parseDouble(aa) <= 200) {
                    tvDistance.setText("距离您" + aa  + "米");
                } else {
                    tvDistance.setText("该设备不在附近");
                }
            }
            String remote_file = entity.getRemote_file();

            // An empty URL clears pending Glide work and shows the default avatar.
            if (remote_file == null || remote_file.equals("")) {
                Glide.clear(ivDoorAvatar);
                ivDoorAvatar.setBackgroundResource(R.mipmap.community_avatar);
            } else {
                if (isWifi) {
                    GlideImageLoader.load(mContext, entity.getRemote_file(), ivDoorAvatar);
                }
            }
            /**点击分组时切换箭头*/
            rLGroup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Flips the selected state, then picks the arrow from the new state: selected
                    // shows up, unselected shows down.
                    ivUpDown.setSelected(!ivUpDown.isSelected());
                    ivUpDown.setBackgroundResource(ivUpDown.isSelected() ? R.mipmap.up : R.mipmap.down);
                }
            });

        }
    }





}
