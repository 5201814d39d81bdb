/*
 * Lists communities under index headers like the city list. A tap opens AddDoorCardActivity with
 * the chosen community's id and name plus the user name, door card and photo. Construction also
 * starts an asynchronous permission request keyed by the stored OpenId. Its data is appended to
 * permitsList when the response arrives, while an expired session shows a toast and opens the
 * login screen.
 */
package com.eltevio.lezhu.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltevio.lezhu.R;
import com.eltevio.lezhu.activity.AddDoorCardActivity;
import com.eltevio.lezhu.activity.CommunityActivity;
import com.eltevio.lezhu.activity.LoginActivity;
import com.eltevio.lezhu.activity.SwitchCityActivity;
import com.eltevio.lezhu.app.App;
import com.eltevio.lezhu.entity.CitySortEntity;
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

public class CommunityAdapter extends ListBaseAdapter<CitySortEntity> {


    /**
     * Filled only from the permission response after construction returns, so it may still be
     * empty while rows are bound.
     */
    private List<PermitsEntity.DataBean> permitsList = new ArrayList<>();
    private String type = "";
    private String user_name = "";
    private String door_card = "";
    private boolean isOK = false;
    public CommunityAdapter(Context context, String user_name, String door_card) {
        super(context);
        this.user_name = user_name;
        this.door_card = door_card;

        // Runs after super(context) and reads the inherited mContext, so the base constructor must
        // already have set it.
        getPermits();
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_community_sort;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {

        TextView tvIndex = (TextView) holder.getView(R.id.tv_index);
        TextView tvCommunityName = (TextView) holder.getView(R.id.tv_community_name);
        RelativeLayout rlCommunitySort = (RelativeLayout) holder.getView(R.id.rl_community_sort);
        // The index shows only at position 0 or where it differs from the previous row's index.
        if (position != 0 && mDataList.get(position - 1).getIndex().equals(mDataList.get(position).getIndex())) {
            tvIndex.setVisibility(View.GONE);
        } else {
            tvIndex.setVisibility(View.VISIBLE);
            tvIndex.setText(mDataList.get(position).getIndex());
        }

        tvCommunityName.setText(mDataList.get(position).getName());

        rlCommunitySort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String.valueOf(SPUtil.get(mContext, "OpenId", ""));
                type = String.valueOf(SPUtil.get(mContext, "type", ""));

                Intent intent = new Intent(mContext, AddDoorCardActivity.class);
                intent.putExtra("sequence", mDataList.get(position).getId());
                intent.putExtra("current_community", mDataList.get(position).getName());
                intent.putExtra("user_name", user_name);
                intent.putExtra("door_card", door_card);
                // The cast requires an Activity host; the photo is taken from that activity's own
                // starting intent.
                intent.putExtra("user_photo", ((Activity) mContext).getIntent().getByteArrayExtra("user_photo"));
                mContext.startActivity(intent);

                // These calls follow startActivity, so the request to open AddDoorCardActivity is
                // issued before App.removeActivity runs for the three screen classes.
                App.getInstance().removeActivity(CommunityActivity.class);
                App.getInstance().removeActivity(SwitchCityActivity.class);
                App.getInstance().removeActivity(AddDoorCardActivity.class);
            }
        });
    }


    /**
     * 动态获取权限
     */
    private void getPermits() {
        String openId = String.valueOf(SPUtil.get(mContext, "OpenId", ""));

        //根据OpenId获取权限
        Networks.postPermits(mContext, openId, "", new CustomStringCallBack(mContext) {
            @Override
            public void onSuccess(String body, Call call, Response response) {
                super.onSuccess(body, call, response);
                // Non-JSON bodies are ignored without feedback. An errno of 0 appends the data
                // when present, 30203 shows the offline toast and opens login, and any other errno
                // is dropped.
                if (RequestUtil.isJson(body)) {
                    JSONObject object = null;
                    try {
                        object = new JSONObject(body);
                        PermitsEntity entity = PermitsEntity.parse(object, mContext);
                        if (entity.getErrno() == 0) {
                            if (entity.getData() != null) {
                                permitsList.addAll(entity.getData());
                            }
                        } else if (entity.getErrno() == 30203) {
                            ToastUtil.showShort(mContext, "您的账号已下线，请重新登录！");
                            mContext.startActivity(new Intent(mContext, LoginActivity.class));
                        }

                    } catch (JSONException e) {
                        // A parse failure only prints the stack trace, leaving permitsList as it
                        // was.
                        e.printStackTrace();
                    }
                }
            }
        });
    }

}
