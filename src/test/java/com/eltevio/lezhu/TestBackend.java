package com.eltevio.lezhu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import android.support.v4.content.FileProvider;

import com.bumptech.glide.Glide;
import com.eltevio.lezhu.SPhone.SPhone;
import com.eltevio.lezhu.activity.PutHeaderPictureActivity;
import com.eltevio.lezhu.util.FastClickUtil;
import com.eltevio.lezhu.util.SPUtil;
import com.lzy.okgo.OkGo;
import com.sipphone.sdk.SipService;

import homeservice.Backend;
import homeservice.Store;
import okhttp3.Dispatcher;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.ResponseBody;

/**
 * The tests' one stand-in backend (stubs/backend): started once on a free loopback port, and the
 * JVM's http.proxyHost/http.proxyPort pointed at it, so the app's okhttp3 calls reach it unchanged.
 * Use {@code @Rule public TestBackend.Reset backend = new TestBackend.Reset();} (or call
 * {@link #reset()} in a @Before) to start each test from the seed.
 */
public final class TestBackend {

    private static Backend backend;

    private TestBackend() {
    }

    /** The running backend (started on first use). */
    public static synchronized Backend get() {
        if (backend == null) {
            try {
                backend = Backend.start(0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(backend.port()));
        return backend;
    }

    /** Puts the backend back to its seed and answers its store. */
    public static Store reset() {
        return get().reset();
    }

    public static Store store() {
        return get().store();
    }

    /** The SMS code last sent to that number (null if none). */
    public static String lastCode(String mobile) {
        return store().lastCode(mobile);
    }

    /** Idles the main looper until the condition holds; fails after about 10 s (counted in real sleeps:
     * Robolectric's clock stands still while the looper is idled). */
    public static void waitFor(BooleanSupplier condition) {
        for (int i = 0; ; i++) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) return;
            if (i == 500) fail("condition not met within 10 s");
            sleep();
        }
    }

    /** Idles the main looper until no HTTP call is queued or running and the looper has run what they posted. */
    public static void waitForCalls() {
        Dispatcher calls = OkGo.getOkHttpClient().dispatcher();
        waitFor(() -> {
            if (calling(calls)) return false;
            ShadowLooper.idleMainLooper();
            return !calling(calls);
        });
    }

    /** Whether a call is queued or running, read under the dispatcher's lock so none moving between the two is missed. */
    private static boolean calling(Dispatcher calls) {
        synchronized (calls) {
            return calls.queuedCallsCount() + calls.runningCallsCount() > 0;
        }
    }

    /**
     * Leaves the account signed in as LoginActivity does (SharedPreferences OpenId, user-mark,
     * mobile; unique and isAuthority when it holds a room), with a fresh session at the backend.
     */
    public static void signIn(String mobile) {
        Store store = store();
        Store.Account account = store.account(mobile);
        Context context = RuntimeEnvironment.getApplication();
        SPUtil.put(context, "OpenId", account.openid);
        SPUtil.put(context, "user-mark", store.signIn(mobile));
        SPUtil.put(context, "mobile", mobile);
        List<Store.Owner> owners = store.ownersOf(account);
        if (!owners.isEmpty()) {
            SPUtil.put(context, "unique", owners.get(0).unique);
            SPUtil.put(context, "isAuthority", true);
        }
    }

    /**
     * Runs the steps while the app's calls of that name (as the backend names them: "user-unique")
     * are answered on the way, as by a network in between: HTTP 200 with that body (a Wi-Fi login
     * page), or a dropped line when the body is null. Other calls reach the backend as before.
     */
    public static void answering(String name, String body, Runnable steps) {
        OkHttpClient plain = OkGo.getOkHttpClient();
        ReflectionHelpers.setStaticField(OkGo.class, "okHttpClient", plain.newBuilder().addInterceptor(chain -> {
            String path = chain.request().url().encodedPath();
            if (!path.equals("/" + name + "-1001") && !path.equals("/lz/" + name)) return chain.proceed(chain.request());
            if (body == null) throw new IOException("connection dropped");
            return new okhttp3.Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                    .body(ResponseBody.create(MediaType.parse("text/html; charset=utf-8"), body)).build();
        }).build());
        try {
            steps.run();
        } finally {
            ReflectionHelpers.setStaticField(OkGo.class, "okHttpClient", plain);
        }
    }

