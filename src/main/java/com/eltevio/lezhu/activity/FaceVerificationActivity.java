/*
 * Lets the user take a face photo, checks its quality on the device and uploads it to one of two
 * endpoints. Tapping the picture button asks for camera and phone-state permissions (request code
 * 100). Once they are granted, PutHeaderPictureActivity opens, and its result comes back through
 * onActivityResult into mTakePhoto. updateHeaderPhoto re-encodes those bytes and runs face
 * detection on them; a photo that passes is shown in the avatar and the submit button appears.
 * submitPhoto writes the bytes to a cache file and uploads it, and on success it sets result 3 and
 * finishes; a failed check nulls mTakePhoto, so a later submit only asks for a picture.
 */
package com.eltevio.lezhu.activity;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.jiaos.facedetection.FaceDetetionHelper;
import com.eltevio.lezhu.R;
import com.eltevio.lezhu.base.BaseActivity;
import com.eltevio.lezhu.entity.BaseEntity;
import com.eltevio.lezhu.helper.FaceHelper;
import com.eltevio.lezhu.http.CustomStringCallBack;
import com.eltevio.lezhu.http.CustomStringCallBack2;
import com.eltevio.lezhu.http.Networks;
import com.eltevio.lezhu.util.FastClickUtil;
import com.eltevio.lezhu.util.FileUtil;
import com.eltevio.lezhu.util.NetUtils;
import com.eltevio.lezhu.util.SPUtil;
import com.eltevio.lezhu.util.ToastUtil;
import com.eltevio.lezhu.weight.CircleImageView;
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
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 人脸验证
 */
public class FaceVerificationActivity extends BaseActivity {
	
	@BindView(R.id.toolbar)
	Toolbar mToolbar;
	@BindView(R.id.title)
	TextView mTitle;
	@BindView(R.id.civ_header_one)
	CircleImageView    mCivHeader;		// 头像
	@BindView(R.id.iv_load)
	LoadView mLoadView;
	@BindView(R.id.tv_submit_photo)
	TextView   tv_submit_photo;			// 提交照片
	
	/**
	 * Passed to PutHeaderPictureActivity.bitmap2Bytes when the photo is re-encoded.
	 */
	private final int PHOTO_SIZE = 100;
	
	/**
	 * Set only on the fallback detection path and recycled right away; onDestroy recycles it if
	 * that has not happened.
	 */
	private Bitmap        mFaceBitmap;      // 人脸 拍照的图片
	/**
	 * Holds the re-encoded photo bytes, is set to null when a quality check fails, and counts as
	 * ready to submit only when it is non-null and non-empty.
	 */
	private byte[]        mTakePhoto;              // 拍照图片
	
	@Override
	protected int getLayout() {
		return R.layout.activity_face_verification;
	}
	
	@Override
	protected void initView() {
		setToolBar(mToolbar, R.mipmap.back, "");
		mTitle.setText("人脸验证");
	}
	
	@Override
	protected void getData() {
		// The flag defaults to "0" and is set to "1" once the dialog is shown, so the dialog opens
		// automatically at most once while the preference keeps that value.
		if ("0".equals(SPUtil.get(mContext, "face_quality_dialog", "0"))) {
			FaceDialog.show(mContext);
			SPUtil.put(mContext, "face_quality_dialog", "1");
		}
	}
	
