// Stand-in for the native part of Android's face detector, which the host (Robolectric) lacks: a shadow of
// android.media.FaceDetector, registered for every run in src/test/resources/robolectric.properties.
//
// It computes from the picture: one of a single flat colour holds no face; any other holds one face, the
// part that stands out from the colour of the top-left corner, with its midpoint at that part's centre
// and an eye distance of a quarter of its width.
package host;

import android.graphics.Bitmap;
import android.media.FaceDetector;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@Implements(FaceDetector.class)
public class HostFaceDetector {
    /** Summed channel difference that a JPEG's noise in a flat colour stays under. */
    private static final int TOLERANCE = 48;

    @RealObject
    private FaceDetector detector;

    @Implementation
    protected int findFaces(Bitmap bitmap, FaceDetector.Face[] faces) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        int left = width, top = height, right = -1, bottom = -1;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                if (difference(pixels[y * width + x], pixels[0]) > TOLERANCE) {
                    left = Math.min(left, x);
                    right = Math.max(right, x);
                    top = Math.min(top, y);
                    bottom = Math.max(bottom, y);
                }
            }
        }
        if (right < 0) {
            return 0;
        }
        if (faces[0] == null) {
            faces[0] = ReflectionHelpers.callConstructor(FaceDetector.Face.class, ClassParameter.from(FaceDetector.class, detector));
        }
        ReflectionHelpers.setField(faces[0], "mConfidence", 1f);
        ReflectionHelpers.setField(faces[0], "mMidPointX", (left + right) / 2f);
        ReflectionHelpers.setField(faces[0], "mMidPointY", (top + bottom) / 2f);
        ReflectionHelpers.setField(faces[0], "mEyesDist", (right - left + 1) / 4f);
        return 1;
    }

    private static int difference(int a, int b) {
        return Math.abs((a >> 16 & 0xff) - (b >> 16 & 0xff)) + Math.abs((a >> 8 & 0xff) - (b >> 8 & 0xff)) + Math.abs((a & 0xff) - (b & 0xff));
    }
}
