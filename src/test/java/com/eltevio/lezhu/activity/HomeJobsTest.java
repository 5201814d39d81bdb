/*
 * Robolectric tests drive the home screen and the screens it opens against TestBackend, whose
 * store the tests edit before building activities and whose request log they read afterwards. Each
 * test seeds the store or shared preferences, builds activities, and polls with
 * TestBackend.waitFor until background loads land. It then checks views, queued intents, toasts
 * and popup windows. The helpers at the bottom do the shared setup: home() signs in and waits for
 * the banner and menu, click() isolates the intent one click starts, shown() finds popup views and
 * row() forces a list to lay out.
 */
package com.eltevio.lezhu.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.ProgressDialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltevio.lezhu.R;
import com.eltevio.lezhu.Service.DownloadService;
import com.eltevio.lezhu.TestBackend;
import com.eltevio.lezhu.cache.ACache;
import com.eltevio.lezhu.util.SPUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import homeservice.Store;

/** The home screen's jobs: banner, city menu, notices, links, update check, adverts, first-run guide. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    /**
     * Prefix of the file URLs the fake store serves; link assertions compare against this plus a
     * file name.
     */
    private static final String FILES = "http://homeservice.example/files/";

    /**
     * JUnit applies this rule around every test method, and it only accepts rule fields that are
     * public.
     */
    @Rule
    public TestBackend.Reset backend = new TestBackend.Reset();

    /**
     * Context passed to SPUtil and shadowOf throughout, so preferences written in a test are the
     * ones the activities read.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Follows the real start path and checks that the home loads banner, city menu and notices,
     * that a menu tile and a notice lead to their pages, and that the settings update check
     * handles both an equal and a newer release.
     */
    @Test
    public void fromTheStartTheHomeFillsANoticeAndAMenuLinkOpenAndTheUpdateCheckAnswersBothWays() throws Exception {
        // Written before FirstActivity is built, because the test expects the start path to reach
        // WelcomeActivity and then MainActivity.
        SPUtil.put(app, "isFirst", false);
        TestBackend.allowPermissions();
        TestBackend.signIn("13800000001");
        Robolectric.buildActivity(FirstActivity.class).setup();
        TestBackend.started(WelcomeActivity.class);
        MainActivity main = TestBackend.started(MainActivity.class);
        // All three counts are awaited together because each list fills from its own asynchronous
        // request; checking one alone could read the others half-loaded.
        TestBackend.waitFor(() -> pages(main) == 2 && main.mIav_menu.getChildCount() == 2
                && main.marqueeView.getChildCount() == 2);
        // The last logged parameters of each request show what the home sent; two notices shown
        // match the size "2" asked for.
        assertEquals("深圳市", last("advert/banner").get("city"));
        assertEquals("深圳市", last("menulogo/citymenu").get("city"));
        assertEquals("2", last("notice-list").get("size"));
        assertEquals("OPENID0001", last("app-visit").get("openid"));
        // Exactly one user-unique call is expected over the whole start path.
        assertEquals(1, TestBackend.get().count("user-unique"));
        assertEquals("物业服务指南", text(main.marqueeView.getChildAt(0), R.id.tv_content));
        assertEquals("停水通知", text(main.marqueeView.getChildAt(1), R.id.tv_content));
        assertEquals("社区公告", text(main.mIav_menu.getChildAt(1), R.id.tv_item_title));

        // The first menu tile opens an in-app web view on property.html, titled from the menu
        // entry.
        main.mIav_menu.getChildAt(0).performClick();
        WebViewActivity web = TestBackend.started(WebViewActivity.class);
        assertEquals(FILES + "property.html", shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
        assertEquals("物业服务", web.getIntent().getStringExtra("title"));

        // A notice in the marquee opens the record list rather than the notice itself; row 1 there
        // is the second notice.
        main.marqueeView.getChildAt(0).performClick();
        MessageRecordActivity record = TestBackend.started(MessageRecordActivity.class);
        row(record.mRvMessageRecord, 1).performClick();
        MessageDetailsActivity details = TestBackend.started(MessageDetailsActivity.class);
        assertEquals("停水通知", details.mTvTitle.getText().toString());

        main.findViewById(R.id.ll_setting).performClick();
        DoorSettingActivity setting = TestBackend.started(DoorSettingActivity.class);
        setting.mRlCheckUpdate.performClick();
        TestBackend.waitFor(() -> "当前已是最新版本".equals(setting.mTvCheckUpdate.getText().toString()));
        // While the store's version matches, the check only updates the label and no dialog window
        // appears.
        assertNull(shown(R.id.btn_determine));
        // Raising the store's version to 1.1.0 makes the next check show the update dialog and
        // save that name under versionName.
        TestBackend.store().version.version = "1.1.0";
        setting.mRlCheckUpdate.performClick();
        TestBackend.waitFor(() -> shown(R.id.btn_determine) != null);
        assertEquals("1.1.0", SPUtil.get(app, "versionName", ""));
    }

    @Test
    public void tilesOpenTheirScreensAndSignedOutTheGatedOnesSendToLogin() {
        MainActivity main = home("13800000001");
        // The two arrays are paired by index, so a tile and its expected screen must stay at the
        // same position in both.
        int[] tiles = {R.id.ll_door_management, R.id.ll_authorized_invite, R.id.ll_authorize_management,
                R.id.ll_my_door_card, R.id.ll_setting, R.id.ll_visitor, R.id.btn_add_default_door};
        Class<?>[] screens = {OpenDoorActivity.class, AuthorizedActivity.class, AuthorizationManagementActivity.class,
                AddDoorCardActivity.class, DoorSettingActivity.class, SelectDoorActivity.class, SelectDefaultDoorActivity.class};
        for (int i = 0; i < tiles.length; i++) {
            assertEquals(screens[i].getName(), click(main.findViewById(tiles[i])).getComponent().getClassName());
        }

        // An empty user-mark is read as signed out: door management goes to login with a toast,
        // while the visitor tile still opens SelectDoorActivity.
        SPUtil.put(app, "user-mark", "");
        MainActivity signedOut = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(LoginActivity.class.getName(), click(signedOut.findViewById(R.id.ll_door_management)).getComponent().getClassName());
        assertEquals("您已退出登录，请先登录！", ShadowToast.getTextOfLatestToast());
        assertEquals(SelectDoorActivity.class.getName(), click(signedOut.findViewById(R.id.ll_visitor)).getComponent().getClassName());
        ShadowLooper.idleMainLooper(); // ButterKnife's click debounce takes clicks again (a static flag)
    }

    @Test
    public void bannerAndMenuLinksOpenInAppPagesOrAViewIntent() {
        // Set before the home is built so the second menu entry loads with exterior 0; its click
        // is then expected to start a view intent.
        TestBackend.store().menus.get(1).exterior = 0;
        MainActivity main = home("13800000001");
        // The banner's first child is its pager, and the test takes pager children 0 and 1 as the
        // first two pages.
        ViewPager pager = (ViewPager) main.banner.getChildAt(0);
        pager.getChildAt(0).performClick();
        // getNextStartedActivity removes the intent it returns, so each call here reads the intent
        // of the click just before it.
        Intent web = shadowOf(app).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("社区服务", web.getStringExtra("title"));
        // A banner link opens the web view with isShow 1, while a notice page below opens it with
        // isShow 0.
        assertEquals(1, web.getIntExtra("isShow", 0));
        pager.getChildAt(1).performClick();
        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(FILES + "about.html", view.getDataString());
        main.mIav_menu.getChildAt(1).performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(app).getNextStartedActivity().getAction());
    }

    @Test
    public void noticesOpenTheirPageOrDetailsAndStayRead() {
        MainActivity main = home("13800000001");
        main.marqueeView.getChildAt(0).performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals("OPENID0001", intent.getStringExtra("openid"));
        // Built with the intent the marquee click produced, so the list screen gets the openid
        // extra.
        MessageRecordActivity record = Robolectric.buildActivity(MessageRecordActivity.class, intent).setup().get();
        // The list screen asks with an empty size, unlike the home's "2".
        assertEquals("", last("notice-list").get("size"));
        View withPage = row(record.mRvMessageRecord, 0);
        assertEquals("物业服务指南", text(withPage, R.id.tv_message_title));
        // A visible marker flags an unread notice.
        assertEquals(View.VISIBLE, withPage.findViewById(R.id.iv_notification_).getVisibility());
        withPage.performClick();
        Intent web = shadowOf(app).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(FILES + "property.html", web.getStringExtra("url"));
        assertEquals(0, web.getIntExtra("isShow", 1));
        row(record.mRvMessageRecord, 2).performClick();
        Intent details = shadowOf(app).getNextStartedActivity();
        assertEquals(MessageDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("乐主上线了", details.getStringExtra("title"));
        // The time reaches the details screen as the raw string from the store.
        assertEquals("1700000000", details.getStringExtra("time"));

        // A fresh list screen shows rows 0 and 2, the two just opened, as read and row 1 as still
        // unread, so read state outlives the activity.
        MessageRecordActivity again = Robolectric.buildActivity(MessageRecordActivity.class, intent).setup().get();
        assertEquals(View.GONE, row(again.mRvMessageRecord, 0).findViewById(R.id.iv_notification_).getVisibility());
        assertEquals(View.VISIBLE, row(again.mRvMessageRecord, 1).findViewById(R.id.iv_notification_).getVisibility());
        assertEquals(View.GONE, row(again.mRvMessageRecord, 2).findViewById(R.id.iv_notification_).getVisibility());
    }

    @Test
    public void withoutBannersOrNoticesTheHomeShowsTheBundledBannersAndNoNotice() {
        // Removing every banner advert and all notices forces the home onto its bundled banners
        // and its empty-notice item.
        TestBackend.store().adverts.removeIf(a -> a.kind.equals("banner"));
        TestBackend.store().notices.clear();
        SPUtil.put(app, "city", "深圳市");
        TestBackend.allowPermissions();
        TestBackend.signIn("13800000001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits for the banner cache entry as well as the marquee, so pages() is read after the
        // banner response has been handled.
        TestBackend.waitFor(() -> ACache.get(app).getAsString("banner") != null && main.marqueeView.getChildCount() == 1);
        assertEquals(4, pages(main));
        assertEquals("暂无公告", text(main.marqueeView.getChildAt(0), R.id.tv_content));
        while (shadowOf(app).getNextStartedActivity() != null) ;
        main.marqueeView.getChildAt(0).performClick();
        // With no notices, a marquee click only shows a toast and starts no screen; the queue was
        // drained just before so the null is meaningful.
        assertEquals("暂无公告!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void laterDisplayOffersAnOptionalUpdateThatDownloadsTheFileWithProgress() throws Exception {
        TestBackend.store().version.version = "1.1.0";
        // With isFirstDisplay set, the home runs an app-update check on its own when built.
        SPUtil.put(app, "isFirstDisplay", true);
        home("13800000001");
        TestBackend.waitFor(() -> shown(R.id.btn_cancel) != null);
        assertEquals("OPENID0001", last("app-update").get("openid"));
        // Cancelling an optional update closes the dialog.
        shown(R.id.btn_cancel).performClick();
        assertNull(shown(R.id.btn_cancel));

        home("13800000001");
        TestBackend.waitFor(() -> shown(R.id.btn_determine) != null);
        shown(R.id.btn_determine).performClick();
        // The dialog shown after confirming is taken to be the download's progress dialog.
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        // The install path is saved only once the download has finished, so it serves as the
        // completion signal.
        TestBackend.waitFor(() -> !String.valueOf(SPUtil.get(app, "installPackagePath", "")).isEmpty());
        assertEquals(100, progress.getProgress());
        File apk = new File(String.valueOf(SPUtil.get(app, "installPackagePath", "")));
        // The saved file must match byte for byte the package the store serves.
        assertArrayEquals(TestBackend.store().files.get("lezhu-1.0.0.apk"), Files.readAllBytes(apk.toPath()));
        assertNull(shown(R.id.btn_determine));
        // The finished download is not taken for one still running in the background.
        ShadowLooper.idleMainLooper();
        // Defaulting to true makes this fail if the flag was never written, not only if it stayed
        // true.
        assertEquals(false, SPUtil.get(app, "isDownLoading", true));
    }

    @Test
    public void aForcedUpdateCannotBePutOffAndBlocksTheHome() {
        Store.Version version = TestBackend.store().version;
        version.version = "1.1.0";
        version.force = 1;
        SPUtil.put(app, "isFirstDisplay", true);
        MainActivity main = home("13800000001");
        TestBackend.waitFor(() -> shown(R.id.btn_cancel) != null);
        shown(R.id.btn_cancel).performClick();
        assertEquals("当前无法取消下载,请立即更新!", ShadowToast.getTextOfLatestToast());
        assertNotNull(shown(R.id.btn_determine));
        // MotionEvent.obtain(downTime 0, eventTime 0, ACTION_DOWN, x 10, y 10, metaState 0) builds
        // a touch, and the home is expected to refuse it while the forced update is pending.
        assertFalse(main.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0)));
    }

    @Test
    public void anUpdateCheckWithNoReleaseOffersNothing() {
        // No release in the store: both the automatic and the manual check should leave the window
        // list without a dialog.
        TestBackend.store().version = null;
        SPUtil.put(app, "isFirstDisplay", true);
        home("13800000001");
        TestBackend.waitFor(() -> TestBackend.get().count("app-update") == 1);
        // Idling the main looper runs the response callback before the dialog check, so the null
        // does not just mean not yet shown.
        ShadowLooper.idleMainLooper();
        assertNull(shown(R.id.btn_cancel));

        DoorSettingActivity setting = Robolectric.buildActivity(DoorSettingActivity.class).setup().get();
        setting.mRlCheckUpdate.performClick();
        TestBackend.waitFor(() -> TestBackend.get().count("app-update") == 2);
        ShadowLooper.idleMainLooper();
        assertNull(shown(R.id.btn_determine));
    }

    @Test
    public void theStartAdvertIsCachedForTheNextStart() {
        String url = FILES + "advert_start.png";
        SPUtil.put(app, "advert", url);
        SPUtil.put(app, "isvideo", "0");
        home("13800000001");
        // Robolectric only records a started service without running it, so the test builds
        // DownloadService from the recorded intent and drives it.
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(DownloadService.class.getName(), start.getComponent().getClassName());
        ServiceController<DownloadService> service = Robolectric.buildService(DownloadService.class, start).create().startCommand(0, 1);
        TestBackend.waitFor(() -> ACache.get(app).getAsBitmap(url) != null);
        service.destroy();

        // Removing the file from the store means the welcome image below can only come from the
        // cache.
        TestBackend.store().files.remove("advert_start.png");
        SPUtil.put(app, "isFirst", false);
        SPUtil.put(app, "city", "深圳市");
        Robolectric.buildActivity(FirstActivity.class).setup();
        WelcomeActivity welcome = TestBackend.started(WelcomeActivity.class);
        assertEquals(url, welcome.getIntent().getStringExtra("advert_path"));
        assertNotNull(((ImageView) welcome.findViewById(R.id.iv_advert)).getDrawable());
    }

    @Test
    public void aVideoAdvertIsSavedAsAFile() throws Exception {
        String url = FILES + "advert_start.png";
        SPUtil.put(app, "advert", url);
        // With isvideo "1" the advert is saved as a plain file under the cache rather than as a
        // bitmap.
        SPUtil.put(app, "isvideo", "1");
        TestBackend.allowPermissions();
        ServiceController<DownloadService> service = Robolectric.buildService(DownloadService.class,
                new Intent(app, DownloadService.class)).create().startCommand(0, 1);
        File file = ACache.get(app).getFile(url);
        TestBackend.waitFor(file::exists);
        service.destroy();
        assertArrayEquals(TestBackend.store().files.get("advert_start.png"), Files.readAllBytes(file.toPath()));
    }

    @Test
    public void theFirstRunGuideShowsOnce() {
        MainActivity first = home("13800000001");
        for (int page = 0; page < 3; page++) {
            // The guide sits in the window decor, not the content view, and takes three taps on
            // its next button to close.
            first.getWindow().getDecorView().findViewById(R.id.iv_know_next).performClick();
        }
        assertNull(first.getWindow().getDecorView().findViewById(R.id.iv_know_next));
        MainActivity second = home("13800000001");
        // A second home must not show the guide again.
        assertNull(second.getWindow().getDecorView().findViewById(R.id.iv_know_next));
    }

    private MainActivity home(String mobile) {
        TestBackend.allowPermissions();
        TestBackend.signIn(mobile);
        // An empty city extra is passed in.
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class).putExtra("city", "")).setup().get();
        // Waits for two banner pages and at least one menu tile, the state every caller relies on.
        TestBackend.waitFor(() -> pages(main) == 2 && main.mIav_menu.getChildCount() > 0);
        while (shadowOf(app).getNextStartedActivity() != null) ;
        return main;
    }

    /** Clicks the view once what the screen started before is passed over; answers the screen the click starts. */
    private Intent click(View view) {
        // Running posted main-thread work first lets a click made just before be accepted again;
        // otherwise a click in the tile loop could be ignored and return null.
        ShadowLooper.idleMainLooper();
        while (shadowOf(app).getNextStartedActivity() != null) ;
        view.performClick();
        return shadowOf(app).getNextStartedActivity();
    }

    private static int pages(MainActivity main) {
        ViewPager pager = (ViewPager) main.banner.getChildAt(0);
        // Zero while the pager has no adapter yet, so wait conditions can poll before the banner
        // loads.
        return pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
    }

    private static Map<String, String> last(String name) {
        // Parameters of the most recent logged request with that name.
        return TestBackend.get().last(name);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The view with that id in a window shown over the activity (a popup), or null. */
    private static View shown(int id) {
        // Every window root is searched, so views inside dialogs and popups are found; isShown
        // skips windows still attached but hidden, and the first visible match wins.
        for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
            View v = root.findViewById(id);
            if (v != null && v.isShown()) return v;
        }
        return null;
    }

    /** The row at that position once the list has laid out its rows. */
    private static View row(RecyclerView list, int position) {
        // Waits until the adapter holds more items than position, since the list fills
        // asynchronously.
        TestBackend.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > position);
        // Without a measure and layout pass the list creates no view holders and the lookup below
        // returns null; the fixed 1080 by 1920 size only lays out rows that fit that height.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
