/*
 * Shows nearby communities by name and address and, when a row is tapped, opens
 * AddDoorCardActivity for that community. The intent carries the community's towns sequence and
 * name, plus the user name and door card passed to the constructor. Building the adapter also
 * posts a permits request using the stored OpenId token. A zero errno with non-null data replaces
 * permitsList, and errno 30203 shows a re-login toast and starts LoginActivity.
 */
package com.eltevio.lezhu.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltevio.lezhu.R;
import com.eltevio.lezhu.activity.AddDoorCardActivity;
import com.eltevio.lezhu.activity.CommunityActivity;
import com.eltevio.lezhu.activity.LoginActivity;
import com.eltevio.lezhu.activity.SwitchCityActivity;
import com.eltevio.lezhu.app.App;
import com.eltevio.lezhu.entity.CommunityEntity;
import com.eltevio.lezhu.entity.PermitsEntity;
import com.eltevio.lezhu.http.CustomStringCallBack;
import com.eltevio.lezhu.http.Networks;
import com.eltevio.lezhu.util.RequestUtil;
import com.eltevio.lezhu.util.SPUtil;
import com.eltevio.lezhu.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class CommunityNearbyAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    private List<CommunityEntity.DataBean.NearbyBean> nearbyList;
    private List<PermitsEntity.DataBean> permitsList = new ArrayList<>();
    private String type = "";
    private String user_name = "";
    private String door_card = "";
    private boolean isOK = false;

    public CommunityNearbyAdapter(Context mContext, List<CommunityEntity.DataBean.NearbyBean> nearbyList, String user_name, String door_card){
        this.mContext = mContext;
        this.user_name = user_name;
        this.door_card = door_card;
        this.mInflater = LayoutInflater.from(this.mContext);
        this.nearbyList = nearbyList;
        // The permits request starts during construction, and permitsList keeps its empty initial
        // list until the callback replaces it.
        this.getPermits();
    }

    @Override
    public int getCount() {
        return nearbyList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position, not the NearbyBean, so callers must index nearbyList
        // themselves to get the entity.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder mHolder;
        // A new row inflates the layout and caches its three views in a ViewHolder tag, and a
        // recycled row reads them back from that tag.
        if (convertView == null) {
            convertView = this.mInflater.inflate(R.layout.item_community_nearby, null);
            mHolder = new ViewHolder();
            mHolder.rlCommunityNearby = (RelativeLayout) convertView.findViewById(R.id.rl_community_nearby);
            mHolder.tvCommunityName = (TextView) convertView.findViewById(R.id.tv_community_name);
            mHolder.tvAddress = (TextView) convertView.findViewById(R.id.tv_address);

            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }
        mHolder.tvCommunityName.setText(nearbyList.get(position).getName());
        mHolder.tvAddress.setText(nearbyList.get(position).getAddress());
        // A listener is set on every bind because a recycled row still holds the listener for its
        // previous position; the captured final position ties the click to this row's entry.
        mHolder.rlCommunityNearby.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type = String.valueOf(SPUtil.get(mContext, "type", ""));
                    // Before the new AddDoorCardActivity starts, App is asked to remove any
                    // tracked instance; CommunityActivity and SwitchCityActivity are removed only
                    // after startActivity has been called.
                    App.getInstance().removeActivity(AddDoorCardActivity.class);
                    Intent intent = new Intent(mContext, AddDoorCardActivity.class);
                    intent.putExtra("sequence", nearbyList.get(position).getTowns_sequence());
                    intent.putExtra("current_community", nearbyList.get(position).getName());
                    intent.putExtra("user_name", user_name);
                    intent.putExtra("door_card", door_card);
                    mContext.startActivity(intent);
                    App.getInstance().removeActivity(CommunityActivity.class);
                    App.getInstance().removeActivity(SwitchCityActivity.class);
            }
        });

        return convertView;
    }

    private void getPermits(){
        // String.valueOf turns whatever SPUtil returns for the "OpenId" key into the token string
        // sent with the request.
        String token = String.valueOf(SPUtil.get(mContext, "OpenId", ""));
        Networks.postPermits(mContext, token, "", new CustomStringCallBack(mContext){
            @Override
            public void onSuccess(String response, Call call, Response aResponse) {
                super.onSuccess(response, call, aResponse);
                // A response body that is not JSON is ignored, and so is a JSONException while
                // parsing; permitsList is left as it was in both cases.
                if(RequestUtil.isJson(response)) {
                    try {
                        PermitsEntity entity = PermitsEntity.parse(new JSONObject(response), mContext);
                        if (entity.getErrno() == 0) {
                            // When errno is 0 but data is null, the previous list is kept rather
                            // than cleared.
                            if(entity.getData() != null){
                                permitsList = entity.getData();
                            }
                        } else if (entity.getErrno() == 30203) {
                            ToastUtil.showShort(mContext, "您的账号已下线，请重新登录！");
                            Intent indexIntent = new Intent(mContext, LoginActivity.class);
                            mContext.startActivity(indexIntent);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    public class ViewHolder {
        RelativeLayout rlCommunityNearby;
        TextView tvCommunityName;
        TextView tvAddress;
    }
}
