/*
 * Lets a user invite another phone number to share door access to one of their homes. getData
 * loads the user's homes and keeps only those that allow inviting. The same authorizedList then
 * backs the selection popup, where tapping a row sets owner_unique and the community label. The
 * invite button reads the phone field, which the contact picker can fill through onActivityResult.
 * It checks the selection and the number, then posts the invite with the relation code chosen in
 * the radio group. A three-second timer, tracked through flag, blocks repeated invite taps.
 */
package com.eltevio.lezhu.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.CountDownTimer;
import android.provider.ContactsContract;
import android.support.annotation.NonNull;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.eltevio.lezhu.R;
import com.eltevio.lezhu.base.BaseActivity;
import com.eltevio.lezhu.entity.AuthorizedCommEntity;
import com.eltevio.lezhu.entity.BaseEntity;
import com.eltevio.lezhu.http.CustomStringCallBack;
import com.eltevio.lezhu.http.Networks;
import com.eltevio.lezhu.util.KeyBoardUtils;
import com.eltevio.lezhu.util.NetUtils;
import com.eltevio.lezhu.util.PatternUtil;
import com.eltevio.lezhu.util.PermissionsUtils;
import com.eltevio.lezhu.util.RequestUtil;
import com.eltevio.lezhu.util.SPUtil;
import com.eltevio.lezhu.util.ToastUtil;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Response;

