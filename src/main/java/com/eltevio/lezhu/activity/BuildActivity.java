/*
 * Shows the buildings of one community and passes the chosen one on to room selection. getData
 * copies the community sequence and name, user name and door card from the launching intent. It
 * then fetches buildings through one of two Networks calls, picked by the intent's in_type, and
 * fills the ListView. A tap forwards those values, plus the tapped building's sequence and name,
 * to RoomNumberActivity and finishes this screen. buildList is the list given to the adapter, so
 * row position indexes it directly.
 */
package com.eltevio.lezhu.activity;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.eltevio.lezhu.R;
import com.eltevio.lezhu.adapter.BuildAdapter;
import com.eltevio.lezhu.base.BaseActivity;
import com.eltevio.lezhu.entity.BuildEntity;
import com.eltevio.lezhu.http.CustomStringCallBack;
import com.eltevio.lezhu.http.Networks;
import com.eltevio.lezhu.util.RequestUtil;
import com.eltevio.lezhu.util.SPUtil;
import com.eltevio.lezhu.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 楼栋单元
 */
public class BuildActivity extends BaseActivity {
    @BindView(R.id.lv_build)
    ListView mLvBuild;
    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    /**
     * Each field stays an empty string when its extra is absent, so getData can test sequence
     * against "" and the click handler never forwards null for these values.
     */
    private String sequence = "";
    private String current_community = "";
    private String user_name = "";
    private String door_card = "";
    /**
     * Replaced whole by each errno-0 response and handed to the adapter, so row i of the ListView
     * is buildList.get(i).
     */
    private List<BuildEntity.DataBean> buildList = new ArrayList<>();

    @Override
    protected void initView() {
        setToolBar(mToolbar, R.mipmap.back, "");
        // Finishing after startActivity removes this screen from the back stack, so going back
        // from room selection skips the building list.
        mLvBuild.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(mContext, RoomNumberActivity.class);
                intent.putExtra("current_community", current_community);
                // in_type and user_photo are read from this activity's own intent at click time
                // instead of being kept in fields.
                intent.putExtra("in_type", getIntent().getStringExtra("in_type"));
                intent.putExtra("community_sequence", sequence);
                intent.putExtra("building_sequence", buildList.get(position).getBuilding_sequence());
                intent.putExtra("building_name", buildList.get(position).getName());

                intent.putExtra("user_name", user_name);
                intent.putExtra("door_card", door_card);
                intent.putExtra("user_photo", getIntent().getByteArrayExtra("user_photo"));
                startActivity(intent);
                finish();
            }
        });
    }

    @Override
    protected void getData() {
        // Each extra overwrites its default only when present, so a missing extra leaves the
        // empty-string default in place.
        if (getIntent().getStringExtra("sequence") != null) {
            sequence = getIntent().getStringExtra("sequence");
        }
        if (getIntent().getStringExtra("current_community") != null) {
            current_community = getIntent().getStringExtra("current_community");
            mTitle.setText(current_community);
        }
        if (getIntent().getStringExtra("user_name") != null) {
            user_name = getIntent().getStringExtra("user_name");
        }
        if (getIntent().getStringExtra("door_card") != null) {
            door_card = getIntent().getStringExtra("door_card");
        }

        // With no community sequence no request is sent, and the user is only asked to pick a
        // community first.
        if (!sequence.equals("") && sequence != null) {
            CustomStringCallBack callBack = new CustomStringCallBack(mContext) {
                @Override
                public void onSuccess(String json, Call call, Response response) {
                    // A body that RequestUtil.isJson rejects is ignored, so the list keeps
                    // whatever it showed before.
                    if (RequestUtil.isJson(json)) {
                        BuildEntity entity = new Gson().fromJson(json, BuildEntity.class);
                        if (entity.getErrno() == 0) {

                            // The adapter is set even for an empty result, so an earlier list is
                            // replaced; the empty case also gets the no-buildings toast.
                            buildList = entity.getData();
                            mLvBuild.setAdapter(new BuildAdapter(mContext, R.layout.item_build, buildList));
                            if (buildList.size() == 0) {
                                ToastUtil.showShort(mContext, "暂无楼栋可以选择！");
                            }

                        } else if (entity.getErrno() == 40207) {
                            ToastUtil.showShort(mContext, "暂无楼栋可以选择！");
                        } else if(entity.getErrno() == 30203){
                            ToastUtil.showShort(mContext, "您的账号已下线，请重新登录！"+entity.getErrno());
                            startActivity(new Intent(mContext, LoginActivity.class));
                        }else {
                            ToastUtil.showShort(mContext, "暂无楼栋可以选择！");
                        }
                    }
                }


            };
            // For in_type "Add_Personnel" the request also sends the OpenId stored in SPUtil; any
            // other in_type, or none, sends only the community sequence.
            if ("Add_Personnel".equals(getIntent().getStringExtra("in_type"))) {
                Networks.buildingsFetch(mContext, sequence, String.valueOf(SPUtil.get(mContext, "OpenId", "")), callBack);
            } else {
                Networks.postBuild(mContext, sequence, callBack);
            }
        } else {
            ToastUtil.showShort(mContext, "请先选择小区");
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_build;
    }
}
