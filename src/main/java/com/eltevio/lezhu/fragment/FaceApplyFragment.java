/*
 * Lets a user apply for a face-recognition card: pick a community and room, enter a name, an ID
 * card number, an age group, a sex and a relation to the home, take a face photo, and submit it
 * all through Networks.applyFace. The form fields are saved as one JSON string in SPUtils under
 * the class's simple name before each other screen is launched. getData restores them once, then
 * lets fragment arguments override them. Photos come from PutHeaderPictureActivity or from the
 * album followed by a crop, and each must pass FaceDetetionHelper in showPhoto before it is shown.
 * applyOwner checks the form, guarded by the flag/timer pair in isFastClick, and routes the
 * server's errno to a toast or a next screen.
 */
package com.eltevio.lezhu.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.ContentUris;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.jiaos.facedetection.FaceDetetionHelper;
import com.eltevio.lezhu.R;
import com.eltevio.lezhu.activity.BuildActivity;
import com.eltevio.lezhu.activity.CardManagementActivity;
import com.eltevio.lezhu.activity.LoginActivity;
import com.eltevio.lezhu.activity.PutHeaderPictureActivity;
import com.eltevio.lezhu.activity.SelectAgeGroupActivity;
import com.eltevio.lezhu.activity.SwitchCityActivity;
import com.eltevio.lezhu.base.BaseFragment;
import com.eltevio.lezhu.entity.ApplyOwnerEntity;
import com.eltevio.lezhu.http.CustomStringCallBack;
import com.eltevio.lezhu.http.Networks;
import com.eltevio.lezhu.util.FastClickUtil;
import com.eltevio.lezhu.util.FileUtil;
import com.eltevio.lezhu.util.GsonUtil;
import com.eltevio.lezhu.util.LogUtils;
import com.eltevio.lezhu.util.NetUtils;
import com.eltevio.lezhu.util.RequestUtil;
import com.eltevio.lezhu.util.SPUtil;
import com.eltevio.lezhu.util.SPUtils;
import com.eltevio.lezhu.util.StringUtil;
import com.eltevio.lezhu.util.ToastUtil;
import com.eltevio.lezhu.weight.FaceDialog;
import com.eltevio.lezhu.weight.LoadView;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 人脸办卡界面
 */
public class FaceApplyFragment extends BaseFragment {
    @BindView(R.id.iv_select_photo)
    ImageView ivSelectPhoto;
    @BindView(R.id.tv_community_name)
    TextView tvCommunityName;
    @BindView(R.id.edit_name)
    EditText editName;
    @BindView(R.id.edit_idcard)
    EditText idCard;
    @BindView(R.id.tv_room_number)
    TextView tvRoomNumber;
    @BindView(R.id.age_group)
    TextView ageGroup;
    @BindView(R.id.rb_sex0)
    RadioButton sex0;
    @BindView(R.id.rb_sex1)
    RadioButton sex1;
    @BindView(R.id.rb_owner)
    RadioButton rbOwner;
    @BindView(R.id.rb_relatives)
    RadioButton rbRelatives;

    @BindView(R.id.iv_show_photo)
    ImageView ivShowPhoto;
    @BindView(R.id.rg_sex)
    RadioGroup rgSex;
    @BindView(R.id.rg_identity)
    RadioGroup rgIdentity;
    @BindView(R.id.iv_load)
    LoadView mLoadView;

    /**
     * Photo file to upload. It is null until a camera result or resizeImage sets it. It can point
     * to a file that does not exist yet (a pending crop) or that was deleted, so every user checks
     * exists().
     */
    private File faceImg;
    /**
     * Where camera bytes are written and the value sent as "user_photo" to other screens. getData
     * gives it a timestamped default in the external cache dir, which the cache or arguments may
     * replace.
     */
    private String faceImgPath;
    /**
     * Server ids (sequence, building_sequence, room_sequence) and display names for the chosen
     * community, building and room. An empty string means "not chosen", which applyOwner and the
     * photo button test with equals("").
     */
    private String sequence = "";
    private String community = "";
    private String building_sequence = "";
    private String room_sequence = "";
    private String building_name = "";
    private String room_name = "";
    private String user_name = "";
    private String id_card = "";
    private String OpenId = "";
    private String age_group_title = "";
    private String age_group_value = "";
    /**
     * "0" or "1" from rgSex. Any other value, including the initial "", fails validation in
     * applyOwner.
     */
    private String sex = "";