    /** Grants the permissions the manifest asks for, as a user who allows them. */
    public static void allowPermissions() {
        Application app = RuntimeEnvironment.getApplication();
        try {
            shadowOf(app).grantPermissions(app.getPackageManager()
                    .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Waits, idling the main looper with its clock running and real time passing for the app's
     * java.util.Timer tasks, until the app starts an activity of that class; then creates, starts
     * and resumes it. Activities of other classes started meanwhile are passed over.
     */
    public static <T extends Activity> T started(Class<T> type) {
        Application app = RuntimeEnvironment.getApplication();
        for (int i = 0; i < 300; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null; ) {
                if (intent.getComponent() != null && intent.getComponent().getClassName().equals(type.getName())) {
                    return Robolectric.buildActivity(type, intent).setup().get();
                }
            }
            sleep();
        }
        fail(type.getSimpleName() + " not started within 10 s");
        return null;
    }

    /**
     * The user on the camera screen that the caller opened: 拍照 and 使用照片; the system's crop screen
     * answers as it does (a 300×300 crop of the photo's middle), and the photo goes back to the caller.
     */
    public static void takePhoto(Activity caller) {
        PutHeaderPictureActivity camera = started(PutHeaderPictureActivity.class);
        for (int id : new int[]{R.id.iv_take_photo, R.id.tv_back_}) {
            ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS); // past FastClickUtil's window
            camera.findViewById(id).performClick();
            ShadowLooper.idleMainLooper();
        }
        Intent crop = shadowOf(camera).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        try (InputStream in = camera.getContentResolver().openInputStream(crop.getData());
             FileOutputStream out = new FileOutputStream(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath())) {
            Bitmap photo = BitmapFactory.decodeStream(in);
            int side = Math.min(photo.getWidth(), photo.getHeight());
            Bitmap square = Bitmap.createBitmap(photo, (photo.getWidth() - side) / 2, (photo.getHeight() - side) / 2, side, side);
            Bitmap.createScaledBitmap(square, 300, 300, true).compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        shadowOf(camera).receiveResult(crop, Activity.RESULT_OK, new Intent());
        ShadowLooper.idleMainLooper();
        shadowOf(caller).receiveResult(camera.getIntent(), shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS); // the user's next tap comes after FastClickUtil's window
    }

    /** A picture of one flat colour, as the camera hands back when pointed at a wall. */
    public static byte[] wall() {
        Bitmap wall = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        wall.eraseColor(0xffc8d7e6);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        wall.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    private static void sleep() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * A JUnit rule that resets the backend before each test, and after it waits until nothing that
     * the test started can still post to the main looper.
     */
    public static class Reset extends ExternalResource {
        private ServiceController<SipService> sip;

        @Override
        protected void before() throws ReflectiveOperationException {
            reset();
            // One HTTP call at a time: the backend answers in the order the app asks.
            OkGo.getOkHttpClient().dispatcher().setMaxRequests(1);
            // Static state that outlives a test, while Robolectric gives each test a new clock,
            // new directories and a new main looper: the last click time, FileProvider's roots, and
            // ButterKnife's @OnClick switch (off until the click before posts back through the looper).
            Field lastClick = FastClickUtil.class.getDeclaredField("lastClickTime");
            lastClick.setAccessible(true);
            lastClick.setLong(null, -500);
            Field roots = FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((Map<?, ?>) roots.get(null)).clear();
            Field enabled = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        }

        /**
         * Once a test has ended, Robolectric resets the main looper, and what is posted to it after
         * that runs in the next test or in its setup. So wait until no HTTP call is queued or running,
         * no image is loading in Glide, no java.util.Timer (the start screens' countdowns) has a task
         * left, no thread of the app's own or of Luban still runs, and the main looper has run what
         * they posted, which may start more. The SIP service that the app started is brought up for
         * SPhone's wait, as the phone would, and stopped after.
         */
        @Override
        protected void after() {
            Dispatcher calls = OkGo.getOkHttpClient().dispatcher();
            try {
                waitFor(() -> {
                    if (pending(calls)) return false;
                    ShadowLooper.idleMainLooper();
                    return !pending(calls);
                });
            } finally {
                if (sip != null) sip.destroy();
                sip = null;
            }
        }

        private boolean pending(Dispatcher calls) {
            if (calling(calls)) return true;
            Glide glide = ReflectionHelpers.getStaticField(Glide.class, "glide");
            if (glide != null && !ReflectionHelpers.<Map<?, ?>>getField(ReflectionHelpers.getField(glide, "engine"), "jobs").isEmpty()) {
                return true;
            }
            for (Thread thread : Thread.getAllStackTraces().keySet()) {
                String type = thread.getClass().getName();
                // A Timer's thread waits with no time limit only while it has no task.
                if (thread.getName().startsWith("Timer-") && thread.getState() != Thread.State.WAITING) return true;
                if (type.equals(SPhone.class.getName() + "$ServiceWaitThread") && !SipService.isReady()) {
                    sip = Robolectric.buildService(SipService.class).create();
                }
                // The app's own threads (SPhone's wait, reading a photo from the album) and Luban's.
                if (type.startsWith("com.eltevio.lezhu.") || thread.getName().equals("luban")) return true;
            }
            return false;
        }
    }
}
