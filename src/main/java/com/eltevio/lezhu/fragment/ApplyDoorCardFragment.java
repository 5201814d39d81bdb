/*
 * Form where the user picks a community, room, relation, sex and age group, types a name, and
 * submits an owner application through Networks.postApplyOwner. Picking a community, room or age
 * group opens another activity, so onClick first saves every form field as one JSON string in
 * SPUtils under this class's simple name. getData later restores those fields with readChace, lets
 * non-empty fragment arguments override them, then syncs the radio buttons. The radio group
 * listeners keep relation and sex in step with the screen, and applyOwner validates the fields
 * before posting. A shared flag and a 3-second CountDownTimer in isFastClick block repeat submits,
 * and the server's errno and app_status choose between a toast, a popup or opening
 * CardManagementActivity.
 */
package com.eltevio.lezhu.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.eltevio.lezhu.R;
import com.eltevio.lezhu.activity.BuildActivity;
import com.eltevio.lezhu.activity.CardManagementActivity;
import com.eltevio.lezhu.activity.SelectAgeGroupActivity;
import com.eltevio.lezhu.activity.SwitchCityActivity;
import com.eltevio.lezhu.base.BaseFragment;
import com.eltevio.lezhu.entity.ApplyOwnerEntity;
import com.eltevio.lezhu.http.CustomStringCallBack;
import com.eltevio.lezhu.http.Networks;
import com.eltevio.lezhu.util.GsonUtil;
import com.eltevio.lezhu.util.KeyBoardUtils;
import com.eltevio.lezhu.util.LogUtils;
import com.eltevio.lezhu.util.NetUtils;
import com.eltevio.lezhu.util.RequestUtil;
import com.eltevio.lezhu.util.SPUtil;
import com.eltevio.lezhu.util.SPUtils;
import com.eltevio.lezhu.util.StringUtil;
import com.eltevio.lezhu.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class ApplyDoorCardFragment extends BaseFragment {

    @BindView(R.id.iv_community)
    ImageView ivCommunity;
    @BindView(R.id.tv_community_name)
    TextView tvCommunityName;
    @BindView(R.id.iv_build)
    ImageView ivBuild;
    @BindView(R.id.tv_room_number)
    TextView tvRoomNumber;
    @BindView(R.id.edit_name)
    EditText editName;
    @BindView(R.id.rb_owner)
    RadioButton rbOwner;
    @BindView(R.id.rb_relatives)
    RadioButton rbRelatives;
    @BindView(R.id.rg_identity)
    RadioGroup rgIdentity;
    @BindView(R.id.tv_prompt)
    TextView mTvPrompt;
    private boolean isCloseKeybord;//判断是否可以收起键盘
    private PopupWindow mPopupWindow;
    @BindView(R.id.rb_sex0)
    RadioButton sex0;
    @BindView(R.id.rb_sex1)
    RadioButton sex1;
    @BindView(R.id.rg_sex)
    RadioGroup rgSex;
    @BindView(R.id.age_group)
    TextView ageGroup;

    /**
     * Every assignment to these form strings in this class skips null values, so they stay
     * non-null and the equals("") checks in applyOwner and onClick cannot throw.
     */
    private String sequence = "";//小区号
    private String community = "";//小区名称
    private String building_sequence = "";//楼栋号
    private String room_sequence = "";//房间号
    private String building_name = "";//楼栋名称
    private String room_name = "";//房间名称
    private String user_name = "";//用户名称
    private String OpenId = "";//OpenId
    private String relation = "";//住房关系
    private String age_group_title = "";//年龄段
    /**
     * A cached "-1" is rejected in readChace, but an argument value is taken as given; the value
     * is sent to the server unchecked and may be empty.
     */
    private String age_group_value = "";
    private String sex = "";//0--男 1--女

    private CountDownTimer mCountDownTimer;//防重复点击
    /**
     * True means a submit may proceed; applyOwner clears it and the timer started in isFastClick
     * sets it back after 3000 ms.
     */
    private boolean flag = true;

    /**
     * Serializes the twelve form fields into one JSON object stored under this class's simple
     * name, so the values outlive the trip to a picker activity; onClick calls this before each
     * picker launch and readChace consumes the entry.
     */
    private void saveChace(){
        Map<String, String> map = new HashMap<>();
        map.put("sequence",sequence);
        map.put("community",community);
        map.put("building_sequence",building_sequence);
        map.put("room_sequence",room_sequence);
        map.put("building_name",building_name);
        map.put("room_name",room_name);
        map.put("user_name",user_name);
        map.put("OpenId",OpenId);
        map.put("age_group_title",age_group_title);
        map.put("age_group_value",age_group_value);
        map.put("sex",sex);
        map.put("relation",relation);
        String json = GsonUtil.mapToStr2(map);
        SPUtils.putString(mContext,getClass().getSimpleName(), json);
    }

    /**
     * Restores the fields written by saveChace one key at a time; a field whose key is absent
     * keeps its current value.
     */
    private void readChace(){
        String json = SPUtils.getString(mContext,getClass().getSimpleName());
        LogUtils.e("=================json>>"+json);
        // The entry is cleared right after reading, so the cache is used once: a later call finds
        // an empty string and returns early instead of reapplying old form data.
        SPUtils.putString(mContext,getClass().getSimpleName(), "");
        if (StringUtil.isNullOrEmptyTrim(json)){
            return;
        }
        Map<String, String> map = GsonUtil.jsonToMap(json);
        // If the parser yields no map, the restore ends with every field unchanged.
        if (map == null){
            return;
        }
        if (map.get("sequence")!=null){
            sequence = map.get("sequence");
        }
        if (map.get("community")!=null){
            community = map.get("community");
        }
        if (map.get("building_sequence")!=null){
            building_sequence = map.get("building_sequence");
        }
        if (map.get("room_sequence")!=null){
            room_sequence = map.get("room_sequence");
        }
        if (map.get("building_name")!=null){
            building_name = map.get("building_name");
        }
        if (map.get("room_name")!=null){
            room_name = map.get("room_name");
        }
        if (map.get("user_name")!=null){
            user_name = map.get("user_name");
        }
        if (map.get("OpenId")!=null){
            OpenId = map.get("OpenId");
        }
        if (map.get("age_group_title")!=null){
            age_group_title = map.get("age_group_title");
        }
        if (map.get("age_group_value")!=null){
            // A cached value of "-1" is skipped, leaving age_group_value as it was.
            if (!StringUtil.equalsIgnoreCases(map.get("age_group_value"), "-1")){
                age_group_value = map.get("age_group_value");
            }
        }
        // sex and relation are taken from the cache only when they pass the same "0"/"1" check
        // that applyOwner uses; otherwise the current value stays.
        if (StringUtil.equalsIgnoreCases(map.get("sex"), "0", "1")){
            sex = map.get("sex");
        }
        if (StringUtil.equalsIgnoreCases(map.get("relation"), "0", "1")){
            relation = map.get("relation");
        }


    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_apply_door_card;
    }

    /**
     * Wires both radio groups so relation and sex follow the user's choice; the setChecked calls
     * at the end of getData can also fire these listeners.
     */
    @Override
    protected void initView() {
        rgIdentity.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // rbOwner maps to "0" and rbRelatives to "1"; any other id leaves relation
                // unchanged.
                if (checkedId == rbOwner.getId()) {
                    relation = "0";
                } else if (checkedId == rbRelatives.getId()) {
                    relation = "1";
                }
            }
        });

        rgSex.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // 遍历RadioGroup的子RadioButton，取被选中项的tag作为性别值
                for (int i = 0; i < group.getChildCount(); i++) {
                    // Every child is cast to RadioButton, and the checked one must carry a tag
                    // whose text becomes sex; applyOwner later accepts only "0" or "1".
                    RadioButton rd = (RadioButton) group.getChildAt(i);
                    if (rd.isChecked()) {
                        sex = rd.getTag().toString();
                        break;
                    }

                }
                LogUtils.e("================sex>>" + sex);

            }
        });

    }

    /**
     * Order matters: readChace runs first, then non-empty arguments override restored values, then
     * OpenId is reloaded from SPUtil, and the radio buttons are set last so they match the final
     * relation and sex. For example, a cached room_name "302" is replaced by an argument room_name
     * "401" but kept when the argument is blank.
     */
    @Override
    protected void getData() {
        // The font tag colors the middle clause red; Html.fromHtml turns the markup into styled
        // text.
        mTvPrompt.setText(Html.fromHtml("温馨提示，向物业申请手机开门权限，<font color=#FF504B>待物业审核通过,</font>手机即可开门。"));
        Bundle bundle = getArguments();
        readChace();

        // The labels below are filled only inside this block, so with no arguments the restored
        // fields are kept but not shown.
        if (bundle != null) {
            if (!StringUtil.isNullOrEmptyTrim(bundle.getString("sequence"))) {
                sequence = bundle.getString("sequence");
            }
            if (!StringUtil.isNullOrEmptyTrim(bundle.getString("community"))) {
                community = bundle.getString("community");
            }
            if (!StringUtil.isNullOrEmptyTrim(bundle.getString("building_sequence"))) {
                building_sequence = bundle.getString("building_sequence");
            }
            if (!StringUtil.isNullOrEmptyTrim(bundle.getString("room_sequence"))) {
                room_sequence = bundle.getString("room_sequence");
            }
            if (!StringUtil.isNullOrEmptyTrim(bundle.getString("building_name"))) {
                building_name = bundle.getString("building_name");
            }
            if (!StringUtil.isNullOrEmptyTrim(bundle.getString("room_name"))) {
                room_name = bundle.getString("room_name");
            }
            if (!StringUtil.isNullOrEmptyTrim(bundle.getString("user_name"))) {
                user_name = bundle.getString("user_name");
            }
            if (!StringUtil.isNullOrEmptyTrim(bundle.getString("age_group_title"))) {
                age_group_title = bundle.getString("age_group_title");
            }
            if (!StringUtil.isNullOrEmptyTrim(bundle.getString("age_group_value"))) {
                age_group_value = bundle.getString("age_group_value");
            }

            // The room label needs both names; building "3" and room "302" display as "3-302".
            if (!StringUtil.isNullOrEmptyTrim(building_name) && !StringUtil.isNullOrEmptyTrim(room_name)) {
                tvRoomNumber.setText(building_name + "-" + room_name);
            }

            if (!StringUtil.isNullOrEmptyTrim(user_name)) {
                editName.setText(user_name);
            }
            if (!StringUtil.isNullOrEmptyTrim(community)) {
                tvCommunityName.setText(community);
            }
            if (!StringUtil.isNullOrEmptyTrim(age_group_title)) {
                ageGroup.setText(age_group_title);
            }
        }
        // OpenId is taken from SPUtil here, replacing any cached value; String.valueOf turns the
        // stored object into text.
        OpenId = String.valueOf(SPUtil.get(mContext, "OpenId", ""));
        // Both buttons of each group are set explicitly, so a value other than "0" or "1" leaves
        // both unchecked.
        rbOwner.setChecked(StringUtil.equals(relation, "0"));
        rbRelatives.setChecked(StringUtil.equals(relation, "1"));
        sex0.setChecked(StringUtil.equals(sex,"0"));
        sex1.setChecked(StringUtil.equals(sex,"1"));
    }

    /**
     * 申请成为业主
     */
    private void applyOwner() {
        // isFastClick returns true only when no submit has started within the last 3 seconds;
        // clearing flag right away blocks the next tap even when validation below fails.
        if (isFastClick()) {
            flag = false;
            // The name is re-read from the field at submit time, so edits made after a restore are
            // what gets sent.
            user_name = editName.getText().toString().trim();

            // Checks run in form order and stop at the first missing value with a single toast:
            // community, room, relation, name, sex; the age group is not checked.
            if (sequence.equals("")) {
                Toast.makeText(mContext, "请选择小区", Toast.LENGTH_SHORT).show();
            } else if (building_sequence.equals("") || room_sequence.equals("")) {
                Toast.makeText(mContext, "请选择房号", Toast.LENGTH_SHORT).show();
            } else if (!StringUtil.equalsIgnoreCases(relation,"0","1")) {
                Toast.makeText(mContext, "请选择住房关系", Toast.LENGTH_SHORT).show();
            } else if (user_name.equals("")) {
                Toast.makeText(mContext, "请输入姓名", Toast.LENGTH_SHORT).show();
            } else if (!StringUtil.equalsIgnoreCases(sex,"0","1")) {
                Toast.makeText(mContext, "请选择性别", Toast.LENGTH_SHORT).show();
            } else {

                // Without a connection nothing is sent, and flag still stays false until the timer
                // finishes.
                if (NetUtils.isConnected(mContext)) {
                     Networks.postApplyOwner(mContext, OpenId, sequence, building_sequence, room_sequence, relation, user_name,sex,age_group_value, new CustomStringCallBack(mContext) {
                        @Override
                        public void onSuccess(String json, Call call, Response response) {
                            // A body that is not JSON is dropped with no message.
                            if (RequestUtil.isJson(json)) {
                                ApplyOwnerEntity entity = new Gson().fromJson(json, ApplyOwnerEntity.class);

                                // errno 0 means the application was accepted and app_status picks
                                // the next step; every other listed errno gets its own fixed
                                // toast, and any unlisted code reaches the generic final message.
                                if (entity.getErrno() == 0) {
                                    // Status 0 stores a non-empty unique in SPUtil before the
                                    // popup, so a later status-1 answer finds it and shows the
                                    // popup instead of opening card management.
                                    if (entity.getData().getApp_status() == 0) {
                                        if (!TextUtils.isEmpty(entity.getData().getUnique())) {
                                            SPUtil.put(mContext, "unique", entity.getData().getUnique());
                                        }
                                        //弹出对话框
                                        showPopupWindow();
                                    } else if (entity.getData().getApp_status() == 1) {
                                        // Status 1 opens CardManagementActivity only when no
                                        // unique has been stored yet.
                                        if (TextUtils.isEmpty(String.valueOf(SPUtil.get(mContext, "unique", "")))) {
                                            startActivity(new Intent(mContext, CardManagementActivity.class));
                                        } else {
                                            showPopupWindow();
                                        }
                                    }
                                } else if (entity.getErrno() == 40942) {
                                    ToastUtil.showShort(mContext, "请不要重复申请");
                                } else if (entity.getErrno() == 40949) {
                                    ToastUtil.showShort(mContext, "你的申请被拒绝了");
                                } else if (entity.getErrno() == 40904) {
                                    ToastUtil.showShort(mContext, "已存在业主");
                                } else if (entity.getErrno() == 40253) {
                                    ToastUtil.showShort(mContext, "该建筑物没有绑定到设备组");
                                } else if (entity.getErrno() == 80229) {
                                    ToastUtil.showShort(mContext, "设备组尚未绑定该建筑物");
                                } else if (entity.getErrno() == 40254) {
                                    ToastUtil.showShort(mContext, "申请失败");
                                } else if (entity.getErrno() == 40255) {
                                    ToastUtil.showShort(mContext, "唯一标示无效");
                                } else if (entity.getErrno() == 40943) {
                                    ToastUtil.showShort(mContext, "应用程序信息不存在");
                                } else if (entity.getErrno() == 40944) {
                                    ToastUtil.showShort(mContext, "唯一标示不能为空");
                                } else if (entity.getErrno() == 40945) {
                                    ToastUtil.showShort(mContext, "请先将申请状态更改为拒绝，然后删除");
                                } else if (entity.getErrno() == 40946) {
                                    ToastUtil.showShort(mContext, "添加到应用程序失败");
                                } else if (entity.getErrno() == 85009) {
                                    ToastUtil.showShort(mContext, "该设备组尚未绑定建筑物");
                                } else if (entity.getErrno() == 40947) {
                                    ToastUtil.showShort(mContext, "您已经是该房间的住户");
                                } else {
                                    ToastUtil.showShort(mContext, "当前发生未知错误，请联系管理员啦！");
                                }
                            }
                        }
                    });

                } else {
                    ToastUtil.showShort(mContext, "请先打开网络数据！");
                }

            }
        }
    }


    /**
     * The name is captured before the switch so saveChace stores what was typed. Each picker
     * branch writes "type" = "0" to SPUtil and saves the form before startActivity, so the cache
     * exists when getData later restores it.
     */
    @OnClick({R.id.rl_select_community, R.id.rl_room_number, R.id.btn_bind, R.id.rl_door_card_content, R.id.age_group_layout})
    public void onClick(View view) {
        user_name = editName.getText().toString().trim();
        switch (view.getId()) {
            case R.id.rl_select_community://选择小区
                if (NetUtils.isConnected(mContext)) {
                    SPUtil.put(mContext, "type", "0");
                    saveChace();
                    startActivity(new Intent(mContext, SwitchCityActivity.class).putExtra("user_name", user_name));
                } else {
                    ToastUtil.showShort(mContext, "请先打开网络数据！");
                }

                break;
            case R.id.rl_room_number://选择房号
                // The room picker needs a community first because it passes sequence and the
                // community name to BuildActivity.
                if (!sequence.equals("")) {
                    if (NetUtils.isConnected(mContext)) {
                        SPUtil.put(mContext, "type", "0");
                        saveChace();
                        startActivity(new Intent(mContext, BuildActivity.class).putExtra("user_name", user_name).putExtra("sequence", sequence).putExtra("current_community", community));
                    } else {
                        ToastUtil.showShort(mContext, "请先打开网络数据！");
                    }

                } else {
                    ToastUtil.showShort(mContext, "请先选择小区");
                }
                break;
            case R.id.btn_bind://绑定
                applyOwner();
                break;
            case R.id.rl_door_card_content:
                // Tapping the content area hides the keyboard for the name field.
                KeyBoardUtils.closeKeybord(editName, mContext);
                break;
            case R.id.age_group_layout:
                SPUtil.put(mContext, "type", "0");
                saveChace();
                // Unlike the other two pickers this branch has no network check; it passes
                // selectedIndex -1 to the age group picker.
                startActivity(new Intent(mContext, SelectAgeGroupActivity.class).putExtra("selectedIndex", -1));
                break;
        }
    }

    /**
     * 防重复点击
     */
    public boolean isFastClick() {
        // When flag is true a new 3000 ms timer (its 1000 ms ticks do nothing) starts and true is
        // returned; while flag is false no timer starts and false is returned. The method never
        // clears flag itself, so the caller must, as applyOwner does: a tap at 0 s passes, one at
        // 1 s is refused, and one after 3 s passes again.
        if (flag) {
            mCountDownTimer = new CountDownTimer(3000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    // onFinish sets flag back so the next tap is accepted.
                    mCountDownTimer.cancel();
                    flag = true;
                }
            };
            mCountDownTimer.start();

        }
        return flag;
    }

    /**
     * 设置弹对话框的问题
     */
    @Override
    protected String getPopupMessage() {
        // Supplies the popup_apply_door_title string resource for the base fragment's popup text
        // hook.
        return getResources().getString(R.string.popup_apply_door_title);
    }

}