	@OnClick ({R.id.tv_picture, R.id.tv_submit_photo, R.id.tv_face_content})
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.tv_picture:           // 拍照
				AndPermission();
				break;
			case R.id.tv_submit_photo:            // 提交照片
				submitPhoto();
				break;
			case R.id.tv_face_content:// 人脸上传质量弹窗
				FaceDialog.show(mContext);
				// Opening the dialog by hand also sets the flag, so it will not open automatically
				// later.
				SPUtil.put(mContext, "face_quality_dialog", "1");
				break;
			default:
				break;
		}
	}
	
	private void submitPhoto() {
		// Ignores quick repeated taps so the same photo is not uploaded twice.
		if (FastClickUtil.isFastClick())
			return;
		if(!NetUtils.isConnected(mContext)){
			ToastUtil.showShort(mContext,"请先打开网络数据！");
			return;
		}
		
		// 有照片
		if (mTakePhoto != null && mTakePhoto.length != 0) {
			mLoadView.StartLoading();
			final String openId = String.valueOf(SPUtil.get(mContext, "OpenId", ""));
			// 创建路径
			String imagePath = getExternalCacheDir().getPath();
			final File file = new File(imagePath, "check.jpg");
			// 创建文件
			// 把数据写入到本地
			try (OutputStream output = new FileOutputStream(file)) {
				output.write(mTakePhoto);
				output.flush();
			} catch (IOException e) {
				e.printStackTrace();
			}
			file.length();
			
			// Face验证
			if ("reupload_face".equals(getIntent().getStringExtra("type"))) {
				Networks.qstChangeFace(this, openId, getIntent().getStringExtra("owner_unique"), file, new CustomStringCallBack(this, mLoadView) {
					@Override
					public void onSuccess(String s, Call call, Response response) {
						super.onSuccess(s, call, response);
						try {
							JSONObject object = new JSONObject(s);
							// errno 0 means success; 30203 is treated as a logged-out session and
							// opens LoginActivity without finishing this one; otherwise the server
							// msg is shown, or "unknown error" with the code when msg is empty.
							if (object.getInt("errno") == 0) {
								ToastUtil.showLong(getApplicationContext(), "上传成功");
								mContext.setResult(3);
								finish();
							} else if (object.getInt("errno") == 30203) {
								ToastUtil.showShort(mContext, "您的账号已下线，请重新登录！ " + object.getInt("errno"));
								mContext.startActivity(new Intent(mContext, LoginActivity.class));
							} else if (TextUtils.isEmpty(object.getString("msg"))) {
								ToastUtil.showShort(mContext, "未知错误：" + object.getInt("errno"));
							} else {
								ToastUtil.showShort(mContext, object.getInt("errno") + ":" + object.getString("msg"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// Runs whether or not the JSON parsed; the null check covers a view that
						// has already been unbound.
						if (mLoadView != null) {
							mLoadView.StopLoading();
						}
					}
					
					@Override
					public void onError(Call call, Response response, Exception e) {
						super.onError(call, response, e);
						// A null response is reported as a network problem, and otherwise the HTTP
						// status code is shown.
						if (response == null) {
							ToastUtil.showLong(getApplicationContext(), "上传失败   当前网络出现问题");
						} else {
							ToastUtil.showLong(getApplicationContext(), "上传失败   code=" + response.code());
						}
					}
				});
				
			} else if ("PersonnelList".equals(getIntent().getStringExtra("type"))) {
				// 传过来的业主唯一标识
				mLoadView.StopLoading();
				Networks.uploadFace(mContext, getIntent().getStringExtra("community_unique"), getIntent()
						.getStringExtra("owner_unique"), file, new CustomStringCallBack2(mContext, true) {
					// Reached only with a parsed BaseEntity; like the other branch it sets result
					// 3 before finishing.
					@Override
					public void onAnalysis(BaseEntity entity) {
						ToastUtil.showLong(mContext, "上传成功");
						setResult(3);
						finish();
						
					}
				});
			}
		} else {
			// Reached when no photo was taken or the last one failed the face check.
			ToastUtil.showLong(this, "请选择图片");
			return;
		}
	}
	
	/**
	 * 安卓6.0权限替换，解决了用户点击拒绝，而无任何操作
	 */
	private PermissionListener listener = new PermissionListener() {
		@Override
		public void onSucceed(int requestCode, @NonNull List<String> grantedPermissions) {
			// Only request code 100 is handled, matching the request made in AndPermission().
			switch (requestCode) {
				case 100:
					PutHeaderPictureActivity.invoke(FaceVerificationActivity.this);
					break;
			}
		}
		
		@Override
		public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
			switch (requestCode) {
				case 100:
					List<String> permissions = new ArrayList<String>();
					permissions.add(Manifest.permission.CAMERA);
					permissions.add(Manifest.permission.READ_PHONE_STATE);
					// The settings dialog appears only when camera or phone-state access has been
					// permanently denied; an ordinary denial shows nothing.
					if (AndPermission.hasAlwaysDeniedPermission(mContext, permissions))
						AndPermission.defaultSettingDialog(mContext).setTitle("权限申请失败")
								.setMessage("您拒绝了摄像头权限，将导致无法正常使用！").setPositiveButton("去设置").show();
					break;
			}
		}
	};
	private RationaleListener positionRationaleListener = new
			RationaleListener() {
		@Override
		public void showRequestPermissionRationale(int requestCode, final Rationale rationale) {
			
			// "确定" calls resume so the system prompt is shown again, and "拒绝" calls cancel, which
			// abandons the request.
			AlertDialog dialog = new AlertDialog.Builder(mContext)
					.setTitle("权限提醒")
					.setMessage("您拒绝了摄像头权限，将导致无法正常使用！")
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick (DialogInterface dialog,int which){
							rationale.resume();
							dialog.dismiss();
						}
					})
					.setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
						@Override
						public void onClick (DialogInterface dialog,int which){
							rationale.cancel();
							dialog.dismiss();
						}
					})
					.create();
			dialog.show();
		}
	};
	
	public void AndPermission() {
		// Request code 100 ties this request to the cases in listener.
		AndPermission.with(this).permission(Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE)
				.requestCode(100).callback(listener).rationale(positionRationaleListener).start();
	}
	
	/**
	 * 打开人脸验证页面
	 */
	public static void invoke(Activity activity) {
		Intent intent = new Intent(activity, FaceVerificationActivity.class);
		activity.startActivity(intent);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only successful results from the header-picture screen are handled; take_photo_type
		// defaults to true, so a missing extra still reads the bytes.
		if (requestCode == PutHeaderPictureActivity.REQUEST_CODE_PUT_HEADER_PICTURE && resultCode == Activity.RESULT_OK) {
			if (data.getBooleanExtra("take_photo_type", true)) {
				mTakePhoto = data.getByteArrayExtra("take_photo_byte");
				updateHeaderPhoto();
				// This check runs after updateHeaderPhoto, which may have set mTakePhoto to null,
				// so a rejected photo hides the submit button.
				if (mTakePhoto != null && mTakePhoto.length != 0) {
					tv_submit_photo.setVisibility(View.VISIBLE);
				} else {
					tv_submit_photo.setVisibility(View.INVISIBLE);
				}
			}
		}
	}
	
	// 更新头像
	private void updateHeaderPhoto() {
		if (mTakePhoto != null && mTakePhoto.length > 0) {
			// Decode, re-encode with PHOTO_SIZE, then decode again, so the detector checks the
			// same bytes that submitPhoto will upload.
			Bitmap faceBitmap = BitmapFactory.decodeByteArray(mTakePhoto, 0, mTakePhoto.length);
			mTakePhoto = PutHeaderPictureActivity.bitmap2Bytes(faceBitmap, PHOTO_SIZE);
			
			Bitmap bitmap = BitmapFactory.decodeByteArray(mTakePhoto, 0, mTakePhoto.length);
			// Undecodable bytes return without changing the avatar.
			if (bitmap == null)
				return;
			try {
				// Only scores[0] is read: 1 shows the photo, and any other value clears mTakePhoto
				// and asks for a new shot.
				int[] scores = FaceDetetionHelper.getInstance().faceDetetion(mContext, bitmap);
				int qualityResult = scores[0];
				if (qualityResult == 1) {
					mCivHeader.setImageBitmap(bitmap);
				} else {
					mTakePhoto = null;
					Toast.makeText(getApplicationContext(), "人脸质量检测不合格，请重新拍摄", Toast.LENGTH_LONG)
							.show();
				}
			} catch (Exception e) {
				e.printStackTrace();
				if (bitmap != null) {
					// 检测其他框架是否可以检测
					mFaceBitmap = FaceHelper.genFaceBitmap(bitmap);
					if (mFaceBitmap != null) {
						// The generated face bitmap serves only as a yes/no signal and is freed at
						// once; the full bitmap is what gets displayed.
						mFaceBitmap.recycle();
						mCivHeader.setImageBitmap(bitmap);
					} else {
						mTakePhoto = null;
						Toast.makeText(getApplicationContext(), "未检测到人脸", Toast.LENGTH_LONG).show();
					}
				}
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The isRecycled check stops a second recycle of the bitmap already freed in
		// updateHeaderPhoto.
		if (mFaceBitmap != null && !mFaceBitmap.isRecycled())
			mFaceBitmap.recycle();
	}
}
