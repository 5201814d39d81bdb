/*
 * Lets a resident bind a door-access card number to a chosen community, building and room. getData
 * fills the screen from the fragment arguments and reads the stored OpenId. onClick captures the
 * typed card number, then routes each tap to the community picker, the room picker or userBind.
 * userBind checks the selections, posts them through Networks and maps the returned errno to
 * toasts or navigation, while isFastClick and the shared flag field block repeat submissions for
 * three seconds.
 */
package com.eltevio.lezhu.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.eltevio.lezhu.R;
import com.eltevio.lezhu.activity.BuildActivity;
import com.eltevio.lezhu.activity.LoginActivity;
import com.eltevio.lezhu.activity.MainActivity;
import com.eltevio.lezhu.activity.SwitchCityActivity;
import com.eltevio.lezhu.base.BaseFragment;
import com.eltevio.lezhu.http.CustomStringCallBack;
import com.eltevio.lezhu.http.Networks;
import com.eltevio.lezhu.util.KeyBoardUtils;
import com.eltevio.lezhu.util.LogUtils;
import com.eltevio.lezhu.util.NetUtils;
import com.eltevio.lezhu.util.SPUtil;
import com.eltevio.lezhu.util.ToastUtil;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class BindDoorCardFragment extends BaseFragment {

    @BindView(R.id.iv_community)
    ImageView ivCommunity;
    @BindView(R.id.tv_community_name)
    TextView tvCommunityName;
    @BindView(R.id.iv_build)
    ImageView ivBuild;
    @BindView(R.id.tv_room_number)
    TextView tvRoomNumber;
    @BindView(R.id.edit_card_number)
    EditText editCardNumber;
    @BindView(R.id.tv_prompt)
    TextView mTvPrompt;
    /**
     * Selection state copied from the arguments; each starts as an empty string so the equals("")
     * checks in userBind and onClick mean nothing was chosen.
     */
    private String sequence = "";
    private String community = "";
    private String building_sequence = "";
    private String room_sequence = "";
    private String building_name = "";
    private String room_name = "";
    private String door_card = "";
    private String OpenId = "";
    /**
     * True while a bind request may be sent; userBind clears it and the timer started in
     * isFastClick sets it back after three seconds.
     */
    private boolean flag = true;
    private CountDownTimer mCountDownTimer;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_bind_door_card;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void getData() {

        // Html.fromHtml renders the trailing note in red (#FF504B); it says a card without a
        // number must first be enabled through the property management.
        mTvPrompt.setText(Html.fromHtml("温馨提示，通过门禁卡中的卡号进行绑定，立即开通手机开门。" +
                "<font color=#FF504B>注意：如果门禁卡中无卡号需要向物业申请开通。</font>"));

        // Each argument is copied only when present, so a missing key keeps the empty default
        // instead of null, which the later equals calls rely on.
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            if (bundle.getString("sequence") != null) {
                sequence = bundle.getString("sequence");
            }
            if (bundle.getString("community") != null) {
                community = bundle.getString("community");
            }
            if (bundle.getString("building_sequence") != null) {
                building_sequence = bundle.getString("building_sequence");
            }
            if (bundle.getString("room_sequence") != null) {
                room_sequence = bundle.getString("room_sequence");
            }
            if (bundle.getString("building_name") != null) {
                building_name = bundle.getString("building_name");
            }
            if (bundle.getString("room_name") != null) {
                room_name = bundle.getString("room_name");
            }
            if (bundle.getString("door_card") != null) {
                door_card = bundle.getString("door_card");
            }

            tvCommunityName.setText(community);
            editCardNumber.setText(door_card);
            LogUtils.e("building_name" + building_name);
            LogUtils.e("room_name" + room_name);
            // The room label is set only when both names arrived, e.g. "3" and "502" give "3-502";
            // otherwise the layout's own text stays.
            if (!building_name.equals("") && !room_name.equals(""))
                tvRoomNumber.setText(building_name + "-" + room_name);
        }
        // If nothing was saved, the default "" is what gets sent as the OpenId.
        OpenId = String.valueOf(SPUtil.get(mContext, "OpenId", ""));
    }

    /**
     * 住户绑定门禁卡
     */
    private void userBind() {
        // On an allowed press flag is cleared at once, so any further press within the
        // three-second window skips the whole method, validation toasts included.
        if (isFastClick()) {
            flag = false;
            door_card = editCardNumber.getText().toString();
            // Checks run in the order community, then building and room, then card number; only
            // the first missing item is reported and nothing is sent.
            if (sequence.equals("")) {
                Toast.makeText(mContext, "请选择小区", Toast.LENGTH_SHORT).show();
            } else if (building_sequence.equals("") || room_sequence.equals("")) {
                Toast.makeText(mContext, "请选择房号", Toast.LENGTH_SHORT).show();
            } else if (door_card.equals("")) {
                Toast.makeText(mContext, "请输入门禁卡号", Toast.LENGTH_SHORT).show();
            } else {
                if (NetUtils.isConnected(mContext)) {
                    Networks.postUserBind(mContext, OpenId, sequence, building_sequence, room_sequence, door_card, new CustomStringCallBack(mContext) {
                        @Override
                        public void onSuccess(String responseBody, Call call, Response response) {
                            try {
                                JSONObject object = new JSONObject(responseBody);

                                // errno 0 records isAuthority as true and opens MainActivity;
                                // 40915, 40932 and 40805 only show toasts, the first two with the
                                // code appended; 30203 opens LoginActivity; any other value gets
                                // the generic error toast.
                                if (object.getInt("errno") == 0) {
                                    SPUtil.put(mContext, "isAuthority", true);
                                    ToastUtil.showShort(mContext, "成功绑定门禁卡！");
                                    startActivity(new Intent(mContext, MainActivity.class));
                                } else if (object.getInt("errno") == 40915) {
                                    ToastUtil.showShort(mContext, "门禁卡号不存在！" + object.getInt("errno"));
                                } else if (object.getInt("errno") == 40932) {
                                    ToastUtil.showShort(mContext, "该门禁卡号已被绑定！" + object.getInt("errno"));
                                } else if (object.getInt("errno") == 30203) {
                                    startActivity(new Intent(mContext, LoginActivity.class));
                                    ToastUtil.showShort(mContext, "您的账号已下线，请重新登录！" + object.getInt("errno"));
                                } else if (object.getInt("errno") == 40805) {
                                    ToastUtil.showShort(mContext, "您已拥有此门禁卡权限！");
                                } else {
                                    ToastUtil.showShort(mContext, "当前发生未知错误，请联系管理员啦！");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                ToastUtil.showShort(mContext, "当前发生未知错误，请联系管理员啦！");
                            }
                        }

                        // Failures are left to CustomStringCallBack's own handling.
                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            super.onError(call, response, e);
                        }
                    });
                } else {
                    ToastUtil.showShort(mContext, "请先打开网络数据！");
                }
            }
        }
    }

    /**
     * 设置点击重复点击的频率
     */
    public boolean isFastClick() {
        // Returns true when a press may proceed. A new 3000 ms timer (ticks ignored) starts only
        // while flag is true, and the caller clears flag, so taps at 0 s and 1 s give true then
        // false, and a tap at 3.5 s is allowed again.
        if (flag) {
            mCountDownTimer = new CountDownTimer(3000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    mCountDownTimer.cancel();
                    // Setting flag back reopens submission for the bind button.
                    flag = true;
                }
            };
            mCountDownTimer.start();
        }
        return flag;
    }

    @Override
    protected String getPopupMessage() {
        // Text for the base class's popup, loaded from the popup_bind_door_title string resource.
        return getResources().getString(R.string.popup_bind_door_title);
    }

    @OnClick({R.id.rl_select_community, R.id.rl_room_number, R.id.btn_bind, R.id.rl_door_card_content})
    public void onClick(View view) {
        // Read before every branch so both pickers receive the number typed so far in their
        // door_card extra.
        door_card = editCardNumber.getText().toString();
        switch (view.getId()) {
            case R.id.rl_door_card_content:
                KeyBoardUtils.closeKeybord(editCardNumber, mContext);
                break;
            case R.id.rl_select_community:
                if (NetUtils.isConnected(mContext)) {
                    // Both pickers are preceded by saving "type" as "1" through SPUtil.
                    SPUtil.put(mContext, "type", "1");
                    Intent intent = new Intent(mContext, SwitchCityActivity.class);
                    intent.putExtra("door_card", door_card);
                    startActivity(intent);
                } else {
                    ToastUtil.showShort(mContext, "请先打开网络数据！");
                }
                break;
            case R.id.rl_room_number:
                // A room can only be chosen after a community, because its sequence and name are
                // passed to BuildActivity.
                if (!sequence.equals("")) {
                    if (NetUtils.isConnected(mContext)) {
                        SPUtil.put(mContext, "type", "1");
                        Intent intent = new Intent(mContext, BuildActivity.class);
                        intent.putExtra("door_card", door_card);
                        intent.putExtra("sequence", sequence);
                        intent.putExtra("current_community", community);
                        startActivity(intent);
                    } else {
                        ToastUtil.showShort(mContext, "请先打开网络数据！");
                    }
                } else {
                    ToastUtil.showShort(mContext, "请先选择小区");
                }
                break;
            case R.id.btn_bind:
                userBind();
                break;
        }
    }
}
