/*
 * Collects a new resident's details for a chosen building and room, checks them, and uploads them
 * together with a face photo. The photo comes either from PutHeaderPictureActivity once camera
 * permissions are granted, or from the gallery through a system crop. Both paths end in
 * updateHeaderPhoto, which recompresses the bytes into mTakePhoto and lets showPhoto keep or clear
 * them according to face detection. The room is picked in BuildActivity and its sequences are read
 * in onNewIntent, while a date picker sets dwelltime. addTenement submits only after the room,
 * name, a contact, sex, relation, dwelltime and mTakePhoto are all set.
 */
package com.eltevio.lezhu.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.ContentUris;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.jiaos.facedetection.FaceDetetionHelper;
import com.eltevio.lezhu.R;
import com.eltevio.lezhu.base.BaseActivity;
import com.eltevio.lezhu.entity.BaseEntity;
import com.eltevio.lezhu.helper.FaceHelper;
import com.eltevio.lezhu.http.CustomStringCallBack2;
import com.eltevio.lezhu.http.Networks;
import com.eltevio.lezhu.util.FastClickUtil;
import com.eltevio.lezhu.util.FileUtil;
import com.eltevio.lezhu.util.SPUtil;
import com.eltevio.lezhu.util.ToastUtil;
import com.eltevio.lezhu.weight.FaceDialog;
import com.eltevio.lezhu.weight.NetworkDialog;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * 功能：添加住户
 */

public class AddPersonnelActivity extends BaseActivity {

    /**
     * Size argument for PutHeaderPictureActivity.bitmap2Bytes; the crop request asks for
     * PHOTO_SIZE + 12, that is 112 by 112 pixels.
     */
    private final int PHOTO_SIZE = 100;
    /**
     * Encoded bytes of the current face photo; null or empty means no usable photo, which is how a
     * failed face check blocks submission in addTenement.
     */
    private byte[] mTakePhoto;
    /**
     * Chosen validity date as epoch milliseconds at local midnight; 0 means nothing picked yet,
     * and addTenement sends it in seconds.
     */
    private long dwelltime;
    /**
     * birthday holds the last date picked in showYearMonthPicker as unpadded year-month-day text.
     */
    private String name,birthday;
    /**
     * addTenement only ever sets "1" or "2" here; no control in this activity produces "0".
     */
    private String relation;//业主与房子之间关系  0=>业主，1=>家庭成员,2=>租客
    private String sex; // 性别 0.男 1.女,
    private String idcard; // 身份证号,
    private String mobile; // 手机号,
    /**
     * Set only in onNewIntent; addTenement refuses to submit while either sequence is empty.
     */
    private String building_sequence; // 楼栋编号,
    private String room_sequence; // 房间编号,
    private ImageView ivShowPhoto;
    /**
     * Result of the FaceHelper fallback check, kept in a field so onDestroy can recycle it if it
     * is still live.
     */
    private Bitmap mFaceBitmap;
    private TextView tv_term_of_validity;
    /**
     * Progress dialog shown while a gallery image is processed; it is dismissed in showPhoto's
     * fallback branch.
     */
    private NetworkDialog networkDialog;

    @Override
    protected int getLayout() {
        return R.layout.activity_add_personnel;
    }

