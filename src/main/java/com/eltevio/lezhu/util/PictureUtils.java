/*
 * Camera photo helpers: choosing a camera facing, rotating a captured bitmap upright for the
 * current display rotation, and mirroring it. The transforms build a new bitmap through a Matrix.
 */
package com.eltevio.lezhu.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.view.Surface;
import android.view.WindowManager;

public class PictureUtils {

    /**
     * 有前置摄像头时用前置, 否则用后置
     */
    public static int hasFrontCamera() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                return Camera.CameraInfo.CAMERA_FACING_FRONT;
            }
        }
        return Camera.CameraInfo.CAMERA_FACING_BACK;
    }

    /**
     * 按摄像头方向和屏幕方向把照片转正
     */
    public static Bitmap rotateBitmap(Context context, Bitmap bitmap, int cameraId) {
        if (bitmap == null) {
            return null;
        }
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        int rotation = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();
        int degrees = rotation == Surface.ROTATION_90 ? 90 : rotation == Surface.ROTATION_180 ? 180 : rotation == Surface.ROTATION_270 ? 270 : 0;
        // Front cameras add the display angle and back cameras subtract it. A back camera at
        // orientation 90 with the display at 0 turns by 90; a front camera at 270 with the display
        // at 90 turns by (270 + 90) % 360 = 0.
        int result = info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT
                ? (info.orientation + degrees) % 360 : (info.orientation - degrees + 360) % 360;
        Matrix matrix = new Matrix();
        matrix.postRotate(result);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * 水平镜像(前置摄像头)
     */
    public static Bitmap convert(Bitmap bitmap) {
        Matrix matrix = new Matrix();
        // Scaling x by -1 mirrors the image left to right.
        matrix.postScale(-1, 1);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
