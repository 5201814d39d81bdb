/*
 * Detects faces in a Bitmap with the platform FaceDetector. It first copies the image into an
 * even-width RGB_565 Bitmap, then either counts the faces or cuts out a box around the first one.
 * Temporary copies are recycled, and the caller's bitmap is never recycled here.
 */
package com.eltevio.lezhu.helper;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.media.FaceDetector;

/**
 * 用系统 FaceDetector 检测照片中的人脸
 */
public class FaceHelper {

    /**
     * The upper bound on faces reported; it also sizes the result arrays passed to the detector.
     */
    private static final int MAX_FACES = 5;

    /**
     * @return 检测到的人脸数
     */
    public static int findFace(Bitmap bitmap) {
        Bitmap face565 = toRgb565(bitmap);
        if (face565 == null) {
            return 0;
        }
        int count = detect(face565, new FaceDetector.Face[MAX_FACES]);
        face565.recycle();
        return count;
    }

    /**
     * @return 裁出的第一张人脸（新建的 Bitmap），没有人脸时为 null
     */
    public static Bitmap genFaceBitmap(Bitmap bitmap) {
        Bitmap face565 = toRgb565(bitmap);
        if (face565 == null) {
            return null;
        }
        FaceDetector.Face[] faces = new FaceDetector.Face[MAX_FACES];
        if (detect(face565, faces) <= 0) {
            face565.recycle();
            return null;
        }
        PointF mid = new PointF();
        faces[0].getMidPoint(mid);
        // 以两眼中点为中心，取四倍眼距的方形区域
        float half = faces[0].eyesDistance() * 2;
        int left = Math.max(0, (int) (mid.x - half));
        int top = Math.max(0, (int) (mid.y - half));
        int right = Math.min(face565.getWidth(), (int) (mid.x + half));
        // The bottom edge reaches 1.2 times half below the eye line. Example: eyes 50 px apart,
        // centred at (200,150), give half = 100 and a box from (100,50) to (300,270), clamped to
        // the image.
        int bottom = Math.min(face565.getHeight(), (int) (mid.y + half * 1.2f));
        if (right <= left || bottom <= top) {
            face565.recycle();
            return null;
        }
        Bitmap face = Bitmap.createBitmap(face565, left, top, right - left, bottom - top);
        // createBitmap may return the source itself, so the copy is recycled only when a different
        // bitmap came back.
        if (face != face565) {
            face565.recycle();
        }
        return face;
    }

    private static int detect(Bitmap face565, FaceDetector.Face[] faces) {
        FaceDetector detector = new FaceDetector(face565.getWidth(), face565.getHeight(), faces.length);
        return detector.findFaces(face565, faces);
    }

    /**
     * FaceDetector 只接受宽度为偶数的 RGB_565 图
     */
    private static Bitmap toRgb565(Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled() || bitmap.getWidth() < 2 || bitmap.getHeight() < 1) {
            return null;
        }
        // Clearing the lowest bit drops one column from an odd width, so 641 becomes 640; the
        // width check above keeps the result from being 0.
        int width = bitmap.getWidth() & ~1;
        Bitmap face565 = Bitmap.createBitmap(width, bitmap.getHeight(), Bitmap.Config.RGB_565);
        new Canvas(face565).drawBitmap(bitmap, 0, 0, null);
        return face565;
    }
}