    @Override
    protected void initView() {
        networkDialog = NetworkDialog.createDialog(mContext);
        Toolbar toolBar = findViewById(R.id.toolbar);
        setToolBar(toolBar, R.mipmap.back, "");
        ((TextView) findViewById(R.id.title)).setText("添加人员");
        ivShowPhoto = findViewById(R.id.iv_face_photo);
        tv_term_of_validity = findViewById(R.id.tv_term_of_validity);

        //拍照或选择照片
        findViewById(R.id.rl_add_face_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ignores repeated taps that FastClickUtil reports as too fast.
                if (FastClickUtil.isFastClick()) return;
                // The stored flag defaults to "0", so the first tap only shows the photo
                // requirements and sets it to "1"; permissions and the camera are requested from
                // the next tap on. Tapping tv_face_content sets the same flag.
                if ("0".equals(SPUtil.get(mContext, "face_quality_dialog", "0"))) {
                    FaceDialog.show(mContext);
                    SPUtil.put(mContext, "face_quality_dialog", "1");
                } else {
                    AndPermission();
                }
            }
        });
        //照片要求提示框
        findViewById(R.id.tv_face_content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FaceDialog.show(mContext);
                SPUtil.put(mContext, "face_quality_dialog", "1");

            }
        });
        //房间绑定
        findViewById(R.id.rl_room_number).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, BuildActivity.class);
                // Forwards the community sequence this activity was started with; the chosen
                // building and room are later read from the intent in onNewIntent.
                intent.putExtra("sequence", getIntent().getStringExtra("current_community"));
                intent.putExtra("in_type","Add_Personnel");
                startActivity(intent);
            }
        });
        //立即申请
        findViewById(R.id.tv_apply).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addTenement();
            }
        });
        //选择时间
        tv_term_of_validity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showYearMonthPicker();
            }
        });

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Both sequences are overwritten on every new intent, even with null, while the room label
        // changes only when all four extras are non-empty.
        building_sequence = intent.getStringExtra("building_sequence");
        room_sequence = intent.getStringExtra("room_sequence");
        if (!TextUtils.isEmpty(intent.getStringExtra("building_name")) && !TextUtils.isEmpty(intent.getStringExtra("building_sequence")) && !TextUtils.isEmpty(intent.getStringExtra("room_sequence")) && !TextUtils.isEmpty(intent.getStringExtra("room_name"))) {
            ((TextView) findViewById(R.id.tv_room_number)).setText(intent.getStringExtra("building_name") + "-" + intent.getStringExtra("room_name"));
        }
    }


    //提交添加的居民信息
    private void addTenement() {
        // Checks run in a fixed order and each failure shows one message and returns, so only the
        // first problem is reported.
        if (TextUtils.isEmpty(building_sequence) || TextUtils.isEmpty(room_sequence)) {
            ToastUtil.showLong(mContext, "请选择楼栋房号");
            return;
        }
        name = ((EditText) findViewById(R.id.et_user_name)).getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtil.showLong(mContext, "请输入姓名");
            return;
        }
        mobile = ((EditText) findViewById(R.id.et_phone_number)).getText().toString().trim();
        idcard = ((EditText) findViewById(R.id.et_certificate_number)).getText().toString().trim();
        // One contact is enough, but each field that is filled in must also pass its own format
        // check below.
        if (TextUtils.isEmpty(mobile) && TextUtils.isEmpty(idcard)) {
            ToastUtil.showLong(mContext, "手机号和身份证号必填一项");
            return;
        }
        // Accepts exactly 11 digits starting with 1; a 10-digit number or one starting with 2 is
        // rejected.
        if (!TextUtils.isEmpty(mobile) && !Pattern.matches("(^1[0-9]{10}$)", mobile)) {
            ToastUtil.showLong(mContext, "请填写正确的手机号");
            return;
        }
        // The first alternative matches 18 characters: a nonzero digit, five digits, a year
        // starting 18, 19, 2 or 3, month 01-12, a day, three digits and a final digit or X/x. The
        // second matches the 15-character form with a two-digit year and no century.
        if (!TextUtils.isEmpty(idcard) && !Pattern.matches("(^[1-9]\\d{5}(18|19|([23]\\d))\\d{2}((0[1-9])|(10|11|12))(([0-2][1-9])|10|20|30|31)\\d{3}[0-9Xx]$)|(^[1-9]\\d{5}\\d{2}((0[1-9])|(10|11|12))(([0-2][1-9])|10|20|30|31)\\d{2}[0-9Xx]$)", idcard)) {
            ToastUtil.showLong(mContext, "请填写正确的身份证");
            return;
        }
        // Men maps to "0", women to "1", and neither checked gives "", which triggers the prompt.
        sex = ((RadioButton) findViewById(R.id.rb_user_sex_men)).isChecked() ? "0" : ((RadioButton) findViewById(R.id.rb_user_sex_women)).isChecked() ? "1" : "";
        if (TextUtils.isEmpty(sex)) {
            ToastUtil.showLong(mContext, "请选择性别");
            return;
        }
        // rb_user_type2 maps to "1" and rb_user_type3 to "2"; with neither checked the empty value
        // triggers the prompt.
        relation = ((RadioButton) findViewById(R.id.rb_user_type2)).isChecked() ? "1" : ((RadioButton) findViewById(R.id.rb_user_type3)).isChecked() ? "2" : "";
        if (TextUtils.isEmpty(relation)) {
            ToastUtil.showLong(mContext, "请选择关系");
            return;
        }
        // dwelltime stays 0 until a date is picked and successfully parsed in the picker callback.
        if (dwelltime == 0L) {
            Toast.makeText(mContext,"请选择有效期",Toast.LENGTH_SHORT).show();
            return;
        }
        if (mTakePhoto == null || mTakePhoto.length == 0) {
            Toast.makeText(mContext,"请选择图片",Toast.LENGTH_SHORT).show();
            return;
        }
        // Networks.addTenement takes a File, so the bytes are written to a fixed check.jpg in the
        // external cache, replacing any file from an earlier attempt.
        File file = new File(getExternalCacheDir().getPath(), "check.jpg");
        OutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(file);
            outputStream.write(mTakePhoto);
            outputStream.flush();
            outputStream.close();
        } catch (IOException e) {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
            e.printStackTrace();
        }
        Map<String, String> map = new HashMap<>();
        map.put("building_unique", building_sequence);
        // Same community extra that was forwarded to BuildActivity when the room was chosen.
        map.put("community_unique", getIntent().getStringExtra("current_community"));
        map.put("name", name);
        // OpenId from preferences, or "" if none has been stored.
        map.put("openid", String.valueOf(SPUtil.get(mContext, "OpenId", "")));
        map.put("relation", relation);
        map.put("room_unique", room_sequence);
        map.put("sex", sex);
        map.put("idcard", idcard);
        map.put("mobile", mobile);
        // Milliseconds are divided by 1000 with integer division, so 86,400,000 ms becomes
        // "86400".
        map.put("dwelltime", dwelltime / 1000 + "");
        Networks.addTenement(mContext, map, file, new CustomStringCallBack2(mContext, true) {

            @Override
            public void onAnalysis(BaseEntity baseEntity) {
                // onAnalysis is the callback's success hook; the resident has been accepted by the
                // server at this point.
                ToastUtil.showLong(mContext, "添加成功");
                // Result code 3 lets the calling screen tell that a resident was added.
                setResult(3);
                finish();
            }
        });

    }



    @Override
    protected void getData() {

    }


    /**
     * Bottom sheet offering camera or album: the camera choice goes through the permission
     * request, the album choice starts ACTION_PICK with ALBUM_RESULT_CODE, and both cancel the
     * sheet first.
     */
    private void showDialog() {
        LayoutInflater bottomLayout = LayoutInflater.from(mContext);
        View view = bottomLayout.inflate(R.layout.dialog_select_photo, null, false);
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
                    startActivityForResult(intent, ALBUM_RESULT_CODE);



            }
        });
        // The dialog is shown before its content and window are set; the width is then stretched
        // to full screen and gravity set to bottom so it opens as a bottom sheet.
        dialog = new AlertDialog.Builder(mContext, R.style.CustomDialogStyle).show();
        dialog.setContentView(view);
        //获取对话框所在的窗体
        Window dialogWindow = dialog.getWindow();
        //设置Dialog从窗体底部弹出
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(lp);
        dialogWindow.setGravity(Gravity.BOTTOM);
    }

    /**
     * Request code 100 matches AndPermission(); on grant it opens PutHeaderPictureActivity, whose
     * bytes are handled in onActivityResult.
     */
    private PermissionListener listener = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
            if (requestCode == 100) {
                Intent intent = new Intent(mContext, PutHeaderPictureActivity.class);
                startActivityForResult(intent, PutHeaderPictureActivity.REQUEST_CODE_PUT_HEADER_PICTURE);
            }
        }

        @Override
        public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
            if (requestCode == 100) {
                List<String> list = new ArrayList<>();
                list.add(Manifest.permission.CAMERA);
                list.add(Manifest.permission.READ_PHONE_STATE);
                // 是否有不再提示并拒绝的权限。
                if (AndPermission.hasAlwaysDeniedPermission(mContext, list)) {
                    AndPermission.defaultSettingDialog(mContext)
                            .setTitle("权限申请失败")
                            .setMessage("您拒绝了摄像头权限，将导致无法正常使用！")
                            .setPositiveButton("去设置")
                            .show();
                }
            }
        }
    };
    /**
     * Shown when the library asks for a rationale: confirming resumes the pending request,
     * refusing cancels it.
     */
    private RationaleListener positionRationaleListener = new RationaleListener() {
        @Override
        public void showRequestPermissionRationale(int requestCode, final Rationale rationale) {
            new android.support.v7.app.AlertDialog.Builder(mContext)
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
     * Both permissions are requested together under code 100, which the listener checks before
     * acting.
     */
    public void AndPermission() {  //动态申请相机和手机状态权限
        AndPermission.with(this)
                .permission(
                        Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE)
                .requestCode(100)
                .callback(listener)
                .rationale(positionRationaleListener)
                .start();
    }

    AlertDialog dialog;
    /**
     * Request codes in use: 100 for permissions, 101 for the gallery pick and 301 for the crop.
     */
    private int ALBUM_RESULT_CODE = 101;

    /**
     * Before KitKat the picked URI is a plain content URI, so its DATA column is queried directly.
     */
    private void handleForBefore4_4(Intent  data) {
        // 如果是api 4.4 以前机型走这里逻辑
        display(getImagePath(data.getData(), null));
    }

    /**
     * 根据返回码处理获取的图片
     *
     * @param data 携带图片
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void handleFor4_4(Intent data) {
        // Turns the picked URI into a file path: document URIs are mapped to the media or
        // downloads provider, content URIs are queried, and file URIs already carry their path.
        String path = null;
        Uri uri = data.getData();
        if (DocumentsContract.isDocumentUri(mContext, uri)) {
            // 如果是document类型的url，则通过document id处理
            String docId = DocumentsContract.getDocumentId(uri);
            // Media document ids have the form type:number, so "image:42" gives id "42" and the
            // selection "_id=42" against external images.
            if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                // 解析出数字格式的id
                String id = docId.split(":")[1];
                String selection = MediaStore.Images.Media._ID + "=" + id;
                path = getImagePath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, selection);
            } else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                // Download document ids are plain numbers, so "15" is parsed as a long and
                // appended to the public downloads URI before the query.
                Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(docId));
                path = getImagePath(contentUri, null);
            }
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            // 如果是content类型的uri
            path = getImagePath(uri, null);
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            path = uri.getPath();
        }
        // path is still null when the URI matches none of the cases or the query found no row;
        // display reports that case.
        display(path);
    }

    private void display(String imagePath) {
        // Runs on the background thread started in onActivityResult.
        if (imagePath == null) {
            Toast.makeText(mContext, "无法获取图片", Toast.LENGTH_SHORT).show();
            return;
        }
        // The crop result file is stored in the field right away, because the later 301 result
        // reads its bytes from endFile.
        endFile = resizeImage(FileUtil.getImageUri(mContext, new File(imagePath)));
    }

     File endFile;




    /**
     * Starts the system crop for the image at uri and returns the file it is told to write to; the
     * caller must keep that file until the 301 result arrives.
     */
    public File resizeImage(Uri uri) {
        // 创建保存图片的文件夹
        File file = new File(mContext.getExternalCacheDir(), "/img");
        if (!file.exists()) {
            file.mkdirs();
        }

        // 创建File对象，用于存储裁剪后的图片
        File endFile = new File(file, new Date().getTime() + ".jpg");

        Intent intent = new Intent("com.android.camera.action.CROP");
        // 调用系统方法进行裁剪
        if (Build.VERSION.SDK_INT >= 24) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            FileProvider.getUriForFile(mContext, "com.eltevio.lezhu.fileprovider", endFile);
        }
        intent.setDataAndType(uri, "image/*");

        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

        intent.putExtra("crop", true);              //可裁剪
        // A 1:1 aspect ratio keeps the face square before the output size of PHOTO_SIZE + 12
        // pixels is applied.
        intent.putExtra("aspectX", 1);              //指定裁剪区宽高比
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", PHOTO_SIZE + 12);          //指定输出图片宽高
        intent.putExtra("outputY", PHOTO_SIZE + 12);
        // The crop app writes its output here, and onActivityResult reads it back under request
        // code 301.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(endFile));  //指定图片输出地址
        startActivityForResult(intent, 301);
        return endFile;
    }


    /**
     * Returns the DATA column of the first row of the query, or null when there is no cursor or no
     * row; the cursor is closed in both of the non-null cases.
     */
    private String getImagePath(Uri uri, String selection) {
        String path = null;
        Cursor cursor = mContext.getContentResolver().query(uri, null, selection, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            }
            cursor.close();
        }
        return path;
    }


    /**
     * 拍照/相册选择，待比例裁剪后接收压缩回调数据
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PutHeaderPictureActivity.REQUEST_CODE_PUT_HEADER_PICTURE && resultCode == RESULT_OK) {
            // Defaults to true when the extra is missing; a false value leaves mTakePhoto
            // unchanged.
            boolean takePhotoType = data.getBooleanExtra("take_photo_type", true);
            if (takePhotoType) {
                mTakePhoto = data.getByteArrayExtra("take_photo_byte");
                updateHeaderPhoto();
            }
        } else if (requestCode == ALBUM_RESULT_CODE && resultCode == RESULT_OK) {
            // The gallery path resolves the file and starts the crop on a worker thread, with the
            // progress dialog shown meanwhile.
            if (networkDialog != null) {
                networkDialog.show();
            }
            new Thread() {
                @Override
                public void run() {
                    // API 19 is KitKat, from which the picker can return document URIs that need
                    // handleFor4_4.
                    if (Build.VERSION.SDK_INT >= 19) {
                        // 4.4及以上系统使用这个方法处理图片
                        handleFor4_4(data);
                    } else {
                        handleForBefore4_4(data);
                    }
                }
            }.start();
        } else if (requestCode == 301 && resultCode == RESULT_OK) {
            // 此处做图片裁剪后结果的接收处理
            mTakePhoto = FileUtil.getBytes(endFile.getPath());
            // The crop file is temporary: its bytes now live in mTakePhoto.
            if (endFile.exists()) {
                endFile.delete();
            }
            updateHeaderPhoto();
        }
    }


    /**
     * 更新头像
     */
    private void updateHeaderPhoto() {
        // Nothing to show when the result carried no bytes.
        if (mTakePhoto == null || mTakePhoto.length <= 0) {
            return;
        }
        // Decodes, recompresses with PHOTO_SIZE and decodes again, so the bitmap that is checked
        // and shown matches the bytes that will be uploaded.
        Bitmap bitmap = BitmapFactory.decodeByteArray(mTakePhoto, 0, mTakePhoto.length);
        mTakePhoto = PutHeaderPictureActivity.bitmap2Bytes(bitmap, PHOTO_SIZE);
        Bitmap takePhotoBitmap = BitmapFactory.decodeByteArray(mTakePhoto, 0, mTakePhoto.length);
        showPhoto(takePhotoBitmap);
    }

    /**
     * 检测人脸照片是否符合要求显示照片，不符合重新拍照
     */
    private void showPhoto(final Bitmap takePhotoBitmap) {
        // decodeByteArray yields null for unreadable bytes, and then the current photo and view
        // stay as they were.
        if (takePhotoBitmap == null) return;
        boolean isMyalgorithm = true;
        try {
            // A first score of 1 means the photo passed; any other value clears mTakePhoto so
            // addTenement asks for a new one.
            int scores[] = FaceDetetionHelper.getInstance().faceDetetion(mContext, takePhotoBitmap);
            if (scores[0] == 1) {
                ivShowPhoto.setImageBitmap(takePhotoBitmap);
            } else {
                mTakePhoto = null;
                ivShowPhoto.setImageBitmap(null);
                Toast.makeText(mContext, "人脸质量检测不合格，请重新拍摄", Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception from the detector switches to the FaceHelper fallback below instead of
            // leaving the photo unchecked.
            isMyalgorithm = false;
        }

        if (!isMyalgorithm) {
            // A non-null face bitmap means a face was found; it serves only as that signal and is
            // recycled on the UI thread.
            mFaceBitmap = FaceHelper.genFaceBitmap(takePhotoBitmap);
            if (mContext == null) return;
            // Skips the UI update when the activity is already finishing or destroyed.
            if (mContext.isFinishing() || mContext.isDestroyed()) return;
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (networkDialog != null && networkDialog.isShowing()) {
                        networkDialog.dismiss();
                    }
                    if (mFaceBitmap != null) {
                        mFaceBitmap.recycle();// 释放裁剪人脸资源
                        ivShowPhoto.setImageBitmap(takePhotoBitmap);
                    } else {
                        mTakePhoto = null;
                        ivShowPhoto.setImageBitmap(null);
                        Toast.makeText(mContext, "未检测到人脸", Toast.LENGTH_LONG).show();
                    }
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Recycles only a bitmap that is still live, since the fallback branch may already have
        // recycled it.
        if (mFaceBitmap != null && !mFaceBitmap.isRecycled()) {
            mFaceBitmap.recycle();// 释放裁剪人脸资源
        }
    }

    /**
     * Opens a date picker for the validity date, starting from the date in the label when there is
     * one.
     */
    private void showYearMonthPicker() {
        String text = tv_term_of_validity.getText().toString();
        int year;
        int month;
        int day;

        // A label in the form Y-3-5 opens the picker there, with the month turned 0-based (3
        // becomes 2); any other text opens it on today.
        String[] split = text.split("-");
        if (split != null && split.length == 3) {
            year = Integer.parseInt(split[0]);
            month = Integer.parseInt(split[1]) - 1;
            day = Integer.parseInt(split[2]);
        } else {
            Calendar calendar = Calendar.getInstance();
            year = calendar.get(Calendar.YEAR);
            month = calendar.get(Calendar.MONTH);
            day = calendar.get(Calendar.DAY_OF_MONTH);
        }
        DatePickerDialog datePickerDialog = new DatePickerDialog(mContext, DatePickerDialog.THEME_HOLO_LIGHT, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // The month goes back to 1-based and fields stay unpadded, so monthOfYear 2 and
                // day 5 give "Y-3-5"; SimpleDateFormat still parses that, and dwelltime becomes
                // local midnight of that day in milliseconds.
                birthday = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                tv_term_of_validity.setText(birthday);
                //选择后时间赋值
                SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd");
                Date date = null;
                try {
                    date = fmt.parse(birthday);
                    dwelltime = date.getTime();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }, year, month, day);
        // The minimum is now minus 2000 ms, so today can be picked but earlier days cannot.
        datePickerDialog.getDatePicker().setMinDate(Calendar.getInstance().getTime().getTime() - 2000);
        datePickerDialog.show();
    }
}
