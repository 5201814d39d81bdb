/*
 * Exercises the feedback screen, from launch and from the screen alone, checking what reaches the
 * backend store's feedbacks and files. The type chosen in the list is sent as its position plus
 * one (position 1 gives "2", position 4 gives "5"). Validation runs in a fixed order: the type
 * first, then the ten-character minimum. JPEGs of chosen sizes are generated into a temporary
 * folder and given to the picker, so that compression of a large photo can be checked by its
 * decoded size.
 */
package com.eltevio.lezhu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;
import android.widget.TextView;

import com.eltevio.lezhu.R;
import com.eltevio.lezhu.TestBackend;
import com.eltevio.lezhu.util.SPUtil;
import com.hai.mediapicker.util.GalleryFinal;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import homeservice.Store;

/** Feedback: a type, at least ten characters, up to four photos, sent to feedbackLog/addFeedbackLog. */
@RunWith(RobolectricTestRunner.class)
public class UserFeedbackJobTest {

    /**
     * The signed-in account for both tests. Its OpenId is expected as OPENID0001 in what is sent.
     */
    private static final String OWNER = "13800000001";

    @Rule
    public TestBackend.Reset backend = new TestBackend.Reset();
    /**
     * Holds the generated photos. JUnit deletes the folder after each test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void fromTheStartFeedbackWithTwoPhotosReachesTheBackend() throws IOException {
        SPUtil.put(context, "isFirst", false);
        TestBackend.allowPermissions();
        TestBackend.signIn(OWNER);
        Robolectric.buildActivity(FirstActivity.class).setup();
        click(TestBackend.started(WelcomeActivity.class), R.id.ll_jump);
        MainActivity main = TestBackend.started(MainActivity.class);
        click(main, R.id.ll_setting);
        DoorSettingActivity setting = TestBackend.started(DoorSettingActivity.class);
        click(setting, R.id.rl_user_feedback);
        UserFeedbackActivity feedback = TestBackend.started(UserFeedbackActivity.class);

        pickType(feedback, 1);
        ((TextView) feedback.findViewById(R.id.content)).setText("开门按钮有时没有反应，请检查");
        // Three paths for the picker to return: one 2000×1500 photo and two 8×8 ones.
        GalleryFinal.give(jpeg("a.jpg", 2000, 1500), jpeg("b.jpg", 8, 8), jpeg("c.jpg", 8, 8));
        click(feedback, R.id.img1);
        ShadowDialog.getLatestDialog().findViewById(R.id.album_selection_bt).performClick();
        TextView imgNum = feedback.findViewById(R.id.imgNum);
        TestBackend.waitFor(() -> imgNum.getText().toString().equals("3"));
        // Deleting the second photo and confirming the dialog leaves a.jpg and c.jpg, so two
        // photos are sent.
        click(feedback, R.id.imgDel2);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("2", imgNum.getText().toString());
        click(feedback, R.id.submit);

        TestBackend.waitFor(() -> !TestBackend.store().feedbacks.isEmpty());
        Store.Feedback sent = TestBackend.store().feedbacks.get(0);
        assertEquals("2", sent.type);
        assertEquals("开门按钮有时没有反应，请检查", sent.details);
        assertEquals("OPENID0001", sent.openid);
        assertEquals(2, sent.photos.size());
        // the photo of over 100 KB goes compressed (its sides halved to at most 1280), the small one as it is
        BufferedImage big = ImageIO.read(new ByteArrayInputStream(uploaded(sent.photos.get(0))));
        // 2000×1500 halved gives 1000×750, which is within the 1280 limit.
        assertEquals(1000, big.getWidth());
        assertEquals(750, big.getHeight());
        // The small photo keeps its file name, and its stored bytes are non-empty.
        assertTrue(sent.photos.get(1).endsWith("c.jpg") && uploaded(sent.photos.get(1)).length > 0);
        TestBackend.waitFor(() -> "谢谢您的意见建议，您的支持是我们最大的动力".equals(ShadowToast.getTextOfLatestToast()));
        // After the thanks toast, two seconds of idling let the screen finish itself.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void feedbackNeedsATypeAndTenCharactersAndGoesWithoutPhotos() {
        TestBackend.signIn(OWNER);
        UserFeedbackActivity feedback = Robolectric.buildActivity(UserFeedbackActivity.class).setup().get();
        TextView content = feedback.findViewById(R.id.content);
        content.setText("门禁卡无法使用了");
        click(feedback, R.id.submit);
        assertEquals("请选择你想反馈的问题点", ShadowToast.getTextOfLatestToast());
        pickType(feedback, 4);
        click(feedback, R.id.submit);
        assertEquals("反馈描述不能少于10个字", ShadowToast.getTextOfLatestToast());
        content.setText("门禁卡无法使用了，怎么办呢");
        click(feedback, R.id.submit);
        TestBackend.waitFor(() -> !TestBackend.store().feedbacks.isEmpty());
        Store.Feedback sent = TestBackend.store().feedbacks.get(0);
        assertEquals("5", sent.type);
        assertEquals("门禁卡无法使用了，怎么办呢", sent.details);
        assertTrue(sent.photos.isEmpty());
    }

    /** A click, then the looper runs (ButterKnife takes the next click only after that). */
    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static void pickType(UserFeedbackActivity feedback, int position) {
        ListView list = feedback.findViewById(R.id.list);
        // A fresh row view is built from the adapter for the click, and the position also serves
        // as the item id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    private static byte[] uploaded(String url) {
        // Stored files are keyed by the last path segment of the URL, so ".../c.jpg" looks up
        // "c.jpg".
        return TestBackend.store().files.get(url.substring(url.lastIndexOf('/') + 1));
    }

    /** A photo of that size; its grain makes it about as large as a camera's. */
    private String jpeg(String name, int width, int height) throws IOException {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        // A fixed seed makes every run write the same pixels. Random noise compresses poorly,
        // which keeps the 2000×1500 photo over the 100 KB threshold.
        Random grain = new Random(1);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                image.setRGB(x, y, grain.nextInt());
            }
        }
        File file = new File(folder.getRoot(), name);
        ImageIO.write(image, "jpg", file);
        return file.getPath();
    }
}