    /**
     * "0" for the owner radio or "1" for the relative radio, set by rgIdentity. It must be one of
     * these for applyOwner to submit.
     */
    private String relation = "";
    private boolean isCloseKeybord;

    /**
     * Snapshots every form field into a string map and stores it as JSON, keyed by the class's
     * simple name. It is called before each screen this fragment launches, so readChace can
     * rebuild the form when getData runs again.
     */
    private void saveChace() {
        Map<String, String> map = new HashMap<>();
        map.put("sequence", sequence);
        map.put("community", community);
        map.put("building_sequence", building_sequence);
        map.put("room_sequence", room_sequence);
        map.put("building_name", building_name);
        map.put("room_name", room_name);
        map.put("user_name", user_name);
        map.put("id_card", id_card);
        map.put("user_photo", faceImgPath);
        map.put("OpenId", OpenId);
        map.put("age_group_title", age_group_title);
        map.put("age_group_value", age_group_value);
        map.put("sex", sex);
        map.put("relation", relation);
        SPUtils.putString(mContext, getClass().getSimpleName(), GsonUtil.mapToStr2(map));
    }

    /**
     * Restores the fields written by saveChace. A key is only copied when present, so missing
     * entries keep the current defaults.
     */
    private void readChace() {
        String jsonStr = SPUtils.getString(mContext, this.getClass().getSimpleName());
        LogUtils.e("=================json>>" + jsonStr);
        if (StringUtil.isNullOrEmptyTrim(jsonStr)) {
            return;
        }
        // The stored JSON is wiped before parsing, so a snapshot is read at most once; a second
        // getData without a new saveChace restores nothing.
        SPUtils.putString(mContext, getClass().getSimpleName(), "");
        Map map = GsonUtil.jsonToMap(jsonStr);
        if (map == null) {
            return;
        }
        if (map.get("sequence") != null)
            sequence = (String) map.get("sequence");
        if (map.get("community") != null)
            community = (String) map.get("community");
        if (map.get("building_sequence") != null)
            building_sequence = (String) map.get("building_sequence");
        if (map.get("room_sequence") != null)
            room_sequence = (String) map.get("room_sequence");
        if (map.get("building_name") != null)
            building_name = (String) map.get("building_name");
        if (map.get("room_name") != null)
            room_name = (String) map.get("room_name");
        if (map.get("user_name") != null)
            user_name = (String) map.get("user_name");
        if (map.get("id_card") != null)
            id_card = (String) map.get("id_card");
        if (map.get("user_photo") != null)
            faceImgPath = (String) map.get("user_photo");
        if (map.get("OpenId") != null)
            OpenId = (String) map.get("OpenId");
        if (map.get("age_group_title") != null)
            age_group_title = (String) map.get("age_group_title");
        // A stored age group value of "-1" (the selectedIndex passed to SelectAgeGroupActivity) is
        // not copied, leaving the previous value in place.
        if (map.get("age_group_value") != null && !StringUtil.equalsIgnoreCases((String) map.get("age_group_value"), "-1"))
            age_group_value = (String) map.get("age_group_value");
        // sex and relation are only restored when they are exactly "0" or "1", so a blank or
        // corrupt entry cannot pass the later validation.
        if (StringUtil.equalsIgnoreCases((String) map.get("sex"), "0", "1"))
            sex = (String) map.get("sex");
        if (StringUtil.equalsIgnoreCases((String) map.get("relation"), "0", "1"))
            relation = (String) map.get("relation");
    }


    /**
     * Supplies the base class with the popup_apply_door_title string resource.
     */
    @Override
    protected String getPopupMessage() {
        return getResources().getString(R.string.popup_apply_door_title);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_face_apply;
    }

