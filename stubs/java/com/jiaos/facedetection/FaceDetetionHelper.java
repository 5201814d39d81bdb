// Stand-in for the face detection library (com.jiaos.facedetection.FaceDetetionHelper): answers from Android's android.media.FaceDetector.
package com.jiaos.facedetection;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.FaceDetector;

public class FaceDetetionHelper {
    private static final int MAX_FACES = 2;
    private static FaceDetetionHelper instance;

    public static synchronized FaceDetetionHelper getInstance() {
        if (instance == null) {
            instance = new FaceDetetionHelper();
        }
        return instance;
    }

    /**
     * Looks for faces in the bitmap. result[0] is 1 when exactly one face is found (the photo
     * qualifies), else 0.
     */
    public int[] faceDetetion(Context context, Bitmap bitmap) {
        // FaceDetector takes RGB_565 bitmaps of even width.
        int width = bitmap.getWidth() & ~1;
        Bitmap rgb565 = Bitmap.createBitmap(width, bitmap.getHeight(), Bitmap.Config.RGB_565);
        new Canvas(rgb565).drawBitmap(bitmap, 0, 0, null);
        FaceDetector.Face[] faces = new FaceDetector.Face[MAX_FACES];
        int found = new FaceDetector(width, rgb565.getHeight(), MAX_FACES).findFaces(rgb565, faces);
        rgb565.recycle();
        return new int[]{found == 1 ? 1 : 0};
    }
}
