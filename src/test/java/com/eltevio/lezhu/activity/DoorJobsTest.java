/*
 * Robolectric tests drive the resident's door screens against TestBackend's in-memory store: each
 * test signs a user in, starts activities, clicks views, then polls until the store records an
 * opening, a visit or a permit request, or until a list reaches the expected size. The JUnit rule
 * resets the backend around every test. The @Before method takes that test's store and grants
 * runtime permissions, and the @After method drops the JVM-wide fake-location property some tests
 * set. The private helpers at the end wait for a list to hold an exact number of rows before
 * reading it, build ListView rows through the adapter, and measure and lay out the home
 * RecyclerView so its children exist to click.
 */
package com.eltevio.lezhu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.eltevio.lezhu.R;
import com.eltevio.lezhu.Service.FloatViewService;
import com.eltevio.lezhu.TestBackend;
import com.eltevio.lezhu.cache.ACache;
import com.eltevio.lezhu.db.RealmHelper;
import com.eltevio.lezhu.util.SPUtil;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;

import java.io.File;
import java.util.concurrent.TimeUnit;

import homeservice.Store;

/** Door jobs: the door list and opening, favourite doors, visitor passwords, door settings. */
@RunWith(RobolectricTestRunner.class)
public class DoorJobsTest {

    @Rule
    public TestBackend.Reset backend = new TestBackend.Reset();

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Taken fresh per test; tests read its openings and visits to see what the app sent, and may
     * edit its doors before signing in so the app loads the edited list.
     */
    private Store store;

    @Before
    public void allow() {
        store = TestBackend.store();
        TestBackend.allowPermissions();
    }

    @After
    public void location() {
        // The fake fix lives in a system property shared by the whole JVM, so a position set by
        // one test would otherwise reach every later one.
        System.clearProperty("baidu.location");
    }