    /**
     * Keeps relation and sex in step with the radio groups. Only the ids of the four known buttons
     * change the fields, so clearing a group leaves the last value.
     */
    @Override
    protected void initView() {
        rgIdentity.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                if (i == rbOwner.getId()) {//业主
                    relation = "0";
                } else if (i == rbRelatives.getId()) {//亲属
                    relation = "1";
                }
            }
        });
        rgSex.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                if (i == sex0.getId()) {//男性
                    sex = "0";
                } else if (i == sex1.getId()) {//女性
                    sex = "1";
                }
            }
        });
    }

    @Override
    protected void getData() {
        // Default photo path built from the current millisecond time. readChace or the
        // "user_photo" argument may replace it below.
        faceImgPath = getActivity().getExternalCacheDir().getPath() + System.currentTimeMillis() + ".jpg";
        Bundle bundle = getArguments();
        // The cache is read before the arguments, so any non-blank argument wins over the cached
        // value for the same field.
        readChace();
        if (bundle != null) {
            if (!StringUtil.isNullOrEmptyTrim(bundle.getString("sequence")))
                sequence = bundle.getString("sequence");
            if (!StringUtil.isNullOrEmptyTrim(bundle.getString("community")))
                community = bundle.getString("community");
            if (!StringUtil.isNullOrEmptyTrim(bundle.getString("building_sequence")))
                building_sequence = bundle.getString("building_sequence");
            if (!StringUtil.isNullOrEmptyTrim(bundle.getString("room_sequence")))
                room_sequence = bundle.getString("room_sequence");
            if (!StringUtil.isNullOrEmptyTrim(bundle.getString("building_name")))
                building_name = bundle.getString("building_name");
            if (!StringUtil.isNullOrEmptyTrim(bundle.getString("room_name")))
                room_name = bundle.getString("room_name");
            if (!StringUtil.isNullOrEmptyTrim(bundle.getString("user_name")))
                user_name = bundle.getString("user_name");
            if (!StringUtil.isNullOrEmptyTrim(bundle.getString("id_card")))
                id_card = bundle.getString("id_card");
            if (!StringUtil.isNullOrEmptyTrim(bundle.getString("user_photo")))
                faceImgPath = bundle.getString("user_photo");
            if (!StringUtil.isNullOrEmptyTrim((bundle.getString("age_group_title"))))
                age_group_title = bundle.getString("age_group_title");
            if (!StringUtil.isNullOrEmptyTrim((bundle.getString("age_group_value"))))
                age_group_value = bundle.getString("age_group_value");
            // The text views are filled only inside this block, so with no arguments the restored
            // strings stay in the fields but are not shown.
            if (!StringUtil.isNullOrEmptyTrim(building_name) && !StringUtil.isNullOrEmptyTrim(room_name))
                tvRoomNumber.setText(building_name + "-" + room_name);
            if (!StringUtil.isNullOrEmptyTrim(user_name))
                editName.setText(user_name);
            if (!StringUtil.isNullOrEmptyTrim(id_card))
                idCard.setText(id_card);
            if (!StringUtil.isNullOrEmptyTrim(community))
                tvCommunityName.setText(community);
            if (!StringUtil.isNullOrEmptyTrim(age_group_title))
                ageGroup.setText(age_group_title);
        }
        // A photo left at the restored path is re-checked and shown again through showPhoto's face
        // detection.
        if (new File(faceImgPath).exists()) {
            faceImg = new File(faceImgPath);
            showPhoto();
        }
        // OpenId is always reloaded from SPUtil here, replacing whatever readChace restored.
        OpenId = String.valueOf(SPUtil.get(mContext, "OpenId", ""));
        // Radio states mirror the restored codes. A code other than "0"/"1" leaves both buttons in
        // each group unchecked.
        rbOwner.setChecked(StringUtil.equals(relation, "0"));
        rbRelatives.setChecked(StringUtil.equals(relation, "1"));
        sex0.setChecked(StringUtil.equals(sex, "0"));
        sex1.setChecked(StringUtil.equals(sex, "1"));
    }

    /**
     * Validates the form and sends the application. The load view is started first and stopped
     * here unless a request is sent, in which case the callback stops it.
     */
    private void applyOwner() {
        // isFastClick returns true only while flag is true. Setting flag false below then blocks
        // further calls until its 3-second timer sets flag back to true.
        if (isFastClick()) {
            mLoadView.StartLoading();
            // Tracks whether the callback now owns stopping mLoadView. Every validation failure or
            // offline path leaves it false.
            boolean requestSent = false;
            flag = false;
            user_name = editName.getText().toString().trim();
            id_card = idCard.getText().toString().trim();
            // Checks run in order: community, room, relation, name, sex, then photo, and only the
            // first failure is shown. The ID card number and age group are not required.
            if (sequence.equals("")) {
                Toast.makeText(mContext, "请选择小区", Toast.LENGTH_SHORT).show();
            } else if (building_sequence.equals("") || room_sequence.equals("")) {
                Toast.makeText(mContext, "请选择房号", Toast.LENGTH_SHORT).show();
            } else if (!StringUtil.equalsIgnoreCases(relation, "0", "1")) {
                Toast.makeText(mContext, "请选择住房关系", Toast.LENGTH_SHORT).show();
            } else if (user_name.equals("")) {
                Toast.makeText(mContext, "请输入姓名", Toast.LENGTH_SHORT).show();
            } else if (!StringUtil.equalsIgnoreCases(sex, "0", "1")) {
                Toast.makeText(mContext, "请选择性别", Toast.LENGTH_SHORT).show();
            } else if (faceImg != null && faceImg.exists()) {
                if (NetUtils.isConnected(mContext)) {
                    requestSent = true;
                    // The trimmed name and ID card read above are sent together with the photo
                    // file. CustomStringCallBack gets mLoadView, so the base onError can handle
                    // loading on failure.
                    Networks.applyFace(mContext, OpenId, sequence, building_sequence, room_sequence, relation, user_name, sex, id_card, age_group_value, faceImg, new CustomStringCallBack(mContext, mLoadView) {
                        @Override
                        public void onSuccess(String s, Call call, Response response) {
                            // A body that is not JSON skips parsing entirely and falls through to
                            // stopping the loader, with no message.
                            if (RequestUtil.isJson(s)) {
                                ApplyOwnerEntity entity = new Gson().fromJson(s, ApplyOwnerEntity.class);
                                // errno 0 is success. Every other listed code only shows a toast
                                // carrying the code, except 30203, which also opens LoginActivity.
                                if (entity.getErrno() == 0) {
                                    String unique = String.valueOf(SPUtil.get(mContext, "unique", ""));//用户unique
                                    // The uploaded photo is deleted on success, so a later submit
                                    // needs a new photo.
                                    faceImg.delete();
                                    // With no stored "unique" value the user goes to
                                    // CardManagementActivity; otherwise the popup is shown in
                                    // place.
                                    if (TextUtils.isEmpty(unique)) {
                                        startActivity(new Intent(mContext, CardManagementActivity.class));
                                    } else {
                                        showPopupWindow();
                                    }
                                } else if (entity.getErrno() == 40942) {//重复申请
                                    ToastUtil.showShort(mContext, "请不要重复申请 " + entity.getErrno());
                                } else if (entity.getErrno() == 40949) {//申请被拒绝了
                                    ToastUtil.showShort(mContext, "你的申请被拒绝了 " + entity.getErrno());
                                } else if (entity.getErrno() == 40904) {//已存在业主
                                    ToastUtil.showShort(mContext, "已存在业主 " + entity.getErrno());
                                } else if (entity.getErrno() == 40253) {//该建筑物没有绑定到设备组
                                    ToastUtil.showShort(mContext, "该建筑物没有绑定到设备组 " + entity.getErrno());
                                } else if (entity.getErrno() == 80229) {//设备组尚未绑定该建筑物
                                    ToastUtil.showShort(mContext, "设备组尚未绑定该建筑物 " + entity.getErrno());
                                } else if (entity.getErrno() == 40254) {//申请失败
                                    ToastUtil.showShort(mContext, "申请失败 " + entity.getErrno());
                                } else if (entity.getErrno() == 40255) {//唯一标示无效
                                    ToastUtil.showShort(mContext, "唯一标示无效 " + entity.getErrno());
                                } else if (entity.getErrno() == 40943) {
                                    ToastUtil.showShort(mContext, "应用程序信息不存在 " + entity.getErrno());
                                } else if (entity.getErrno() == 40944) {
                                    ToastUtil.showShort(mContext, "唯一标示不能为空 " + entity.getErrno());
                                } else if (entity.getErrno() == 40945) {
                                    ToastUtil.showShort(mContext, "请先将申请状态更改为拒绝，然后删除 " + entity.getErrno());
                                } else if (entity.getErrno() == 40946) {
                                    ToastUtil.showShort(mContext, "添加到应用程序失败 " + entity.getErrno());
                                } else if (entity.getErrno() == 85009) {
                                    ToastUtil.showShort(mContext, "该设备组尚未绑定建筑物 " + entity.getErrno());
                                } else if (entity.getErrno() == 40947) {//您已经是该房间的住户了
                                    ToastUtil.showShort(mContext, "您已经是该房间的住户 " + entity.getErrno());
                                } else if (entity.getErrno() == 30203) {// "账号已下线，请重新登录"
                                    ToastUtil.showShort(mContext, "您的账号已下线，请重新登录！ " + entity.getErrno());
                                    mContext.startActivity(new Intent(mContext, LoginActivity.class));//跳转到登录界面
                                } else {
                                    // Codes not listed above show the server's msg with the code,
                                    // or "未知错误" plus the code when msg is empty.
                                    if (TextUtils.isEmpty(entity.getMsg())) {
                                        ToastUtil.showShort(mContext, "未知错误：" + entity.getErrno());
                                    } else {
                                        ToastUtil.showShort(mContext, entity.getErrno() + ":" + entity.getMsg());
                                    }
                                }
                            }
                            if (mLoadView != null) {
                                mLoadView.StopLoading();
                            }
                        }

                        // Logs the exception, then lets CustomStringCallBack run its own error
                        // handling.
                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            e.printStackTrace();
                            super.onError(call, response, e);
                        }
                    });
                } else {
                    ToastUtil.showShort(mContext, "请先打开网络数据！");
                }
            } else {
                Toast.makeText(mContext, "请选择图片", Toast.LENGTH_SHORT).show();
            }
            if (!requestSent) {
                if (mLoadView != null) {
                    mLoadView.StopLoading();
                }
            }
        }
    }


    /**
     * @param data 保存人脸图片
     */
    private File saveFace(byte[] data) {
        // Writes the raw photo bytes to faceImgPath, falling back to "check.jpg" in the cache dir
        // when the path is blank. An existing file is overwritten.
        if (StringUtil.isNullOrEmptyTrim(faceImgPath))
            faceImgPath = getActivity().getExternalCacheDir().getPath() + "check.jpg";
        File img = new File(faceImgPath);
        // An IOException is only logged and the File is still returned. showPhoto's exists check
        // and its null-bitmap check then stop an empty or missing file from being shown.
        try {
            OutputStream fos = new FileOutputStream(img);
            fos.write(data);
            fos.flush();
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return img;
    }


    /**
     * Handles every tappable row and button. The name and ID card text are read into fields first,
     * so saveChace and the launched intents carry what is on screen now.
     */
    @OnClick({R.id.btn_bind, R.id.rl_room_number, R.id.rl_select_community, R.id.iv_select_photo, R.id.tv_face_content, R.id.age_group_layout})
    public void onClick(View view) {
        user_name = editName.getText().toString().trim();
        id_card = idCard.getText().toString().trim();
        switch (view.getId()) {
            case R.id.btn_bind://业主申请
                applyOwner();
                break;

            case R.id.rl_room_number://房间号
                if (!sequence.equals("")) {
                    if (NetUtils.isConnected(mContext)) {
                        // Each navigation writes "type" = "1" and calls saveChace before starting
                        // the next activity, so the form can be rebuilt by readChace when getData
                        // runs again.
                        SPUtil.put(mContext, "type", "1");
                        saveChace();
                        Intent intent = new Intent(mContext, BuildActivity.class);
                        intent.putExtra("user_name", user_name);
                        intent.putExtra("id_card", id_card);
                        intent.putExtra("user_photo", faceImgPath);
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
            case R.id.rl_select_community://小区
                if (NetUtils.isConnected(mContext)) {
                    SPUtil.put(mContext, "type", "1");
                    saveChace();
                    Intent intent = new Intent(mContext, SwitchCityActivity.class);
                    intent.putExtra("user_name", user_name);
                    intent.putExtra("id_card", id_card);
                    intent.putExtra("user_photo", faceImgPath);
                    startActivity(intent);
                } else {
                    ToastUtil.showShort(mContext, "请先打开网络数据！");
                }
                break;
            case R.id.iv_select_photo://上传照片
                if (FastClickUtil.isFastClick()) {
                    return;
                }
                // Taking a photo needs a community, a room and a name first, a shorter list than
                // applyOwner checks.
                if (sequence.equals("")) {
                    Toast.makeText(mContext, "请选择小区", Toast.LENGTH_SHORT).show();
                } else if (building_sequence.equals("") || room_sequence.equals("")) {
                    Toast.makeText(mContext, "请选择房号", Toast.LENGTH_SHORT).show();
                } else if (user_name.equals("")) {
                    Toast.makeText(mContext, "请输入姓名", Toast.LENGTH_SHORT).show();
                } else {
                    // The first tap only shows the face-quality dialog and records
                    // "face_quality_dialog" = "1". Later taps go straight to the permission
                    // request and the camera.
                    if ("0".equals((String) SPUtil.get(mContext, "face_quality_dialog", "0"))) {
                        FaceDialog.show(mContext);
                        SPUtil.put(mContext, "face_quality_dialog", "1");
                    } else {
                        AndPermission();
                    }
                }
                break;
            case R.id.tv_face_content://弹框说明人脸要求
                FaceDialog.show(mContext);
                SPUtil.put(mContext, "face_quality_dialog", "1");
                break;
            case R.id.age_group_layout://年龄分组
                SPUtil.put(mContext, "type", "1");
                saveChace();
                Intent intent = new Intent(mContext, SelectAgeGroupActivity.class);
                // -1 is passed as selectedIndex, so no age group is preselected there.
                intent.putExtra("selectedIndex", -1);
                startActivity(intent);
                break;
        }
    }

    /**
     * Holds the photo-source dialog so its button listeners can cancel it.
     */
    android.app.AlertDialog dialog;

    /**
     * Shows a full-width bottom dialog with two choices. Camera goes through the permission
     * request; album starts ACTION_PICK on external images with ALBUM_RESULT_CODE.
     */
    private void showDialog() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_select_photo, null, false);
        view.findViewById(R.id.tv_camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
                AndPermission();
            }
        });
        view.findViewById(R.id.tv_pgoto_album).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(intent, ALBUM_RESULT_CODE);// 打开相册
            }
        });
        dialog = new android.app.AlertDialog.Builder(getActivity(), R.style.CustomDialogStyle).show();
        dialog.setContentView(view);
        WindowManager.LayoutParams window = dialog.getWindow().getAttributes();
        window.width = ViewGroup.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(window);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
    }


    /**
     * Request code for the album pick, kept apart from the camera code and the crop code 301 in
     * onActivityResult.
     */
    private int ALBUM_RESULT_CODE = 101;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Camera result: the bytes in "take_photo_byte" are saved and checked only when
        // "take_photo_type" is true, and a missing extra counts as true.
        if (requestCode == PutHeaderPictureActivity.REQUEST_CODE_PUT_HEADER_PICTURE && resultCode == Activity.RESULT_OK) {//拍照结果
            boolean takePhotoAi = data.getBooleanExtra("take_photo_type", true);
            if (takePhotoAi) {
                faceImg = saveFace(data.getByteArrayExtra("take_photo_byte"));
                showPhoto();
            }
        } else if (requestCode == ALBUM_RESULT_CODE && resultCode == Activity.RESULT_OK) {//相册
            // The album path is resolved on a new thread, because it may query content providers.
            // display then starts the crop, whose result arrives under code 301.
            mLoadView.StartLoading();
            new Thread() {
                @Override
                public void run() {
                    //判断手机版本号
                    if (Build.VERSION.SDK_INT >= 19) {
                        handleFor4_4(data);
                    } else {
                        handleForBefore4_4(data);
                    }
                }
            }.start();
        } else if (requestCode == 301 && resultCode == Activity.RESULT_OK) {
            showPhoto();
        }
    }


    /**
     * 判断图片、人脸是否合格
     */
    private void showPhoto() {
        // Decodes faceImg and runs face detection. On a pass the photo is shown and the select
        // button becomes a replace button; on a fail the file is deleted and the preview hidden.
        if (faceImg == null || !faceImg.exists()) return;
        try {
            Bitmap bitmap = BitmapFactory.decodeFile(faceImg.getPath());
            if (bitmap == null) {
                return;
            }
            // The bitmap is recycled right after detection and not used again, because the preview
            // is reloaded from the file by Glide.
            int[] result = FaceDetetionHelper.getInstance().faceDetetion(mContext, bitmap);
            bitmap.recycle();
            // Only result[0] is read; 1 means the face passed.
            if (result[0] == 1) {//人脸检测合格
                ivShowPhoto.setVisibility(View.VISIBLE);
                Glide.with(mContext).load(faceImg.getPath()).placeholder(R.mipmap.btn_replace).into(ivShowPhoto);
                ivSelectPhoto.setImageResource(R.mipmap.btn_replace);
            } else {//不合格
                Toast.makeText(getActivity(), "人脸质量检测不合格，请重新拍摄", Toast.LENGTH_LONG).show();
                ivShowPhoto.setVisibility(View.GONE);
                ivShowPhoto.setImageResource(R.mipmap.btn_replace);
                faceImg.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (getActivity() != null && !getActivity().isFinishing() && !getActivity().isDestroyed()) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mLoadView.StopLoading();
                        if (faceImg != null && faceImg.exists()) {
                            ivShowPhoto.setVisibility(View.VISIBLE);
                            Glide.with(mContext).load(faceImg.getPath()).placeholder(R.mipmap.btn_replace).into(ivShowPhoto);
                            ivSelectPhoto.setImageResource(R.mipmap.btn_replace);
                        } else {
                            Toast.makeText(getActivity(), "未检测到人脸", Toast.LENGTH_LONG).show();
                            ivShowPhoto.setVisibility(View.GONE);
                            ivShowPhoto.setImageResource(R.mipmap.btn_replace);
                            faceImg.delete();
                        }
                    }
                });
            }
        }
    }

    /**
     * Requests CAMERA and READ_PHONE_STATE under request code 100. The callbacks below check that
     * code, so a different code here would make both ignore the result.
     */
    public void AndPermission() {
        AndPermission.with(this)
                .permission(Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE)
                .requestCode(100)
                .callback(listener)
                .rationale(positionRationaleListener).start();
    }

    /**
     * 授权：6.0以上权限处理
     */
    private PermissionListener listener = new PermissionListener() {

        @Override
        public void onSucceed(int requestCode, @NonNull List<String> grantedPermissions) {
            // 权限申请成功回调。

            // 这里的requestCode就是申请时设置的requestCode。
            // 和onActivityResult()的requestCode一样，用来区分多个不同的请求。
            if (requestCode == 100) {
                // The form is saved before the camera screen opens, because getData may run again
                // afterwards and rebuild it with readChace.
                saveChace();
                Intent intent = new Intent(getContext(), PutHeaderPictureActivity.class);
                startActivityForResult(intent, PutHeaderPictureActivity.REQUEST_CODE_PUT_HEADER_PICTURE);
            }
        }

        @Override
        public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
            if (requestCode == 100) {
                List<String> permission = new ArrayList<String>();
                permission.add(Manifest.permission.CAMERA);
                permission.add(Manifest.permission.READ_PHONE_STATE);
                // The settings dialog appears only when the library reports a permanent denial of
                // these permissions. An ordinary denial does nothing more.
                boolean hasPermissionDe = AndPermission.hasAlwaysDeniedPermission(getActivity(), permission);
                if (hasPermissionDe) {
                    AndPermission.defaultSettingDialog(mContext)
                            .setTitle("权限申请失败")
                            .setMessage("您拒绝了摄像头权限，将导致无法正常使用！")
                            .setPositiveButton("去设置").show();
                }
            }
        }
    };
    /**
     * 授权处理：提示信息
     */

    private RationaleListener positionRationaleListener = new RationaleListener() {
        // Shown when a rationale is needed. Confirming resumes the pending request and refusing
        // cancels it, which ends in onFailed.
        @Override
        public void showRequestPermissionRationale(int requestCode, final Rationale rationale) {

            //这里自行处理dialog展示
            new AlertDialog.Builder(mContext)
                    .setTitle("权限提醒")
                    .setMessage("您拒绝了摄像头权限，将导致无法正常使用！")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            rationale.resume();
                            dialog.dismiss();
                        }
                    })
                    .setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            rationale.cancel();
                            dialog.dismiss();
                        }
                    })
                    .create()
                    .show();

        }
    };


    /**
     * Turns a picked image Uri into a file path for KitKat and later. Document Uris are mapped to
     * a media-store row or a download id, content Uris are queried directly, file Uris give their
     * path, and any other shape yields null.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void handleFor4_4(Intent data) {
        String imagePath = null;
        Uri uri = data.getData();
        //如果是document类型的uri，则通过document读取
        if (DocumentsContract.isDocumentUri(getActivity(), uri)) {
            String documentId = DocumentsContract.getDocumentId(uri);
            //使用：解析出数字格式的id
            if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                // The document id has the form "type:number", and the part after the colon becomes
                // the row filter; for example "image:42" gives "_id=42".
                String id = documentId.split(":")[1];
                String selecion = MediaStore.Images.Media._ID + "=" + id;
                imagePath = getImagePath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, selecion);
            } else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                // For the downloads provider the whole document id is parsed as a long and
                // appended to the public downloads Uri, so a non-numeric id throws here.
                Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(documentId));
                imagePath = getImagePath(contentUri, null);
            }
        }
        //如果是content类型的uri
        else if ("content".equalsIgnoreCase(uri.getScheme())) {
            // A plain content Uri is queried as is, with no filter.
            imagePath = getImagePath(uri, null);
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            imagePath = uri.getPath();
        }
        display(imagePath);
    }

    /**
     * Before KitKat the picked Uri is queried directly for its data path.
     */
    private void handleForBefore4_4(Intent data) {
        Uri uri = data.getData();
        String imagePath = getImagePath(uri, null);

        display(imagePath);
    }


    /**
     * A resolved path is handed to the crop step. A null path only shows "无法获取图片", and faceImg
     * keeps its earlier value.
     */
    private void display(String imagePath) {
        if (imagePath != null) {
            faceImg = resizeImage(FileUtil.getImageUri(getActivity(), new File(imagePath)));
        } else {
            Toast.makeText(getActivity(), "无法获取图片", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Prepares a new output file under the cache "img" folder, saves the form, and starts the
     * system crop. It returns the output file at once, before the crop has written anything.
     */
    public File resizeImage(Uri uri) {
        File im = new File(getActivity().getExternalCacheDir(), "/img");
        if (!im.exists())
            im.mkdirs();
        // The file name is the current time in milliseconds, so each crop gets a new file.
        File img = new File(im, new Date().getTime() + ".jpg");
        saveChace();
        Intent intent = new Intent("com.android.camera.action.CROP");
        if (Build.VERSION.SDK_INT >= 24) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            FileProvider.getUriForFile(getActivity(), "com.eltevio.lezhu.fileprovider", img);
        }

        intent.setDataAndType(uri, "image/*");
        //设置裁剪
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); //7.0临时开启读权限
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION); //7.0临时开启写权限
        intent.putExtra("crop", true);
        // A 1:1 aspect and 300×300 output ask the crop for a small square face image.
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        int width = 300;
        intent.putExtra("outputX", width);
        intent.putExtra("outputY", width);
        // The crop writes to a file Uri of img, which is the same file returned and stored in
        // faceImg.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(img));
        startActivityForResult(intent, 301);
        return img;
    }

    /**
     * Looks up the DATA column of the first row the query returns. It returns null when the cursor
     * is null or empty, and always closes the cursor.
     */
    private String getImagePath(Uri uri, String selection) {
        String path = null;
        //通过uri和selection来获取真实的图片路径
        Cursor cursor = getActivity().getContentResolver().query(uri, null, selection, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            }
            cursor.close();
        }
        return path;
    }

    /**
     * Timer that sets flag back to true 3000 ms after a click that isFastClick let through. Its
     * 1000 ms ticks do nothing.
     */
    private CountDownTimer mCountDownTimer;
    /**
     * Starts true so the first submit is let through. applyOwner clears it and the timer sets it
     * again.
     */
    private boolean flag = true;

    /**
     * 防止重复点击
     *
     * @return true 表示允许本次操作
     */
    public boolean isFastClick() {
        // Starts a new 3-second timer each time it is called while flag is true. It does not clear
        // flag itself; applyOwner does that.
        if (flag) {
            mCountDownTimer = new CountDownTimer(3000, 1000) {
                @Override
                public void onTick(long l) {
                }

                @Override
                public void onFinish() {
                    // Sets flag back so the submit button works again 3 seconds after the last
                    // accepted click.
                    mCountDownTimer.cancel();
                    flag = true;
                }
            };
            mCountDownTimer.start();
        }
        return flag;
    }

    private PopupWindow mPopupWindow;
}
