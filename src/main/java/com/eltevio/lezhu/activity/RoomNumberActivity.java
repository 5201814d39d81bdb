/*
 * Lists the rooms of one building. When a room is tapped, it opens the next screen with that room
 * plus context copied from its own launching intent. getData copies the building and user extras
 * into fields, requests the room list and fills the ListView from the reply. initView installs the
 * tap handler, which reads the same roomList. The intent extra in_type decides both the endpoint
 * and the next screen: 'Add_Personnel' leads to AddPersonnelActivity, and anything else, including
 * no extra, leads to AddDoorCardActivity.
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
import com.eltevio.lezhu.adapter.RoomAdapter;
import com.eltevio.lezhu.app.App;
import com.eltevio.lezhu.base.BaseActivity;
import com.eltevio.lezhu.entity.RoomEntity;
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
 * 房间号
 */

public class RoomNumberActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.lv_room_number)
    ListView mLvRoomNumber;
    @BindView(R.id.title)
    TextView mTitle;
    /**
     * Values copied from the launching intent; each keeps its empty-string default when its extra
     * is absent, so none is null when forwarded.
     */
    private String current_community = "";
    private String building_sequence = "";
    private String community_sequence = "";
    private String building_name = "";
    private String user_name = "";
    private String door_card = "";
    /**
     * Starts empty and is replaced by the list from a successful reply; a tap indexes it by list
     * position, which matches the rows because the adapter is built from this same list.
     */
    private List<RoomEntity.DataBean.RoomsBean> roomList = new ArrayList<>();

    @Override
    protected int getLayout() {
        return R.layout.acitivity_room_number;
    }

    @Override
    protected void initView() {
        setToolBar(mToolbar, R.mipmap.back, "");

        mLvRoomNumber.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // in_type is read again on every tap; equals on the literal is false for a missing
                // extra, which selects the door-card branch.
                if("Add_Personnel".equals(getIntent().getStringExtra("in_type"))){
                    Intent intent = new Intent(mContext,AddPersonnelActivity.class);
                    intent.putExtra("building_name", building_name);// 楼号名称
                    intent.putExtra("building_sequence", building_sequence);// 楼号序列
                    intent.putExtra("room_sequence", roomList.get(position).getUnique());// 房间号序列
                    intent.putExtra("room_name", roomList.get(position).getNumbers());// 房间号名称
                    startActivity(intent);

                    // Asks App to remove this activity class right after the next screen is
                    // started.
                    App.getInstance().removeActivity(RoomNumberActivity.class);

                }else {
                    // community_sequence is forwarded under the key 'sequence', and user_photo is
                    // taken from this activity's own intent, so it is null when that intent had
                    // none.
                    Intent intent = new Intent(mContext, AddDoorCardActivity.class);
                    // 区域名字
                    intent.putExtra("current_community", current_community);
                    // 楼号名称
                    intent.putExtra("building_name", building_name);
                    // 小区序列
                    intent.putExtra("sequence", community_sequence);
                    // 楼号序列
                    intent.putExtra("building_sequence", building_sequence);
                    // 房间号序列
                    intent.putExtra("room_sequence", roomList.get(position).getUnique());
                    // 房间号名称
                    intent.putExtra("room_name", roomList.get(position).getNumbers());
                    // 用户名str
                    intent.putExtra("user_name", user_name);
                    // 用户门禁卡
                    intent.putExtra("door_card", door_card);
                    // 用户图片
                    intent.putExtra("user_photo", getIntent().getByteArrayExtra("user_photo"));

                    startActivity(intent);

                    App.getInstance().removeActivity(RoomNumberActivity.class);
                    // Both this class and AddDoorCardActivity are passed to App's removeActivity
                    // after startActivity.
                    App.getInstance().removeActivity(AddDoorCardActivity.class);
                }


            }
        });
    }

    @Override
    protected void getData() {
        // Each extra is read twice, once for the null check and once for the value, so an absent
        // extra leaves the field's default.
        Intent intent = getIntent();
        if (intent.getStringExtra("current_community") != null) {
            current_community = intent.getStringExtra("current_community");
        }
        if (intent.getStringExtra("building_sequence") != null) {
            building_sequence = intent.getStringExtra("building_sequence");
        }
        if (intent.getStringExtra("community_sequence") != null) {
            community_sequence = intent.getStringExtra("community_sequence");
        }
        if (intent.getStringExtra("building_name") != null) {
            building_name = intent.getStringExtra("building_name");
        }
        if (intent.getStringExtra("user_name") != null) {
            user_name = intent.getStringExtra("user_name");
        }
        if (intent.getStringExtra("door_card") != null) {
            door_card = intent.getStringExtra("door_card");
        }
        // 区域名字
        mTitle.setText(current_community);

        // One callback serves both endpoints, so both replies are parsed as RoomEntity.
        CustomStringCallBack callBack =  new CustomStringCallBack(mContext) {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                // Returns without touching any view when isRuning() is false.
                if (!isRuning()) {
                    return;
                }
                // A reply that is not JSON is ignored without a message, and the list stays as it
                // was.
                if (RequestUtil.isJson(s)) {
                    RoomEntity entity = new Gson().fromJson(s, RoomEntity.class);
                    // errno 0 replaces roomList and sets a new adapter; 30203 shows a re-login
                    // toast and opens LoginActivity without finishing this screen; any other code
                    // shows a generic error toast.
                    if (entity.getErrno() == 0) {
                        roomList = entity.getData().getRooms();
                        mLvRoomNumber.setAdapter(new RoomAdapter(mContext, R.layout.item_room, roomList));
                    } else if (entity.getErrno() == 30203) {
                        ToastUtil.showShort(mContext, "您的账号已下线，请重新登录！" + entity.getErrno());
                        startActivity(new Intent(mContext, LoginActivity.class));
                    } else {
                        ToastUtil.showShort(mContext, "当前发生未知错误，请联系管理员啦！");
                    }
                }
            }
        };

        // The Add_Personnel path sends the building with the stored OpenId (String.valueOf of the
        // SPUtil value, empty-string default); the other path sends the building only through
        // postRoom.
        if("Add_Personnel".equals(getIntent().getStringExtra("in_type"))){

            Networks.roomsFetch(mContext,
                    building_sequence,
                    String.valueOf(SPUtil.get(mContext,"OpenId","")),
                    callBack);

        }else {
            Networks.postRoom(mContext, building_sequence,callBack);
        }

    }
}
