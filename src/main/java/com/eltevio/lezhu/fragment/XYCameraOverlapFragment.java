/*
 * Runs a camera preview on a SurfaceView for photographing a face, choosing the camera by its
 * facing and sizing the preview and picture to a given aspect ratio. startPreview opens the camera
 * lazily and is called from onResume; the camera is released in onPause and when switching
 * cameras. The preview can start before the surface exists: it runs with no display, and
 * surfaceCreated attaches the holder later. Taking a picture clears the previewing flag, so
 * startPreview must be called again before the next shot.
 */
package com.eltevio.lezhu.fragment;

import android.hardware.Camera;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.eltevio.lezhu.R;
import com.eltevio.lezhu.util.CameraUtils;
import com.eltevio.lezhu.util.LogUtils;
import com.eltevio.lezhu.util.ToastUtil;

import java.io.IOException;
import java.util.List;

/**
 * 拍摄人脸用的相机预览，上面叠加人脸取景框（CameraMarkView）
 * 参数："currentCamera" 摄像头朝向（Camera.CameraInfo.CAMERA_FACING_*），"rate" 屏幕宽高比
 */
public class XYCameraOverlapFragment extends Fragment implements SurfaceHolder.Callback {

    /**
     * Null whenever the camera is closed; each method that uses it checks for that first.
     */
    private Camera mCamera;
    /**
     * These are the defaults used when the arguments omit currentCamera or rate: the front camera
     * and a 3:4 ratio.
     */
    private int mCameraFacing = Camera.CameraInfo.CAMERA_FACING_FRONT;
    private float mRate = 3f / 4;
    private SurfaceHolder mHolder;
    /**
     * mSurfaceCreated follows the holder's lifecycle; mPreviewing is true from a successful
     * startPreview until the next picture or release.
     */
    private boolean mSurfaceCreated = false;
    private boolean mPreviewing = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mCameraFacing = bundle.getInt("currentCamera", mCameraFacing);
            mRate = bundle.getFloat("rate", mRate);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_camera_overlap, container, false);
        SurfaceView surfaceView = view.findViewById(R.id.sv_camera_preview);
        mHolder = surfaceView.getHolder();
        // Registering the callback here lets surfaceCreated attach the preview display once the
        // surface is ready.
        mHolder.addCallback(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        startPreview();
    }

    @Override
    public void onPause() {
        // The camera is freed whenever the fragment leaves the foreground, and onResume reopens
        // it.
        releaseCamera();
        super.onPause();
    }

    public boolean isPreviewing() {
        return mCamera != null && mPreviewing;
    }

    /**
     * 拍照，照片数据交给调用方；拍照后预览停止，重拍时调用 startPreview
     */
    public void tackPicture(final Camera.PictureCallback callback) {
        if (!isPreviewing()) {
            return;
        }
        // The flag is cleared before the call, so a second tap during capture returns early
        // instead of calling takePicture twice.
        mPreviewing = false;
        mCamera.takePicture(null, null, callback);
    }

    public void startPreview() {
        if (mCamera == null) {
            openCamera();
        }
        if (mCamera == null || mPreviewing) {
            return;
        }
        try {
            // 画面尚未创建时先不设显示面，surfaceCreated 时再补上
            mCamera.setPreviewDisplay(mSurfaceCreated ? mHolder : null);
            mCamera.startPreview();
            mPreviewing = true;
        } catch (IOException | RuntimeException e) {
            LogUtils.e("XYCameraOverlapFragment", "预览失败：" + e);
        }
    }

    /**
     * cameraId is stored as a facing value and matched against CameraInfo.facing in openCamera; it
     * is not a camera index.
     */
    public void changeCamera(int cameraId) {
        mCameraFacing = cameraId;
        releaseCamera();
        startPreview();
    }

    public void releaseCamera() {
        if (mCamera != null) {
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
        mPreviewing = false;
    }

    private void openCamera() {
        int count = Camera.getNumberOfCameras();
        if (count <= 0) {
            if (isAdded()) {
                ToastUtil.showShort(getActivity(), "未检测到相机！");
            }
            return;
        }
        Camera.CameraInfo info = new Camera.CameraInfo();
        // Falls back to camera index 0 when no camera has the requested facing.
        int cameraId = 0;
        for (int i = 0; i < count; i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == mCameraFacing) {
                cameraId = i;
                break;
            }
        }
        // Read again so that info describes the chosen camera, including the fallback case where
        // the loop ended on another index.
        Camera.getCameraInfo(cameraId, info);
        try {
            mCamera = Camera.open(cameraId);
        } catch (RuntimeException e) {
            if (isAdded()) {
                ToastUtil.showShort(getActivity(), "相机打开失败，请检查相机权限！");
            }
            return;
        }
        mCamera.setDisplayOrientation(getDisplayOrientation(info));
        Camera.Parameters parameters = mCamera.getParameters();
        // CameraUtils picks the preview and picture sizes from the supported lists, using the
        // targets 640 and 800 with the same ratio; each step is skipped when the device reports no
        // sizes.
        List<Camera.Size> previewSizes = parameters.getSupportedPreviewSizes();
        if (previewSizes != null && !previewSizes.isEmpty()) {
            Camera.Size size = CameraUtils.getInstance().getPreviewSize(previewSizes, 640, mRate);
            parameters.setPreviewSize(size.width, size.height);
        }
        List<Camera.Size> pictureSizes = parameters.getSupportedPictureSizes();
        if (pictureSizes != null && !pictureSizes.isEmpty()) {
            Camera.Size size = CameraUtils.getInstance().getPictureSize(pictureSizes, 800, mRate);
            parameters.setPictureSize(size.width, size.height);
        }
        mCamera.setParameters(parameters);
    }

    /**
     * Example: a front camera with sensor orientation 270 on a screen rotated 90 gives (360 -
     * (270+90)%360)%360 = 0, and a back camera with orientation 90 at rotation 0 gives
     * (90-0+360)%360 = 90. The front case subtracts from 360 because that preview is mirrored.
     */
    private int getDisplayOrientation(Camera.CameraInfo info) {
        int degrees = 0;
        if (getActivity() != null) {
            switch (getActivity().getWindowManager().getDefaultDisplay().getRotation()) {
                case Surface.ROTATION_90:
                    degrees = 90;
                    break;
                case Surface.ROTATION_180:
                    degrees = 180;
                    break;
                case Surface.ROTATION_270:
                    degrees = 270;
                    break;
            }
        }
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            return (360 - (info.orientation + degrees) % 360) % 360;
        }
        return (info.orientation - degrees + 360) % 360;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The flag is set before the camera check, so a later startPreview passes the holder even
        // if no camera is open yet.
        mSurfaceCreated = true;
        if (mCamera != null) {
            try {
                mCamera.setPreviewDisplay(holder);
            } catch (IOException e) {
                LogUtils.e("XYCameraOverlapFragment", "设置预览画面失败：" + e);
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Only the flag is reset, so the next startPreview sets a null display until a new surface
        // appears.
        mSurfaceCreated = false;
    }
}
