// Stand-in for the phone's camera, which the host (Robolectric) lacks: a shadow of android.hardware.Camera,
// registered for every run in src/test/resources/robolectric.properties.
//
// A back camera (id 0) and a front camera (id 1), as on a phone held upright. The shutter hands the JPEG
// callback a picture: the oldest one queued with HostCamera.give(jpeg...), as if the camera had been
// pointed at it, else a plain drawn head, lying as the sensor sees it (the app turns it by the camera's
// orientation).
package host;

import android.hardware.Camera;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.LinkedList;

import javax.imageio.ImageIO;

@Implements(Camera.class)
public class HostCamera extends ShadowCamera {
    private static final LinkedList<byte[]> GIVEN = new LinkedList<>();

    @RealObject
    private Camera camera;

    public static synchronized void give(byte[]... jpegs) {
        for (byte[] jpeg : jpegs) {
            GIVEN.add(jpeg);
        }
    }

    @Implementation
    protected static int getNumberOfCameras() {
        return 2;
    }

    @Implementation
    protected static void getCameraInfo(int cameraId, Camera.CameraInfo info) {
        info.facing = cameraId;
        info.orientation = cameraId == Camera.CameraInfo.CAMERA_FACING_FRONT ? 270 : 90;
    }

    @Implementation
    protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
        if (shutter != null) {
            shutter.onShutter();
        }
        byte[] picture;
        synchronized (HostCamera.class) {
            picture = GIVEN.pollFirst();
        }
        if (jpeg != null) {
            jpeg.onPictureTaken(picture != null ? picture : head(), camera);
        }
    }

    /** A face on a plain wall, 640×480, turned back by the sensor's orientation. */
    private static byte[] head() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        getCameraInfo(getLastOpenedCameraId(), info);
        BufferedImage image = new BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(200, 215, 230));
        g.fillRect(0, 0, 640, 480);
        g.rotate(Math.toRadians(-info.orientation), 320, 240);
        g.setColor(new Color(230, 190, 160));
        g.fillOval(230, 110, 180, 240);
        g.setColor(Color.DARK_GRAY);
        g.fillOval(270, 190, 30, 18);
        g.fillOval(340, 190, 30, 18);
        g.fillRect(295, 290, 50, 8);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "jpg", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }
}
