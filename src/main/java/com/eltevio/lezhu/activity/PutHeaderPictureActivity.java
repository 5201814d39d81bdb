/*
 * Runs a camera preview in a fragment, takes a photo, shows it rotated on screen and returns it to
 * the caller as compressed bytes in the launching intent. initView sets up the preview fragment.
 * The take-photo button asks the fragment to shoot with this activity as the picture callback, and
 * onPictureTaken decodes and displays the image. The tv_back_ button writes that image to a cache
 * file and resizes it into endFile. onActivityResult for request 301 reads endFile into mFaceByte,
 * and sendResultPicture compresses mFaceByte, sets the result and finishes.
 */
package com.eltevio.lezhu.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jaeger.library.StatusBarUtil;
import com.eltevio.lezhu.R;
import com.eltevio.lezhu.base.BaseActivity;
import com.eltevio.lezhu.fragment.XYCameraOverlapFragment;
import com.eltevio.lezhu.helper.FaceHelper;
import com.eltevio.lezhu.util.FastClickUtil;
import com.eltevio.lezhu.util.FileUtil;
import com.eltevio.lezhu.util.PictureUtils;
import com.eltevio.lezhu.util.ScreenUtils;
import com.eltevio.lezhu.util.ToastUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class PutHeaderPictureActivity extends BaseActivity implements Camera.PictureCallback {
    /**
     * invoke passes this request code to startActivityForResult, so callers match the result
     * against it.
     */
    public static final int REQUEST_CODE_PUT_HEADER_PICTURE = 0x1;

    /**
     * These extra keys carry the photo bytes and the isAvailable flag in the result intent.
     */
    public static final String TAKE_PHOTO_BYTE = "take_photo_byte";
    public static final String TAKE_PHOTO_TYPE = "take_photo_type";

    @BindView(R.id.iv_resultImage)
    ImageView mIvResultImage;
    @BindView(R.id.fl_camera_Layout)
    FrameLayout mFlCameraLayout;
    @BindView(R.id.iv_take_photo)
    ImageView mIvTakePhoto;
    @BindView(R.id.rl_change_camera)
    RelativeLayout mRlChangeCamera;
    @BindView(R.id.tv_back)
    TextView mTvBack;
    @BindView(R.id.ll_re_phont)
    LinearLayout ll_re_phont;
    @BindView(R.id.rl_photo)
    RelativeLayout rl_photo;

    private XYCameraOverlapFragment mCameraOverlapFragment;
    /**
     * initCameraManager overwrites this start value with the result of
     * PictureUtils.hasFrontCamera.
     */
    private int mCurrentCamera = Camera.CameraInfo.CAMERA_FACING_FRONT;
    /**
     * These are the bytes handed back to the caller, and null means sendResultPicture sets no
     * result; camera switch, retake and onRestart clear it.
     */
    byte[] mFaceByte = null;
    private boolean isAvailable = false;
    /**
     * This is the byte limit passed to bitmap2Bytes when the result is built.
     */
    private final int PHOTO_SIZE = 500;
    /**
     * onPictureTaken sets this to the last shot after rotation, and the tv_back_ case reads it, so
     * that case needs a photo taken first.
     */
    Bitmap rotateBitmap;
    /**
     * The tv_back_ case fills this from FileUtil.resizeImage; onActivityResult for request 301
     * reads it and then deletes it.
     */
    File endFile;

    @Override
    protected void initView() {
        StatusBarUtil.setTranslucentForImageView(mContext, 0, null);
        initCameraManager();
    }

    @OnClick({R.id.iv_take_photo, R.id.rl_change_camera, R.id.tv_back, R.id.tv_back_, R.id.iv_re_photo})
    public void onViewClicked(View view) {
        // Taps arriving too close together are dropped here, on top of the debouncing listener
        // that forwards them.
        if (FastClickUtil.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.iv_take_photo:
                // 确定是否相机预览
                if (mCameraOverlapFragment.isPreviewing()) {
                    // 在fragment中拍摄，外层activity处理图片数据
                    mCameraOverlapFragment.tackPicture(this);
                }
                // The capture controls are hidden; onPictureTaken later shows the retake bar
                // ll_re_phont.
                rl_photo.setVisibility(View.GONE);
                break;
            case R.id.rl_change_camera:
                // 切换相机类型
                changeCamera();
                // Dropping the pending bytes stops a later back press from returning a photo taken
                // with the other camera.
                mFaceByte = null;
                break;
            case R.id.tv_back:
                // 返回
                sendResultPicture();
                break;
            // Retake goes back to live preview and the capture controls, the same reset that
            // onRestart performs.
            case R.id.iv_re_photo:
                mIvResultImage.setVisibility(View.GONE);
                mCameraOverlapFragment.startPreview();
                mFaceByte = null;
                ll_re_phont.setVisibility(View.GONE);
                rl_photo.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_back_:
                // The shown photo is re-encoded as JPEG at quality 100 and written to check.jpg in
                // the external cache dir, and its Uri goes to FileUtil.resizeImage.
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                rotateBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                mFaceByte = baos.toByteArray();
                File sdRoot = getExternalCacheDir();
                File dir = new File(sdRoot, "check.jpg");
                // Try-with-resources closes the stream, and an IOException is only printed, so the
                // Uri is still built from the file.
                try (OutputStream output = new FileOutputStream(dir)) {
                    output.write(mFaceByte);
                    output.flush();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                Uri uri = FileUtil.getImageUri(this, dir);
                endFile = FileUtil.resizeImage(uri, this);
                break;
        }
    }

    @Override
    protected void getData() {

    }


    @Override
    protected int getLayout() {
        return R.layout.activity_picture_header_put;
    }

    /**
     * 跳入该界面
     *
     * @param activity
     */
    public static void invoke(Activity activity) {
        Intent intent = new Intent(activity, PutHeaderPictureActivity.class);
        activity.startActivityForResult(intent, REQUEST_CODE_PUT_HEADER_PICTURE);
    }

    /**
     * 初始化预览fragment，由fragment向外回调。
     */
    private void initCameraManager() {
        mCameraOverlapFragment = new XYCameraOverlapFragment();
        // Width over height as a float, so a 1080x1920 screen gives 0.5625; the fragment reads it
        // under "rate".
        float rate = ScreenUtils.getScreenWidth(mContext) * 1.0f / ScreenUtils.getScreenHeight(mContext);
        mCurrentCamera = PictureUtils.hasFrontCamera();
        Bundle bundle = new Bundle();
        bundle.putInt("currentCamera", mCurrentCamera);
        bundle.putFloat("rate", rate);
        // The arguments are attached before the transaction commits so the fragment can read them
        // when it is created.
        mCameraOverlapFragment.setArguments(bundle);
        /** 绘制预览 */
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_camera_Layout, mCameraOverlapFragment).commit();
    }


    /**
     * 切换照相
     */
    private void changeCamera() {
        // Back becomes front and any other value becomes back, and the fragment is told the new
        // facing.
        if (mCurrentCamera == Camera.CameraInfo.CAMERA_FACING_BACK) {
            mCurrentCamera = Camera.CameraInfo.CAMERA_FACING_FRONT;
        } else {
            mCurrentCamera = Camera.CameraInfo.CAMERA_FACING_BACK;
        }
        if (mCameraOverlapFragment != null) {
            mCameraOverlapFragment.changeCamera(mCurrentCamera);
        }
    }

    /**
     * 检测人脸
     *
     * @param bitmap
     */
    private void checkedFace(Bitmap bitmap) {
        int result = FaceHelper.findFace(bitmap);
        if (result == 0) {
            ToastUtil.showShort(mContext, "未检测到人脸,请选择正确的人脸照片!");
        } else if (result > 1) {
            ToastUtil.showShort(mContext, "检测到多个人脸,请选择单个人脸照片!");
        } else if (result == 1) {
            ToastUtil.showShort(mContext, "检测到一个人脸!");
            isAvailable = true;
        }
    }

    @Override
    public void onPictureTaken(byte[] bytes, Camera camera) {
        ll_re_phont.setVisibility(View.VISIBLE);
        // The JPEG bytes from the camera are decoded and rotated for the current facing, and
        // front-facing shots also pass through PictureUtils.convert.
        Bitmap rawBitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        rotateBitmap = PictureUtils.rotateBitmap(mContext, rawBitmap, mCurrentCamera);
        if (mCurrentCamera == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            rotateBitmap = PictureUtils.convert(rotateBitmap);
        }
        // The preview image is shown only when decoding and rotation produced a bitmap.
        if (mIvResultImage != null && rotateBitmap != null) {
            mIvResultImage.setImageBitmap(rotateBitmap);
            mIvResultImage.setVisibility(View.VISIBLE);
        }
        // Only the flag is set here; mFaceByte stays as it was until the tv_back_ path or
        // onActivityResult fills it.
        isAvailable = true;
    }

    /**
     * Tries PNG first, then while over maxLength re-encodes as JPEG at quality 100, 90, … 20. The
     * loop stops once quality reaches 10, so 20 is the lowest tried, and the result can still
     * exceed maxLength.
     */
    public static byte[] bitmap2Bytes(Bitmap bm, int maxLength) {//压缩后的最大字节数
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
        int quality = 100;
        while (baos.toByteArray().length > maxLength && quality != 10) {
            baos.reset();
            bm.compress(Bitmap.CompressFormat.JPEG, quality, baos);//循环判断压缩
            quality -= 10;
        }
        return baos.toByteArray();
    }

    @Override
    public void onBackPressedSupport() {
        // super runs first, then sendResultPicture sets any result and calls finish.
        super.onBackPressedSupport();
        // 返回,return
        sendResultPicture();
    }

    /**
     * 将图像结果数据回调并结束该界面
     */
    private void sendResultPicture() {
        // With no bytes the activity finishes without calling setResult.
        if (mFaceByte != null) {
            // The bytes are decoded and recompressed toward the PHOTO_SIZE limit of 500 bytes.
            mFaceByte = bitmap2Bytes(BitmapFactory.decodeByteArray(mFaceByte, 0, mFaceByte.length), PHOTO_SIZE);
            // The launching intent itself is reused as the result intent.
            Intent intent = getIntent();
            intent.putExtra(TAKE_PHOTO_BYTE, mFaceByte);
            intent.putExtra(TAKE_PHOTO_TYPE, isAvailable);
            setResult(RESULT_OK, intent);
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The fragment releases the camera when the activity is destroyed.
        if (mCameraOverlapFragment != null) {
            mCameraOverlapFragment.releaseCamera();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 301 with RESULT_OK is handled: endFile's bytes become the result, the file
        // is deleted, and the activity returns.
        if (requestCode == 301) {
            if (resultCode == RESULT_OK) {
                mFaceByte = FileUtil.getBytes(endFile.getPath());
                if (endFile.exists()) {
                    endFile.delete();
                }
                sendResultPicture();
            }
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Returning to this screen resets it to live preview with no pending bytes, and any
        // exception from startPreview is only printed.
        mIvResultImage.setVisibility(View.GONE);
        mFaceByte = null;
        ll_re_phont.setVisibility(View.GONE);
        rl_photo.setVisibility(View.VISIBLE);
        try {
            mCameraOverlapFragment.startPreview();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
