/*
 * Screen where a resident applies for verification in a community. It shows the chosen community
 * and room, with two tabs in a ViewPager: a resident application and a face application. getData
 * copies the selection passed in the Intent into fields and a Bundle. A one-time "type" value from
 * preferences then chooses which tab opens with that Bundle, or clears both tabs' stored entries
 * when no type is set. Clicks on the community and room rows open pickers, and a bind branch
 * checks the input, posts it with the stored OpenId and handles the server's errno codes.
 */
package com.eltevio.lezhu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.eltevio.lezhu.R;
import com.eltevio.lezhu.adapter.DoorCardAdapter;
import com.eltevio.lezhu.base.BaseActivity;
import com.eltevio.lezhu.fragment.ApplyDoorCardFragment;
import com.eltevio.lezhu.fragment.BindDoorCardFragment;
import com.eltevio.lezhu.fragment.FaceApplyFragment;
import com.eltevio.lezhu.http.CustomStringCallBack;
import com.eltevio.lezhu.http.Networks;
import com.eltevio.lezhu.util.KeyBoardUtils;
import com.eltevio.lezhu.util.NetUtils;
import com.eltevio.lezhu.util.SPUtil;
import com.eltevio.lezhu.util.SPUtils;
import com.eltevio.lezhu.util.ToastUtil;
import com.eltevio.lezhu.weight.MyRelativeLayout;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class AddDoorCardActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.rl_select_community)
    RelativeLayout mRlSelectCommunity;
    @BindView(R.id.tv_room_number)
    TextView mTvRoomNumber;
    @BindView(R.id.rl_room_number)
    RelativeLayout mRlRoomNumber;
    @BindView(R.id.edit_card_number)
    EditText mEditCardNumber;
    @BindView(R.id.rl_add_door_card)
    MyRelativeLayout rlAddDoorCard;
    @BindView(R.id.tv_community_name)
    TextView mTvCommunityName;
    @BindView(R.id.tl_card)
    TabLayout tlCard;
    @BindView(R.id.vp_card)
    ViewPager vpCard;
    private static boolean isFirst = true;
    /**
     * Community name from the Intent, shown in mTvCommunityName and passed to both the fragments
     * and BuildActivity.
     */
    private String community = "";
    /**
     * Community identifier; while it is "" the bind branch stops and asks the user to pick a
     * community.
     */
    private String sequence = "";
    // 楼栋编号
    private String building_sequence = "";
    // 房间编号
    private String room_sequence = "";
    //楼栋名称
    private String building_name = "";
    //房间名称
    private String room_name = "";
    //真实姓名
    private String user_name = "";
    //身份证
    private String id_card = "";
    //户门卡
    private String door_card = "";
    //门禁卡号
    private String card_no = "";
    /**
     * Read from preferences in getData and sent as the first value of the bind request.
     */
    private String OpenId = "";
    /**
     * Read and then removed from preferences in getData: "0" opens the first tab, "1" the second,
     * and any other value resets both tabs.
     */
    private String type = "";
    private String age_group_title = "";
    private String age_group_value = "";

    //设置一个判断 本次点击事件 是否结束
    private boolean flag = true;
    //设置点击间隔时间
    private CountDownTimer mCountDownTimer;
    private ApplyDoorCardFragment applyDoorCardFragment;
    private BindDoorCardFragment bindDoorCardFragment;
    private FaceApplyFragment faceApplyFragment;
    /**
     * Page order matters: index 0 is the resident application and index 1 the face application,
     * and initTab sets the tab titles in this same order.
     */
    private List<Fragment> fragments = new ArrayList<>();

    @Override
    protected int getLayout() {
        return R.layout.acitivity_add_door_card;
    }

    @Override
    protected void initView() {
        setToolBar(mToolbar, R.mipmap.back, "");
        mTitle.setText("认证申请");
        // Creates the fragments that getData later gives arguments to, so this must run before
        // getData or the setArguments calls there hit null fields.
        initTab();
    }

    @Override
    protected void getData() {
        OpenId = String.valueOf(SPUtil.get(mContext, "OpenId", ""));
        Intent intent = getIntent();
        // Each extra is copied only when present, so every field otherwise keeps its "" default;
        // the later equals("") checks rely on these fields never being null.
        if (intent.getStringExtra("current_community") != null) {
            community = intent.getStringExtra("current_community");
            mTvCommunityName.setText(community);
        }
        if (intent.getStringExtra("sequence") != null) {
            sequence = intent.getStringExtra("sequence");
        }
        if (intent.getStringExtra("building_sequence") != null) {
            building_sequence = intent.getStringExtra("building_sequence");
        }
        if (intent.getStringExtra("room_sequence") != null) {
            room_sequence = intent.getStringExtra("room_sequence");
        }
        if (intent.getStringExtra("building_name") != null) {
            building_name = intent.getStringExtra("building_name");
        }
        if (intent.getStringExtra("room_name") != null) {
            room_name = intent.getStringExtra("room_name");
        }
        if (intent.getStringExtra("user_name") != null) {
            user_name = intent.getStringExtra("user_name");
        }
        if (intent.getStringExtra("id_card") != null) {
            id_card = intent.getStringExtra("id_card");
        }
        if (intent.getStringExtra("door_card") != null) {
            door_card = intent.getStringExtra("door_card");
        }
        if (intent.getStringExtra("age_group_title") != null) {
            age_group_title = intent.getStringExtra("age_group_title");
        }
        if (intent.getStringExtra("age_group_value") != null) {
            age_group_value = intent.getStringExtra("age_group_value");
        }
        // Example: building "3" and room "201" display as "3-201"; if either is "" the room row
        // keeps the text from the layout.
        if (!building_name.equals("") && !room_name.equals("")) {
            mTvRoomNumber.setText(building_name + "-" + room_name);
        }
        // Reading and then removing the key means a type applies to one getData call only; the
        // next launch falls into the reset branch unless something stores the key again.
        type = String.valueOf(SPUtil.get(mContext, "type", ""));
        SPUtil.remove(mContext, "type");
        // Carries the Intent selection plus the user_photo bytes; only the fragment chosen below
        // receives this bundle.
        Bundle bundle = new Bundle();
        bundle.putString("sequence", sequence);
        bundle.putString("community", community);
        bundle.putString("building_sequence", building_sequence);
        bundle.putString("room_sequence", room_sequence);
        bundle.putString("building_name", building_name);
        bundle.putString("room_name", room_name);
        bundle.putString("user_name", user_name);
        bundle.putString("id_card", id_card);
        bundle.putString("door_card", door_card);
        bundle.putString("age_group_title", age_group_title);
        bundle.putString("age_group_value", age_group_value);
        bundle.putByteArray("user_photo", getIntent().getByteArrayExtra("user_photo"));
        if (type.equals("0")) {
            vpCard.setCurrentItem(0);
            applyDoorCardFragment.setArguments(bundle);
        } else if (type.equals("1")) {
            vpCard.setCurrentItem(1);
            faceApplyFragment.setArguments(bundle);
        } else {
            // With no type, entries stored under each fragment's class simple name are removed, so
            // neither tab finds data under those keys.
            SPUtils.remove(mContext, ApplyDoorCardFragment.class.getSimpleName());
            SPUtils.remove(mContext, FaceApplyFragment.class.getSimpleName());
        }
        // Any touch dispatched through the root layout hides the keyboard of the card-number
        // field.
        rlAddDoorCard.setOnDispatchListener(() -> KeyBoardUtils.closeKeybord(mEditCardNumber, mContext));
    }

    /**
     * Builds the two-page pager and links the tab strip to it. setupWithViewPager replaces the
     * tabs added by hand with tabs built from the adapter, which is why the titles are set again
     * on indices 0 and 1 afterwards.
     */
    private void initTab() {
        applyDoorCardFragment = new ApplyDoorCardFragment();
        bindDoorCardFragment = new BindDoorCardFragment();
        faceApplyFragment = new FaceApplyFragment();
        fragments.add(applyDoorCardFragment);
        fragments.add(faceApplyFragment);
        DoorCardAdapter adapter = new DoorCardAdapter(getSupportFragmentManager(), fragments);
        vpCard.setAdapter(adapter);
        tlCard.addTab(tlCard.newTab().setText("住户认证申请"));
        tlCard.addTab(tlCard.newTab().setText("人脸认证申请"));
        // The first color is for unselected tabs and the second for the selected tab.
        tlCard.setTabTextColors(ContextCompat.getColor(mContext, R.color.textColor), ContextCompat.getColor(mContext, R.color.colorPrimary));
        tlCard.setupWithViewPager(vpCard);
        tlCard.getTabAt(0).setText("住户认证申请");
        tlCard.getTabAt(1).setText("人脸认证申请");
    }

    /**
     * Returns true when a new bind attempt may go ahead. While flag is true it starts a 3-second
     * timer whose onFinish sets flag back to true; the caller then sets flag to false, so later
     * calls return false until the timer ends. Example: taps at 0 s and 1 s give true then false,
     * and a tap at 3.5 s gives true again.
     */
    public boolean isFastClick() {
        if (flag) {
            // 3000 ms in total with 1000 ms ticks; only onFinish does any work.
            mCountDownTimer = new CountDownTimer(3 * 1000, 1000) {
                @Override
                public void onTick(long l) {
                }

                @Override
                public void onFinish() {
                    mCountDownTimer.cancel();
                    flag = true;
                }
            };
            mCountDownTimer.start();
        }
        return flag;
    }

    @OnClick({R.id.rl_add_door_card, R.id.rl_select_community, R.id.rl_room_number})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_bind:
                if (isFastClick()) {
                    // Cleared before validation, so an early return on empty input still keeps the
                    // 3-second lock until the timer resets it.
                    flag = false;
                    card_no = mEditCardNumber.getText().toString();
                    // Checks run in order (community, then room, then card number), and the first
                    // empty one shows its toast and ends the click.
                    if (sequence.equals("")) {
                        Toast.makeText(mContext, "请选择小区", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (building_sequence.equals("") || room_sequence.equals("")) {
                        Toast.makeText(mContext, "请选择房号", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (card_no.equals("")) {
                        Toast.makeText(mContext, "请输入门禁卡号", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (NetUtils.isConnected(mContext)) {
                        // Posts OpenId, community, building, room and card number, and the
                        // callback parses the raw response text as JSON.
                        Networks.postUserBind(mContext, OpenId, sequence, building_sequence, room_sequence, card_no, new CustomStringCallBack(mContext) {
                            @Override
                            public void onSuccess(String s, Call call, Response response) {
                                try {
                                    JSONObject jsonObject = new JSONObject(s);
                                    // errno 0 means success: the authority flag is saved,
                                    // MainActivity is opened and this screen closes. Each other
                                    // listed errno shows its own message, 30203 also opens
                                    // LoginActivity, and any unlisted code gets a generic message.
                                    if (jsonObject.getInt("errno") == 0) {
                                        SPUtil.put(mContext, "isAuthority", true);
                                        ToastUtil.showShort(mContext, "成功绑定门禁卡！");
                                        startActivity(new Intent(mContext, MainActivity.class));
                                        finish();
                                    } else if (jsonObject.getInt("errno") == 40915) {
                                        ToastUtil.showShort(mContext, "门禁卡号不存在！" + jsonObject.getInt("errno"));
                                    } else if (jsonObject.getInt("errno") == 40932) {
                                        ToastUtil.showShort(mContext, "该门禁卡号已被绑定！" + jsonObject.getInt("errno"));
                                    } else if (jsonObject.getInt("errno") == 30203) {
                                        startActivity(new Intent(mContext, LoginActivity.class));
                                        ToastUtil.showShort(mContext, "您的账号已下线，请重新登录！" + jsonObject.getInt("errno"));
                                    } else if (jsonObject.getInt("errno") == 40805) {
                                        ToastUtil.showShort(mContext, "您已拥有此门禁卡权限！");
                                    } else {
                                        ToastUtil.showShort(mContext, "当前发生未知错误，请联系管理员啦！");
                                    }
                                } catch (JSONException e) {
                                    // Invalid JSON or a missing errno is only logged, so the user
                                    // sees no message in that case.
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onError(Call call, Response response, Exception e) {
                                // Leaves network and HTTP errors to CustomStringCallBack's own
                                // handling.
                                super.onError(call, response, e);
                            }
                        });
                    } else {
                        ToastUtil.showShort(mContext, "请先打开网络数据！");
                    }
                }
                break;
            case R.id.rl_add_door_card:
                //失去焦点，隐藏软件盘
                KeyBoardUtils.closeKeybord(mEditCardNumber, mContext);
                break;
            case R.id.rl_room_number:
                if (NetUtils.isConnected(mContext)) {
                    // Opens the building and room picker and passes it the current community id
                    // and name.
                    Intent i = new Intent(mContext, BuildActivity.class);
                    i.putExtra("sequence", sequence);
                    i.putExtra("current_community", community);
                    startActivity(i);
                } else {
                    ToastUtil.showShort(mContext, "请先打开网络数据！");
                }
                break;
            case R.id.rl_select_community:
                if (NetUtils.isConnected(mContext)) {
                    // Stores type "1" before opening SwitchCityActivity; a later getData that
                    // reads this value opens the second tab with the selection from the Intent.
                    SPUtil.put(mContext, "type", "1");
                    startActivity(new Intent(mContext, SwitchCityActivity.class));
                } else {
                    ToastUtil.showShort(mContext, "请先打开网络数据！");
                }
                break;
        }
    }
}