    /**
     * Follows the real launch chain, each hop picked up by TestBackend.started: FirstActivity,
     * then WelcomeActivity, then MainActivity. From the home screen it opens a door, adds one
     * favourite, gets a visitor password, and checks that a new home screen still lists the
     * favourite.
     */
    @Test
    public void fromTheStartAResidentOpensADoorKeepsFavouritesAndGetsAVisitorPassword() {
        SPUtil.put(app, "isFirst", false);
        TestBackend.signIn("13800000001");
        Robolectric.buildActivity(FirstActivity.class).setup();
        TestBackend.started(WelcomeActivity.class);
        MainActivity main = TestBackend.started(MainActivity.class);

        main.findViewById(R.id.ll_door_management).performClick();
        OpenDoorActivity open = TestBackend.started(OpenDoorActivity.class);
        ListView doors = rows(open, R.id.rv_door_list, 2);
        assertEquals("乐居花园东门", name(doors, 0));
        // A null view is enough for performItemClick to reach the list's item listener for row 0,
        // the east gate. The store is then polled rather than checked at once, because the opening
        // is recorded only after the request completes.
        doors.performItemClick(null, 0, 0);
        TestBackend.waitFor(() -> store.openings.size() == 1);
        assertEquals("D1001", store.openings.get(0).door);
        assertEquals("OW0001", store.openings.get(0).owner);

        main.findViewById(R.id.btn_add_default_door).performClick();
        SelectDefaultDoorActivity select = TestBackend.started(SelectDefaultDoorActivity.class);
        choose(rows(select, R.id.lv_default_door, 2), 1);
        confirm(select);
        // Robolectric leaves result delivery to the test, so the favourites screen's result code
        // and intent are handed to MainActivity by hand under request code 100.
        shadowOf(main).callOnActivityResult(100, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        RecyclerView home = favourites(main, 1);
        // Row 1 of the picker was the only one ticked, so the single home row must show that
        // door's community-and-door label.
        assertEquals("乐居花园-1栋单元门", ((TextView) home.getChildAt(0).findViewById(R.id.tv_community_name)).getText().toString());

        main.findViewById(R.id.ll_visitor).performClick();
        SelectDoorActivity doorsForVisitors = TestBackend.started(SelectDoorActivity.class);
        // Item position 1 picks the second door, which is why the visit recorded next must name
        // door D1002.
        rows(doorsForVisitors, R.id.lv_default_door, 2).performItemClick(null, 1, 1);
        TemporaryVisitorActivity visitor = TestBackend.started(TemporaryVisitorActivity.class);
        TextView password = visitor.findViewById(R.id.tv_password);
        // Both checks sit in one wait so that the screen is proven to show the exact password the
        // store generated, not just any text.
        TestBackend.waitFor(() -> store.visits.size() == 1 && password.getText().toString().equals(store.visits.get(0).password));
        assertEquals("D1002", store.visits.get(0).door);

        // A brand-new MainActivity that still reaches one favourite shows the choice was stored,
        // not just held by the activity that made it.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        favourites(again, 1);
    }

    /**
     * Opening the door screen requests permits once and caches an entry under the user's openid.
     * The refresh button requests them again and triggers two refresh calls. Adding a card stores
     * type "0" before starting AddDoorCardActivity, and a second door screen does not request
     * permits again.
     */
    @Test
    public void doorManagementRefreshesOnRequestAndAddsACard() {
        TestBackend.signIn("13800000001");
        OpenDoorActivity open = Robolectric.buildActivity(OpenDoorActivity.class).setup().get();
        rows(open, R.id.rv_door_list, 2);
        assertEquals(1, TestBackend.get().count("credential-permits"));
        assertNotNull(ACache.get(app).getAsString("OPENID0001"));

        // Four seconds of virtual time pass before the refresh click, as in the redraw test below.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        open.findViewById(R.id.iv_refresh).performClick();
        TestBackend.waitFor(() -> TestBackend.get().count("credential-permits") == 2);
        assertEquals(2, TestBackend.get().count("credential-refresh"));

        open.findViewById(R.id.btn_add_card).performClick();
        assertEquals(AddDoorCardActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals("0", SPUtil.get(app, "type", ""));
        open.onBackPressedSupport();
        // 200 is also the result code MainActivity receives under request 100 in the redraw test,
        // where it reloads the favourites.
        assertEquals(200, shadowOf(open).getResultCode());

        rows(Robolectric.buildActivity(OpenDoorActivity.class).setup().get(), R.id.rv_door_list, 2);
        assertEquals(2, TestBackend.get().count("credential-permits"));
    }

    /**
     * Two refreshes run before the timer is checked. A count of exactly one redraw in five seconds
     * then shows that a refresh does not start an extra timer. MainActivity and both door pickers
     * are held to the same rule.
     */
    @Test
    public void doorListsRedrawTheirDistancesEveryFiveSecondsOnceAfterRefreshesAndStopWhenClosed() {
        System.setProperty("baidu.location", "none"); // no fix: only the 5 s redraw touches the lists
        TestBackend.signIn("13800000001");
        ActivityController<OpenDoorActivity> open = Robolectric.buildActivity(OpenDoorActivity.class).setup();
        rows(open.get(), R.id.rv_door_list, 2);
        for (int n = 2; n <= 3; n++) {
            // An effectively final copy of the loop counter is needed for the lambda to capture
            // it; on the second pass the wait needs three permit requests.
            int permits = n;
            ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
            open.get().findViewById(R.id.iv_refresh).performClick();
            TestBackend.waitFor(() -> TestBackend.get().count("credential-permits") == permits);
        }
        redrawsEveryFiveSecondsUntilClosed(open, rows(open.get(), R.id.rv_door_list, 2).getAdapter());

        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(main.get()).callOnActivityResult(100, 200, null);
        shadowOf(main.get()).callOnActivityResult(100, 200, null); // back from the door screen twice: the list reloads
        RecyclerView.Adapter<?> home = favourites(main.get(), 0).getAdapter();
        // A one-element array gives the anonymous observer a counter it can increment and the
        // shared helper can read.
        int[] redraws = new int[1];
        home.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                redraws[0]++;
            }
        });
        redrawsEveryFiveSecondsUntilClosed(main, redraws);