public class AuthorizedActivity extends BaseActivity {

    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.edit_phone)
    EditText mEditPhone;
    @BindView(R.id.btn_invite)
    Button mBtnInvite;
    @BindView(R.id.tv_community)
    TextView mTvCommunity;
    @BindView(R.id.ll_contacts)
    LinearLayout mLlContacts;
    @BindView(R.id.ll_select_community)
    LinearLayout mLlSelectCommunity;
    @BindView(R.id.rb_relatives)
    RadioButton mRbRelatives;
    @BindView(R.id.rb_tenant)
    RadioButton mRbTenant;
    @BindView(R.id.rg_identity)
    RadioGroup mRgIdentity;
    @BindView(R.id.ll_authorized)
    LinearLayout mLlAuthorized;
    @BindView(R.id.tv_prompt)
    TextView mTvPrompt;
    /**
     * Filled from shared preferences in getData and sent to the server to list the user's homes.
     */
    private String OpenId = "";
    /**
     * Label of the selected home (community, building and room joined). The empty string means
     * nothing is picked yet, and the invite handler refuses to send in that case.
     */
    private String community = "";
    private ListView mLvCommunity;
    /**
     * Homes that passed the invite filter in getData. The popup adapter is built on this same list
     * instance, so a row position is also an index into it.
     */
    private List<AuthorizedCommEntity.DataBean> authorizedList = new ArrayList<>();
    private PopupWindow mPopupWindow;
    /**
     * Identifier of the selected home that is sent with the invite. Only a tap on a popup row sets
     * it.
     */
    private String owner_unique = "";
    /**
     * Shared by the invite handler and the contact helpers. getContactNumber and filterMatch
     * overwrite it as they normalise a picked number.
     */
    private String mobile = "";
    /**
     * Relation code sent with the invite: "1" for the relatives button, "2" for the tenant button.
     * "1" is sent if the radio group never fires a change.
     */
    private String relation = "1";
    private static boolean isFirst = true;

    private boolean isHave = false;
    private boolean isOwner = false;

    // 要做防止多次重复点击的功能
    private CountDownTimer mCountDownTimer;
    /**
     * True while an invite tap is allowed. The invite handler sets it to false, and the timer in
     * isFastClick sets it back to true.
     */
    private boolean flag = true;

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @Override
    protected int getLayout() {
        return R.layout.activity_authorized;
    }

    @Override
    protected void initView() {
        setToolBar(mToolbar, R.mipmap.back, "");
        mTitle.setText("门禁邀请");

        mTvPrompt.setText(Html.fromHtml("温馨提示，您邀请的用户接受邀请后," + "<font color=#FF504B>门禁钥匙立即生效，" + "请勿邀请陌生人。</font>" + "业主可删除房屋成员的门禁权限。"));

        //准备popupWindow显示的 view
        initPopupWindow();
        // Maps the checked button id to a relation code. Any other id leaves relation unchanged.
        mRgIdentity.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                if (i == mRbRelatives.getId()) {
                    relation = "1";
                } else if (i == mRbTenant.getId()) {
                    relation = "2";
                }
            }
        });

        // Tapping the background area closes the soft keyboard opened for the phone field.
        mLlAuthorized.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                KeyBoardUtils.closeKeybord(mEditPhone, mContext);
            }
        });


    }

    //创建选择小区的弹窗
    private void initPopupWindow() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.popup_authorized, null);
        // The popup is built once and reused. Being focusable and outside-touchable lets a tap
        // outside it dismiss it.
        mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        mLvCommunity = ButterKnife.findById(view, R.id.lv_community);
        Button btnCancel = ButterKnife.findById(view, R.id.btn_cancel);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);
        //设置弹窗的动画
        mPopupWindow.setAnimationStyle(R.style.popup_anim_style);
        //弹窗关闭时恢复背景透明度
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override

            public void onDismiss() {
                // Restores full window opacity after the 0.3 dim applied when the popup is shown.
                // This runs on every dismissal: row tap, cancel button or outside touch.
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });

        mLvCommunity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Reads the row straight from authorizedList because the adapter shows that list
                // in the same order. For example, community "Park", building "B1", room "101"
                // gives the label "ParkB1101".
                owner_unique = authorizedList.get(position).getOwner_unique();
                community = authorizedList.get(position).getCommunity() + authorizedList.get(position).getBuilding() + authorizedList.get(position).getRoom();
                mTvCommunity.setText(community);
                mPopupWindow.dismiss();
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPopupWindow.dismiss();
            }
        });
    }


    //初始化要展示的数据
    @Override
    protected void getData() {
        // Falls back to an empty string when no OpenId is stored. The value is read again on every
        // call.
        OpenId = String.valueOf(SPUtil.get(mContext, "OpenId", ""));
        if (NetUtils.isConnected(mContext)) {
            Networks.postUserOwners(mContext, OpenId, new CustomStringCallBack(mContext) {
                @Override
                public void onSuccess(String postUserOwners, Call call, Response response) {
                    // The response can arrive after the activity has started finishing. Returning
                    // here avoids touching its views.
                    if (mContext == null || mContext.isFinishing() || mContext.isDestroyed()) {
                        return;
                    }

                    // Bodies that are not JSON are dropped with no message.
                    if (RequestUtil.isJson(postUserOwners)) {
                        AuthorizedCommEntity entity = new Gson().fromJson(postUserOwners, AuthorizedCommEntity.class);
                        if (entity.getErrno() == 0) {
                            if (entity.getData() != null) {
                                // Matching entries are appended to authorizedList, which is not
                                // cleared here, so a second load adds its entries after the first.
                                for (int i = 0; i < entity.getData().size(); i++) {
                                /*
                                首先要判断这个小区是否可以邀请，如果是可以就看它的权限内容，否则的话就去掉
                                当邀请的权限码等于可以时，这个时候要看是否只有业主可以，如果是只有业主，就要判断它是否是业主，然后才能放在列表中。
                                如果邀请权限为不可以就不用放在列表中
                                 */
                                    if (entity.getData().get(i).getCommunity_invite().equals("1")) {
                                        // When only owners may invite, a home is kept only if its
                                        // relation is "0"; otherwise any relation is kept.
                                        // Example: community_invite "1", only_owner_invite "1",
                                        // relation "2" means the home is dropped.
                                        if (entity.getData().get(i).getOnly_owner_invite().equals("1")) {

                                            if (entity.getData().get(i).getRelation().equals("0")) {
                                                authorizedList.add(entity.getData().get(i));

                                            }
                                        } else {
                                            authorizedList.add(entity.getData().get(i));
                                        }
                                    }
                                }
                                /*
                                当authorizeList的长度为零时，就是没有可以被授权的小区
                                 */
                                if (authorizedList.size() == 0) {
                                    // Only the label text changes here. The community field stays
                                    // empty, so the invite still stops at the "select a community"
                                    // check, and the popup will not open for an empty list.
                                    if (mTvCommunity != null) {
                                        mTvCommunity.setText("暂无小区可以授权");
                                    }

                                }

                                if (mLvCommunity != null) {
                                    // Row views show the same joined community, building and room
                                    // string that a tap copies into the label.
                                    mLvCommunity.setAdapter(new CommonAdapter<AuthorizedCommEntity.DataBean>(mContext, R.layout.item_authorized, authorizedList) {
                                        @Override
                                        protected void convert(ViewHolder viewHolder, AuthorizedCommEntity.DataBean dataBean, int i) {
                                            RelativeLayout mRlCommunity = viewHolder.getView(R.id.rl_community);

                                            viewHolder.setText(R.id.tv_community, dataBean.getCommunity() + dataBean.getBuilding() + dataBean.getRoom());
                                        }
                                    });

                                }

                            }
                        } else if (entity.getErrno() == 30203) {
                            //当用户退出或被清理之后，重新登录获取openId
                            ToastUtil.showShort(mContext, "您的账号已下线，请重新登录！" + entity.getErrno());
                            // Errno 30203 opens the login screen on top of this one.
                            startActivity(new Intent(mContext, LoginActivity.class));
                        } else {
                            ToastUtil.showShort(mContext, "未知错误" + entity.getErrno());
                        }

                    }

                }
            });
        } else {
            ToastUtil.showShort(mContext, "当前刷新失败，请检查当前网络环境!");
        }
    }

    /**
     * Returns true when an invite tap may go ahead. On the first call, flag is true: a 3000 ms
     * timer starts and true is returned. The caller then sets flag to false. Calls during those 3
     * seconds return false and start no new timer.
     */
    public boolean isFastClick() {
        if (flag) {
            //第一次点击，创建一个CountDownTime，规定在3秒内不能进行重复点击事件
            mCountDownTimer = new CountDownTimer(3000, 1000) {
                //第一个参数是3秒的总时间，第二个参数是间隔1秒执行一次onTick这个方法
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    //3秒的时间到了
                    mCountDownTimer.cancel();
                    // Runs once, 3000 ms after start, and re-enables invite taps.
                    flag = true;
                }
            };
            mCountDownTimer.start();
        }
        return flag;
    }

    @OnClick({R.id.btn_invite, R.id.ll_select_community, R.id.ll_contacts, R.id.tv_invite_management, R.id.ll_authorized})
    public void onViewClicked(View view) {

        switch (view.getId()) {
            case R.id.btn_invite:

                if (isFastClick()) {
                    // Clearing flag here, before validation, means the 3-second lock applies even
                    // when one of the checks below fails.
                    flag = false;

                    mobile = mEditPhone.getText().toString();

                    // Checks run in order: home selected, number entered, number format, network.
                    // Only the first failure is shown as a toast.
                    if (!community.equals("")) {
                        if (!mobile.equals("")) {
                            if (PatternUtil.isMobile(mobile)) {
                                if (NetUtils.isConnected(mContext)) {
                                    // The invite carries the selected home's owner_unique, the
                                    // number as typed, and the current relation code.
                                    Networks.postOwnersInvite(mContext, owner_unique, mobile, relation, new CustomStringCallBack(mContext) {
                                        @Override
                                        public void onSuccess(String postOwnersInvite, Call call, Response response) {

                                            // Each known errno gets its own toast, and any other
                                            // code gets a generic one. Bodies that are not JSON
                                            // show nothing.
                                            if (RequestUtil.isJson(postOwnersInvite)) {
                                                BaseEntity entity = new Gson().fromJson(postOwnersInvite, BaseEntity.class);
                                                if (entity.getErrno() == 0) {
                                                    ToastUtil.showShort(mContext, "成功发出邀请！");
                                                    // After a successful invite the user is sent to the
                                                    // main screen.
                                                    startActivity(new Intent(mContext, MainActivity.class));
                                                } else if (entity.getErrno() == 40925) {
                                                    ToastUtil.showShort(mContext, "无法邀请自己！" + entity.getErrno());
                                                } else if (entity.getErrno() == 40926) {
                                                    ToastUtil.showShort(mContext, "该手机号码已授权！" + entity.getErrno());
                                                } else if (entity.getErrno() == 40908) {
                                                    ToastUtil.showShort(mContext, "您没有授权的权限！" + entity.getErrno());
                                                } else if (entity.getErrno() == 40937) {
                                                    ToastUtil.showShort(mContext, "您的邀请数量已达上限！" + entity.getErrno());
                                                } else if (entity.getErrno() == 40927) {
                                                    ToastUtil.showShort(mContext, "该手机号码已被邀请！" + entity.getErrno());
                                                } else if (entity.getErrno() == 30203) {
                                                    ToastUtil.showShort(mContext, "您的账号已下线，请重新登录！" + entity.getErrno());
                                                    startActivity(new Intent(mContext, LoginActivity.class));
                                                } else {
                                                    ToastUtil.showShort(mContext, "当前发生未知错误，请联系管理员啦！");
                                                }
                                            }
                                        }
                                    });
                                } else {
                                    ToastUtil.showShort(mContext, "请先打开网络数据！");
                                }

                            } else {
                                ToastUtil.showShort(mContext, "您的手机号码格式有误！");
                            }

                        } else {
                            ToastUtil.showShort(mContext, "请输入手机号码！");
                        }

                    } else {
                        ToastUtil.showShort(mContext, "请选择授权的小区！");
                    }


                }


                break;
            case R.id.ll_select_community: //选择小区点击弹出popupwindow
                // The popup opens only when at least one home passed the filter.
                if (authorizedList.size() > 0) {
                    // Anchored to the bottom of the root layout. The window is then dimmed to 0.3
                    // alpha until the dismiss listener restores it.
                    mPopupWindow.showAtLocation(mLlAuthorized, Gravity.BOTTOM, 0, 0);
                    //让背景暗下来，增强视觉聚焦度
                    WindowManager.LayoutParams lp = getWindow().getAttributes();
                    lp.alpha = 0.3f;
                    getWindow().setAttributes(lp);
                }
                break;
            case R.id.ll_contacts: //选择联系人点击事件
                // With READ_CONTACTS granted, the system contact picker opens under request code
                // 100, and onActivityResult handles its result. Without it, the user is offered
                // the permission settings page.
                if (PermissionsUtils.isPermissionOpen(mContext, Manifest.permission.READ_CONTACTS)) {
                    Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                    startActivityForResult(intent, 100);

                } else {
                    PermissionsUtils.toPermissSetting(mContext, "您还没开启读取联系人权限，是否前往权限设置页面打开权限？");
                }

                break;
            case R.id.tv_invite_management:
                // Opens the screen for managing invitations that have already been sent.
                startActivity(new Intent(mContext, AuthorizationManagementActivity.class));
                break;
        }

    }


    //返回手机号码
    private String getContactNumber(Cursor cursor) {
        // Expects the cursor to be on the picked contact's row. mobile is reset first so a contact
        // without a phone number yields an empty string.
        mobile = "";
        if (cursor.getInt(cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER)) > 0) {
            int contactId = cursor.getInt(cursor.getColumnIndex(ContactsContract.Contacts._ID));
            //因为一个联系人可以有多个手机号码
            Cursor cursorPhone = managedQuery(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=" + contactId, null, null);
            if (cursorPhone.moveToFirst()) {
                mobile = cursorPhone.getString(cursorPhone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
            }
        }

        //匹配手机号码开头带有+86
        filterMatch(mobile);

        // filterMatch has already kept only the digits in the field. For example, "+86
        // 138-0000-0000" becomes "8613800000000", and the leading "86" is removed here to give
        // "13800000000".
        if (mobile.startsWith("86")) {
            mobile = mobile.substring(2, mobile.length()).trim();
        }

        return mobile;
    }

    //过滤手机号，只保留数字。
    private void filterMatch(String mobile) {
        // Writes the result to the field this.mobile, not to the parameter. getContactNumber
        // relies on this, since it reads the field afterwards.
        Pattern pattern = Pattern.compile("[^0-9]");
        Matcher matcher = pattern.matcher(mobile);
        this.mobile = matcher.replaceAll("").trim();
    }

    /**
     * Reacts only to failed requests with code 100. Granted permissions need no action here.
     */
    private PermissionListener listener = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {

        }

        @Override
        public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
            if (requestCode == 100) {
                // 是否有不再提示并拒绝的权限。
                List<String> list = new ArrayList<>();
                list.add(Manifest.permission.READ_CONTACTS);
                // Only when READ_CONTACTS has been denied with "don't ask again" does it show the
                // library's dialog that leads to the app settings.
                if (AndPermission.hasAlwaysDeniedPermission(mContext, list)) {

                    AndPermission.defaultSettingDialog(mContext).setTitle("权限申请失败").setMessage("您拒绝了读取联系人权限，将导致无法读取到手机号码！").setPositiveButton("去设置").show();

                }
            }

        }
    };

    //申请读取联系人权限
    public void AndPermission() {
        // Requests READ_CONTACTS under code 100. Results go to listener, and the explanation
        // dialog comes from positionRationaleListener.
        AndPermission.with(this).permission(Manifest.permission.READ_CONTACTS).requestCode(100).callback(listener).rationale(positionRationaleListener).start();


    }

    //权限说明提示
    private RationaleListener positionRationaleListener = new RationaleListener() {
        @Override
        public void showRequestPermissionRationale(int i, final Rationale rationale) {

            // Confirming resumes the permission request and refusing cancels it. Either way the
            // dialog closes.
            new AlertDialog.Builder(mContext).setTitle("权限提醒").setMessage("您拒绝了读取联系人权限，将导致无法获取到手机号码！").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    rationale.resume();
                    dialogInterface.dismiss();
                }
            }).setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    rationale.cancel();
                    dialogInterface.dismiss();
                }
            }).create().show();

        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Results other than RESULT_OK, such as backing out of the picker, are ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 100:

                    try {
                        Uri contactData = data.getData();
                        // Queries the picked contact's URI. If there is no row, the user is
                        // pointed to the settings page instead of the field being filled.
                        Cursor cursor = managedQuery(contactData, null, null, null, null);
                        if (cursor.moveToFirst()) {
                            // Puts the normalised number into the phone field, where the invite
                            // handler will read it.
                            mEditPhone.setText(getContactNumber(cursor));
                        } else {
                            PermissionsUtils.toPermissSetting(mContext, "获取不到手机号码，到设置页面查看是否获取联系人权限被拒绝？");
                        }

                    } catch (Exception e) {
                        // Failures, including a null result Intent, are only printed, and the
                        // phone field keeps its previous text.
                        e.printStackTrace();
                    }

                    break;
            }
        }

    }
}
