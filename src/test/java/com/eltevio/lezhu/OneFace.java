package com.eltevio.lezhu;

import android.graphics.Bitmap;
import android.media.FaceDetector;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Android's face detector, whose native part is absent under Robolectric: finds one face. */
@Implements(FaceDetector.class)
public class OneFace {
    @Implementation
    protected int findFaces(Bitmap bitmap, FaceDetector.Face[] faces) {
        return 1;
    }
}