        ActivityController<SelectDefaultDoorActivity> select = Robolectric.buildActivity(SelectDefaultDoorActivity.class).setup();
        redrawsEveryFiveSecondsUntilClosed(select, rows(select.get(), R.id.lv_default_door, 2).getAdapter());
        ActivityController<SelectDoorActivity> visitors = Robolectric.buildActivity(SelectDoorActivity.class).setup();
        redrawsEveryFiveSecondsUntilClosed(visitors, rows(visitors.get(), R.id.lv_default_door, 2).getAdapter());
    }

    /**
     * With the fake fix set beside building 1, the door list is ordered by distance. The near door
     * comes first with a "距离您" label, and the east gate, out of range, shows that it is not
     * nearby.
     */
    @Test
    public void doorsSortByDistanceAndShowTheNearOnes() {
        System.setProperty("baidu.location", "22.5331,113.9285,深圳市,1栋旁");
        TestBackend.signIn("13800000001");
        OpenDoorActivity open = Robolectric.buildActivity(OpenDoorActivity.class).setup().get();
        ListView doors = rows(open, R.id.rv_door_list, 2);
        assertEquals("1栋单元门", name(doors, 0));
        assertTrue(distance(doors, 0).startsWith("距离您"));
        assertEquals("乐居花园东门", name(doors, 1));
        assertEquals("该设备不在附近", distance(doors, 1));
    }

    @Test
    public void aDoorWithoutACoordinateIsListedWithAnUnknownDistance() {
        System.setProperty("baidu.location", "22.5331,113.9285,深圳市,1栋旁");
        // Index 1 of the seeded doors is the building-1 door, as the assertion below shows.
        // Without a coordinate it sorts after the east gate, moving from position 0 to 1, and
        // shows an unknown distance.
        store.doors.get(1).coordinate = null;
        TestBackend.signIn("13800000001");
        OpenDoorActivity open = Robolectric.buildActivity(OpenDoorActivity.class).setup().get();
        ListView doors = rows(open, R.id.rv_door_list, 2);
        assertEquals("1栋单元门", name(doors, 1));
        assertEquals("未知距离", distance(doors, 1));
    }

    /**
     * The first fix stores 深圳市 as the city. Once the screen is paused and stopped, moving the fake
     * location and idling ten seconds must leave the city unchanged, so locating stops with the
     * screen. After restart and resume, the new position's city 广州市 must arrive.
     */
    @Test
    public void theDoorScreenLocatesWhileShownOnly() {
        TestBackend.signIn("13800000001");
        ActivityController<OpenDoorActivity> open = Robolectric.buildActivity(OpenDoorActivity.class).setup();
        TestBackend.waitFor(() -> "深圳市".equals(SPUtil.get(app, "city", "")));
        open.pause().stop();
        System.setProperty("baidu.location", "23.1291,113.2644,广州市,天河路");
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertEquals("深圳市", SPUtil.get(app, "city", ""));
        open.restart().resume();
        TestBackend.waitFor(() -> "广州市".equals(SPUtil.get(app, "city", "")));
    }

    /**
     * The second test user holds no door permits, so the screen shows its error popup, read
     * through the package-visible field mErrorPopupWindow, with the permission title.
     */
    @Test
    public void withoutPermitsTheDoorScreenShowsThePermissionPopup() {
        TestBackend.signIn("13800000002");
        OpenDoorActivity open = Robolectric.buildActivity(OpenDoorActivity.class).setup().get();
        TestBackend.waitFor(() -> open.mErrorPopupWindow.isShowing());
        TextView message = open.mErrorPopupWindow.getContentView().findViewById(R.id.tv_message);
        assertEquals(app.getString(R.string.popup_perission_door_title), message.getText().toString());
    }

    /**
     * Two doors are ticked and saved. The result tells MainActivity to refresh through the
     * isRefresh extra, and the home list grows to two rows. Tapping row 1's content opens D1002.
     * Swiping row 0 open and confirming the delete dialog leaves one favourite, and the counter
     * text updates to say so.
     */
    @Test
    public void favouriteDoorsOpenFromTheHomeScreenAndASwipeDeletesOne() {
        TestBackend.signIn("13800000001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class).putExtra("city", "深圳市")).setup().get();
        SelectDefaultDoorActivity select = Robolectric.buildActivity(SelectDefaultDoorActivity.class).setup().get();
        ListView doors = rows(select, R.id.lv_default_door, 2);
        choose(doors, 0);
        choose(doors, 1);
        confirm(select);
        assertEquals("设置默认门禁成功！", ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(select).getResultIntent().getBooleanExtra("isRefresh", false));
        shadowOf(main).callOnActivityResult(100, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());

        RecyclerView home = favourites(main, 2);
        ((ViewGroup) home.getChildAt(1).findViewById(R.id.swipe_content)).getChildAt(0).performClick();
        TestBackend.waitFor(() -> store.openings.size() == 1);
        assertEquals("D1002", store.openings.get(0).door);
        assertEquals("OW0001", store.openings.get(0).owner);

        SwipeMenuLayout row = (SwipeMenuLayout) home.getChildAt(0);
        // Opening the right menu animates through a scroller. One second of virtual time plus a
        // manual computeScroll call settles it, so that the menu's delete button can take the
        // click.
        row.smoothOpenRightMenu(0);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        row.computeScroll();
        ((ViewGroup) row.findViewById(R.id.swipe_right)).getChildAt(0).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getWindow().findViewById(R.id.btn_allow).performClick();
        favourites(main, 1);
        assertEquals("您已设置1个常用门禁，点击上方“加号”添加更多", ((TextView) main.findViewById(R.id.tv_door_number)).getText().toString());
    }

    /**
     * Five extra doors join the two seeded ones, so the picker waits for seven rows. Saving with
     * nothing ticked is refused, and ticking six refuses the sixth with the five-door limit. Realm
     * must then hold exactly five favourites for the user's openid.
     */
    @Test
    public void favouritesStopAtFive() {
        for (int i = 0; i < 5; i++) {
            Store.Door d = new Store.Door();
            d.unique = "D19" + i;
            d.community = "T440300001";
            d.building = "B1001";
            d.name = "1栋侧门" + i;
            d.serial = "LZ00019" + i;
            // Chained assignment gives the MAC, the cipher and the cover the same empty string.
            // Each door gets a coordinate and an online flag, like the seeded doors.
            d.mac = d.access_cipher = d.cover = "";
            d.coordinate = "22.5331,113.9301";
            d.online = "1";
            store.doors.add(d);
        }
        TestBackend.signIn("13800000001");
        SelectDefaultDoorActivity select = Robolectric.buildActivity(SelectDefaultDoorActivity.class).setup().get();
        ListView doors = rows(select, R.id.lv_default_door, 7);
        select.findViewById(R.id.btn_add_card).performClick();
        assertEquals("请选择门禁！", ShadowToast.getTextOfLatestToast());
        for (int i = 0; i < 6; i++) choose(doors, i);
        assertEquals("最多只能设置5个默认门禁", ShadowToast.getTextOfLatestToast());
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        confirm(select);
        // The count is read straight from Realm through RealmHelper, not from the screen, so it
        // checks what was stored.
        assertEquals(5, new RealmHelper(app).queryDefaultDoorUnique("OPENID0001").size());
    }

    /**
     * The extras give TemporaryVisitorActivity the door it would get from the visitor door picker.
     * The password the store generated must appear on screen. Copying it puts text containing
     * "临时密码：" and the password on the clipboard, and sharing without WeChat installed only shows a
     * toast.
     */
    @Test
    public void visitorPasswordIsCopiedAndSharingNeedsWeChat() {
        TestBackend.signIn("13800000001");
        Intent intent = new Intent(app, TemporaryVisitorActivity.class).putExtra("community_name", "乐居花园")
                .putExtra("build_name", "1栋").putExtra("device_name", "1栋单元门").putExtra("deviceId", "LZ0001002");
        TemporaryVisitorActivity visitor = Robolectric.buildActivity(TemporaryVisitorActivity.class, intent).setup().get();
        TestBackend.waitFor(() -> store.visits.size() == 1);
        String password = store.visits.get(0).password;
        TestBackend.waitFor(() -> password.equals(((TextView) visitor.findViewById(R.id.tv_password)).getText().toString()));

        visitor.findViewById(R.id.btn_copy).performClick();
        // The copy toast is posted, so the looper is drained before the latest toast is read.
        ShadowLooper.idleMainLooper();
        assertEquals("临时密码已复制", ShadowToast.getTextOfLatestToast());
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(clipboard.getText().toString().contains("临时密码：" + password));
        visitor.findViewById(R.id.btn_share).performClick();
        assertEquals("您尚未安装微信，请先安装！", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Starting the settings screen starts FloatViewService. Each switch click flips its
     * preference: GPRS and Bluetooth off, light screen on, floating button off. Turning Bluetooth
     * off also shows a dialog, and turning the floating button off stops the service.
     */
    @Test
    public void doorSettingsSaveTheSwitchesRunTheFloatingButtonAndClearTheCache() throws Exception {
        TestBackend.signIn("13800000001");
        DoorSettingActivity settings = Robolectric.buildActivity(DoorSettingActivity.class).setup().get();
        assertEquals(FloatViewService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        settings.findViewById(R.id.sb_gprs).performClick();
        settings.findViewById(R.id.sb_bluetooth).performClick();
        assertEquals(false, SPUtil.get(app, "isGPRS", true));
        assertEquals(false, SPUtil.get(app, "isBluetooth", true));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        settings.findViewById(R.id.sb_light_screen).performClick();
        assertEquals(true, SPUtil.get(app, "isLightScreen", false));
        settings.findViewById(R.id.sb_float_button).performClick();
        assertEquals(false, SPUtil.get(app, "isFloatButton", true));
        assertEquals(FloatViewService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());

        File cached = new File(app.getCacheDir(), "old.bin");
        // 4096 bytes divided by 1024 gives 4, so both the popup and the toast show 4.00KB. The
        // file must be gone after the enter button is pressed.
        java.nio.file.Files.write(cached.toPath(), new byte[4096]);
        settings.findViewById(R.id.rl_clear_cache).performClick();
        View popup = shadowOf(app).getLatestPopupWindow().getContentView();
        assertEquals("缓存: 4.00KB", ((TextView) popup.findViewById(R.id.tv_subtitle)).getText().toString());
        popup.findViewById(R.id.btn_enter).performClick();
        assertEquals("已成功清除了4.00KB的缓存数据", ShadowToast.getTextOfLatestToast());
        assertFalse(cached.exists());
    }

    /**
     * Creating the service adds the floating view to the window manager. Signed out, its button
     * shows a login toast and starts LoginActivity; signed in, it starts OpenDoorActivity.
     * onDestroy must remove the view, leaving the shadow window manager with no views.
     */
    @Test
    public void floatingButtonOpensTheDoorScreenOrLoginWhenSignedOut() {
        FloatViewService service = Robolectric.buildService(FloatViewService.class).create().get();
        WindowManager windows = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        // The shadow window manager lists views added to the window; the floating button is read
        // from the first one, the only view this test expects.
        View button = ((ShadowWindowManagerImpl) Shadow.extract(windows)).getViews().get(0).findViewById(R.id.ib_float);
        button.performClick();
        assertEquals("您还没登录，请先登录！", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        TestBackend.signIn("13800000001");
        button.performClick();
        assertEquals(OpenDoorActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        service.onDestroy();
        assertTrue(((ShadowWindowManagerImpl) Shadow.extract(windows)).getViews().isEmpty());
    }

    /** The list's adapter is redrawn once in five seconds while its screen is open, and never after. */
    private static void redrawsEveryFiveSecondsUntilClosed(ActivityController<?> screen, ListAdapter adapter) {
        int[] redraws = new int[1];
        // notifyDataSetChanged on a ListView adapter calls onChanged on each registered
        // DataSetObserver, so the counter counts redraws.
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                redraws[0]++;
            }
        });
        // The counting is shared with the RecyclerView case, whose observer fills the same kind of
        // one-element array.
        redrawsEveryFiveSecondsUntilClosed(screen, redraws);
    }

    /** The redraws counted are one in five seconds while the screen is open, and none after. */
    private static void redrawsEveryFiveSecondsUntilClosed(ActivityController<?> screen, int[] redraws) {
        // Five seconds of virtual time must give exactly one tick; any redraw fired by loading the
        // list is assumed to have happened before the observer was registered.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(1, redraws[0]);
        // After destroy, ten more seconds would give two more ticks (10 / 5) if the timer kept
        // running, so an unchanged count of one shows it was cancelled.
        screen.pause().stop().destroy();
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertEquals(1, redraws[0]);
    }

    /** The list once the permits have come in with that many doors, laid out. */
    private static ListView rows(Activity activity, int id, int count) {
        ListView list = activity.findViewById(id);
        // The count must match exactly, so a list with more rows than expected keeps the wait
        // going instead of passing.
        TestBackend.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == count);
        return list;
    }

    private static String name(ListView list, int i) {
        // getView with a null convertView inflates a fresh row for position i. Reading it
        // therefore does not depend on the ListView having laid that row out.
        return ((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tv_name)).getText().toString();
    }

    private static String distance(ListView list, int i) {
        return ((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tv_distance)).getText().toString();
    }

    /** Ticks a door on the favourites screen. */
    private static void choose(ListView list, int i) {
        // The click lands on a row built through getView, so it reaches the adapter's listener set
        // on that row, not a row on screen.
        list.getAdapter().getView(i, null, list).findViewById(R.id.rl_default_door).performClick();
    }

    /** Saves the ticked doors through the screen's button and its confirm popup. */
    private static void confirm(SelectDefaultDoorActivity select) {
        select.findViewById(R.id.btn_add_card).performClick();
        // The save button opens a confirm popup; btn_determine on the most recent popup window
        // saves the ticked doors.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_determine).performClick();
    }

    /** The home screen's favourite doors once there are that many, laid out. */
    private static RecyclerView favourites(MainActivity main, int count) {
        RecyclerView list = main.findViewById(R.id.rv_door_list);
        // getItemCount must equal count exactly, the same rule as in rows().
        TestBackend.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count);
        // The test has no real window, so the list is measured at 1080 px wide with up to 2000 px
        // of height and laid out; only then does getChildAt return row views.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list;
    }
}
