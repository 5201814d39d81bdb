/*
 * Drives the residency screens under Robolectric, against the backend that TestBackend exposes
 * through its rule and store. Each test opens a screen, then follows every activity it starts with
 * TestBackend.started: city, community, building and room choosers lead back into the application
 * form, and submitting leads on to card management or home. Assertions read one of three things:
 * the joined visible texts of a window, the parameters of the last request to a named endpoint, or
 * the store's records. Lists and fragments fill in on later looper turns, so the helpers first
 * wait until the expected view exists and only then act. Submitting through the submit helper
 * first idles the looper past the form's three-second double-tap guard.
 */
package com.eltevio.lezhu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.eltevio.lezhu.R;
import com.eltevio.lezhu.TestBackend;
import com.eltevio.lezhu.base.BaseFragment;
import com.eltevio.lezhu.fragment.ApplyDoorCardFragment;
import com.eltevio.lezhu.fragment.FaceApplyFragment;
import com.eltevio.lezhu.util.SPUtil;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import homeservice.Backend;
import homeservice.Store;

/** Residency: choose city, community, building and room; apply (plain or with a face); follow the applications. */
@RunWith(RobolectricTestRunner.class)
public class ResidencyJobsTest {

    /**
     * JUnit applies this rule around every test method. The tests rely on the store it provides
     * through TestBackend.store(), which they both seed and inspect.
     */
    @Rule
    public TestBackend.Reset backend = new TestBackend.Reset();

    /**
     * Robolectric's application context. Preferences written through SPUtil with it, such as
     * "type", "isFirst" and "position", are what the screens under test find when they start.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void allow() {
        // Runs before every test, so no flow below depends on answering a permission request.
        TestBackend.allowPermissions();
    }

    @Test
    public void newUserAppliesForARoomAndLandsHomeOnceApproved() {
        // With isFirst false, FirstActivity is expected to lead to the welcome screen rather than
        // the guide (see StartChainTest).
        SPUtil.put(context, "isFirst", false);
        // This account has no room yet, so the welcome screen is expected to hand it to card
        // management rather than home.
        TestBackend.signIn("13800000002");
        Robolectric.buildActivity(FirstActivity.class).setup();
        TestBackend.started(WelcomeActivity.class);
        CardManagementActivity cards = TestBackend.started(CardManagementActivity.class);
        cards.findViewById(R.id.btn_add_card).performClick();
        // The form is fetched again after each chooser, from the AddDoorCardActivity that
        // started() returns, because the chooser ends by opening that activity anew.
        View form = fragment(TestBackend.started(AddDoorCardActivity.class), ApplyDoorCardFragment.class);
        form.findViewById(R.id.rl_select_community).performClick();
        tap(TestBackend.started(SwitchCityActivity.class), "深圳市");
        tap(TestBackend.started(CommunityActivity.class), "乐居花园");
        form = fragment(TestBackend.started(AddDoorCardActivity.class), ApplyDoorCardFragment.class);
        form.findViewById(R.id.rl_room_number).performClick();
        tap(TestBackend.started(BuildActivity.class), "1栋");
        tap(TestBackend.started(RoomNumberActivity.class), "102");
        form = fragment(TestBackend.started(AddDoorCardActivity.class), ApplyDoorCardFragment.class);
        assertEquals("1栋-102", text(form, R.id.tv_room_number));
        fill(form, "王新", R.id.rb_relatives, R.id.rb_sex1);
        form.findViewById(R.id.btn_bind).performClick();
        CardManagementActivity pending = TestBackend.started(CardManagementActivity.class);
        // The room picked as building 1, room 102 is sent by its sequence R1001102, not by its
        // displayed name.
        assertEquals("R1001102", TestBackend.get().last("ownersapply-apply").get("room_unique"));
        // texts() joins visible texts with '|', so this matches the pending card's lines in their
        // on-screen order.
        TestBackend.waitFor(() -> texts(pending).contains("小区名称：乐居花园|楼栋：1栋|房号：102|审核中|"));

        // Approval is made directly in the store rather than through any screen. The refresh tap
        // then has to take the approved applicant to MainActivity.
        TestBackend.store().approve(TestBackend.store().applications.get(0).unique);
        pending.findViewById(R.id.iv_refresh).performClick();
        TestBackend.started(MainActivity.class).findViewById(R.id.ll_door_management).performClick();
        OpenDoorActivity doors = TestBackend.started(OpenDoorActivity.class);
        TestBackend.waitFor(() -> texts(doors).contains("1栋单元门"));
        // Only doors of the approved place should appear: the community gate and building 1's
        // door, but not building 2's. The texts are passed as the message, so a failure shows
        // everything that was on screen.
        assertTrue(texts(doors), texts(doors).contains("乐居花园东门") && !texts(doors).contains("2栋单元门"));
    }

    @Test
    public void switchCityShowsHotCitiesAndTheCachedAtoZList() {
        SwitchCityActivity cities = open(switchCity());
        RecyclerView rows = cities.findViewById(R.id.rv_city);
        // The letter sections arrive after the hot-city row, so the test waits for the last one
        // before it checks the whole order.
        TestBackend.waitFor(() -> texts(cities).contains("G|广州市|"));
        assertTrue(texts(cities), texts(cities).contains("热门城市|深圳市|广州市|D|东莞市|G|广州市|"));
        assertEquals(4, rows.getAdapter().getItemCount());
        // Two landmark-city requests have been made by the time the list is complete.
        assertEquals(2, TestBackend.get().count("landmark-city"));
        tap(cities, "东莞市");
        CommunityActivity none = TestBackend.started(CommunityActivity.class);
        // The user_name extra given to the city screen is carried on to the community screen.
        assertEquals("王新", none.getIntent().getStringExtra("user_name"));
        // The chosen city has no registered community, so a toast is expected instead of a list.
        TestBackend.waitFor(() -> "当前城市还未有注册小区！40200".equals(ShadowToast.getTextOfLatestToast()));

        SwitchCityActivity again = open(switchCity());
        TestBackend.waitFor(() -> {
            // Each poll advances the main looper 100 ms, so that delayed posts showing the second
            // list get to run.
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return texts(again).contains("D|东莞市|G|广州市|");
        });
        // Reopening adds exactly one request, and that request carries type "2".
        assertEquals(3, TestBackend.get().count("landmark-city"));
        assertEquals("2", TestBackend.get().last("landmark-city").get("type"));
    }

    @Test
    public void sideBarsScrollToTheFirstRowOfTheLetter() {
        Store store = TestBackend.store();
        // Twenty extra cities under Z and twenty extra communities make both lists longer than one
        // screen, so a side-bar touch has to scroll them.
        for (int i = 0; i < 20; i++) {
            Store.City c = new Store.City();
            c.unique_id = "9900" + i;
            c.cname = "枣庄" + i;
            c.search_index = "Z";
            store.cities.add(c);
            Store.Community m = new Store.Community();
            m.towns_sequence = "T99" + i;
            // The first two names are the halves of a six-character string: i=0 takes characters
            // 0–2 and i=1 takes 3–5. The other eighteen are numbered.
            m.name = i < 2 ? "丽景苑流花苑".substring(3 * i, 3 * i + 3) : "紫园" + i;
            m.city = "440300";
            m.coordinate = "113.0,22.0";
            store.communities.add(m);
        }
        SwitchCityActivity cities = open(switchCity());
        TestBackend.waitFor(() -> texts(cities).contains("东莞市|"));
        // Touching G must scroll so that the first visible row is G's section with its first city.
        assertEquals("G|广州市|", firstRowAfter(cities, R.id.sidebar, R.id.rv_city, "G"));
        CommunityActivity communities = open(new Intent(context, CommunityActivity.class).putExtra("id", "440300"));
        TestBackend.waitFor(() -> texts(communities).contains("翠湖苑|"));
        assertEquals("L|乐居花园|", firstRowAfter(communities, R.id.sidebar_community, R.id.rv_community, "L"));
    }

    @Test
    public void communityListsTheNearbyOnesAndHandsTheChoiceBack() {
        // A stored position as JSON latitude and longitude. The community screen is expected to
        // list a nearby community above the lettered list.
        SPUtil.put(context, "position", "{\"latitude\":22.5429,\"longitude\":114.0596}");
        // Type "0" selects the plain form: AddDoorCardActivity then shows ApplyDoorCardFragment,
        // while "1" shows FaceApplyFragment.
        SPUtil.put(context, "type", "0");
        CommunityActivity communities = open(new Intent(context, CommunityActivity.class)
                .putExtra("id", "440300").putExtra("user_name", "王新"));
        TestBackend.waitFor(() -> texts(communities).contains("C|翠湖苑|L|乐居花园|"));
        assertTrue(texts(communities), texts(communities).startsWith("选择小区|附近小区|翠湖苑|深圳市福田区翠湖路8号|C|"));
        // Tapping the nearby community's address line, not only its name, picks that community.
        tap(communities, "深圳市福田区翠湖路8号");
        AddDoorCardActivity add = TestBackend.started(AddDoorCardActivity.class);
        // The sequence extra carries the picked community's towns_sequence.
        assertEquals("T440300002", add.getIntent().getStringExtra("sequence"));
        View form = fragment(add, ApplyDoorCardFragment.class);
        assertEquals("翠湖苑", text(form, R.id.tv_community_name));
        assertEquals("王新", text(form, R.id.edit_name));
    }

    @Test
    public void residentFormIsKeptWhileChoosingTheAgeGroup() {
        TestBackend.signIn("13800000002");
        // roomChosen arrives with community, building and room already set, so this test only
        // checks that the typed and clicked fields survive the age chooser.
        View form = fragment(open(roomChosen("0")), ApplyDoorCardFragment.class);
        fill(form, "王新", R.id.rb_owner, R.id.rb_sex0);
        form.findViewById(R.id.age_group_layout).performClick();
        tap(TestBackend.started(SelectAgeGroupActivity.class), "31-40岁");
        form = fragment(TestBackend.started(AddDoorCardActivity.class), ApplyDoorCardFragment.class);
        assertEquals("乐居花园|1栋-102|王新|31-40岁", text(form, R.id.tv_community_name) + "|" + text(form, R.id.tv_room_number)
                + "|" + text(form, R.id.edit_name) + "|" + text(form, R.id.age_group));
        assertTrue(((CompoundButton) form.findViewById(R.id.rb_owner)).isChecked());
        form.findViewById(R.id.btn_bind).performClick();
        TestBackend.started(CardManagementActivity.class);
        Map<String, String> sent = TestBackend.get().last("ownersapply-apply");
        // Expected wire values for this form: owner is relation "0", rb_sex0 is sex "0", and the
        // age group 31-40 is sent as "3".
        assertEquals("OPENID0002|T440300001|B1001|R1001102|0|王新|0|3", sent.get("openid") + "|" + sent.get("community_unique") + "|"
                + sent.get("building_unique") + "|" + sent.get("room_unique") + "|" + sent.get("relation") + "|"
                + sent.get("name") + "|" + sent.get("sex") + "|" + sent.get("age_group"));
    }

    @Test
    public void residentFormSaysWhatIsMissingAndWhatTheServerRefuses() {
        TestBackend.signIn("13800000002");
        View empty = fragment(open(new Intent(context, AddDoorCardActivity.class)), ApplyDoorCardFragment.class);
        // With nothing chosen, the first complaint is about the community.
        assertEquals("请选择小区", submit(empty));
        empty.findViewById(R.id.rl_room_number).performClick();
        // The room chooser refuses to open until a community is set.
        assertEquals("请先选择小区", ShadowToast.getTextOfLatestToast());

        View form = fragment(open(roomChosen("0")), ApplyDoorCardFragment.class);
        // Checks run in a fixed order: relation, then name, then sex. Each submit fills one more
        // field to reach the next message.
        assertEquals("请选择住房关系", submit(form));
        form.findViewById(R.id.rb_relatives).performClick();
        assertEquals("请输入姓名", submit(form));
        ((TextView) form.findViewById(R.id.edit_name)).setText("王新");
        assertEquals("请选择性别", submit(form));
        form.findViewById(R.id.rb_sex1).performClick();
        // A second form for room 101, submitted with relation owner, is refused because that room
        // already has an owner.
        assertEquals("已存在业主", submit(fragment(open(roomChosen("0").putExtra("room_sequence", "R1001101")
                .putExtra("room_name", "101")), ApplyDoorCardFragment.class), R.id.rb_owner));
        // The direct click below bypasses submit(), so the guard is idled through here by hand.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        form.findViewById(R.id.btn_bind).performClick();
        TestBackend.started(CardManagementActivity.class);
        // Submitting the already sent form again is refused as a repeat.
        assertEquals("请不要重复申请", submit(form));

        TestBackend.signIn("13800000001");
        // The other account already lives in room 101, so its application for that room is
        // refused.
        assertEquals("您已经是该房间的住户", submit(fragment(open(roomChosen("0")
                .putExtra("room_sequence", "R1001101").putExtra("room_name", "101")), ApplyDoorCardFragment.class), R.id.rb_relatives));
    }

    @Test
    public void residentWithARoomIsToldToWaitAndGoesHome() {
        TestBackend.signIn("13800000001");
        // This account already has a room. Instead of card management, a popup is expected after
        // submitting.
        FragmentActivity add = open(roomChosen("0"));
        View form = fragment(add, ApplyDoorCardFragment.class);
        fill(form, "张业主", R.id.rb_relatives, R.id.rb_sex1);
        form.findViewById(R.id.btn_bind).performClick();
        // The popup is read from the fragment's field, since it is not reachable through the view
        // tree.
        PopupWindow popup = popup(find(add, ApplyDoorCardFragment.class));
        TestBackend.waitFor(popup::isShowing);
        assertEquals("您的认证申请已提交，请等待物业审核！", text(popup.getContentView(), R.id.tv_message));
        popup.getContentView().findViewById(R.id.btn_determine).performClick();
        TestBackend.started(MainActivity.class);
        // Confirming the popup opens MainActivity and finishes the form's activity.
        assertTrue(add.isFinishing());
    }

    @Test
    public void faceApplicationKeepsThePhotoWhileChoosingAndSendsIt() {
        TestBackend.signIn("13800000002");
        AddDoorCardActivity add = open(roomChosen("1"));
        View form = fragment(add, FaceApplyFragment.class);
        fill(form, "王新", R.id.rb_relatives, R.id.rb_sex0);
        ((TextView) form.findViewById(R.id.edit_idcard)).setText("440301199202023456");
        // The face form accepts name, relation, sex and ID number, but still requires a photo
        // before sending.
        assertEquals("请选择图片", submit(form));
        form.findViewById(R.id.iv_select_photo).performClick();
        // The first tap on the photo view is expected to show a dialog. After a second's idling, a
        // second tap and TestBackend.takePhoto supply the picture.
        assertNotNull(ShadowDialog.getLatestDialog());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        form.findViewById(R.id.iv_select_photo).performClick();
        ShadowLooper.idleMainLooper();
        TestBackend.takePhoto(add);
        assertEquals(View.VISIBLE, form.findViewById(R.id.iv_show_photo).getVisibility());

        form.findViewById(R.id.age_group_layout).performClick();
        tap(TestBackend.started(SelectAgeGroupActivity.class), "31-40岁");
        form = fragment(TestBackend.started(AddDoorCardActivity.class), FaceApplyFragment.class);
        form.findViewById(R.id.rl_room_number).performClick();
        tap(TestBackend.started(BuildActivity.class), "1栋");
        tap(TestBackend.started(RoomNumberActivity.class), "201");
        form = fragment(TestBackend.started(AddDoorCardActivity.class), FaceApplyFragment.class);
        assertEquals("1栋-201|王新|440301199202023456|31-40岁", text(form, R.id.tv_room_number) + "|" + text(form, R.id.edit_name)
                + "|" + text(form, R.id.edit_idcard) + "|" + text(form, R.id.age_group));
        // The photo stays shown after two chooser round trips, just as the typed fields do.
        assertEquals(View.VISIBLE, form.findViewById(R.id.iv_show_photo).getVisibility());
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        form.findViewById(R.id.btn_bind).performClick();
        CardManagementActivity cards = TestBackend.started(CardManagementActivity.class);
        // Face applications go to a different endpoint and name the applicant by account_unique
        // instead of openid. Relation "1" matches rb_relatives.
        Map<String, String> sent = TestBackend.get().last("qst/ownersapply-apply");
        assertEquals("OPENID0002|R1001201|1|0|3", sent.get("account_unique") + "|" + sent.get("room_unique") + "|"
                + sent.get("relation") + "|" + sent.get("sex") + "|" + sent.get("age_group"));
        // The sent photo ends up stored under the backend's files location.
        assertTrue(TestBackend.store().applications.get(0).face.startsWith(Backend.FILES));
        TestBackend.waitFor(() -> texts(cards).contains("房号：201|审核中|"));
    }

    @Test
    @Config(qualifiers = "h720dp") // a screen tall enough for the three rows
    public void cardManagementFollowsBothKindsOfApplication() {
        TestBackend.signIn("13800000002");
        // apply() returns the stored record, so its unique can be handed straight to refuse().
        apply("R1001102", null);
        TestBackend.store().refuse(apply("R2001101", null).unique, "资料不全");
        apply("R1002101", Backend.FILES + "face.jpg");
        CardManagementActivity cards = open(new Intent(context, CardManagementActivity.class));
        TestBackend.waitFor(() -> {
            String shown = texts(cards); // both lists, not only the first to answer
            return shown.contains("小区名称：翠湖苑|楼栋：A座|房号：0101|拒绝：资料不全|审核失败|")
                    && shown.contains("小区名称：乐居花园|楼栋：1栋|房号：102|审核中|") && shown.contains("楼栋：2栋|房号：101|审核中|");
        });
        cards.findViewById(R.id.btn_add_card).performClick();
        TestBackend.started(AddDoorCardActivity.class);
    }

    @Test
    public void applicationsFromSettingsComePageByPage() {
        TestBackend.signIn("13800000001");
        for (int i = 0; i < 12; i++) apply(i % 2 == 0 ? "R1001102" : "R2001102", null);
        apply("R1001201", Backend.FILES + "face.jpg");
        Robolectric.buildActivity(DoorSettingActivity.class).setup().get().findViewById(R.id.rl_ownersapply_list).performClick();
        ApplyDoorCardInfoActivity list = TestBackend.started(ApplyDoorCardInfoActivity.class);
        RecyclerView rows = list.findViewById(R.id.lr_recycler);
        TestBackend.waitFor(() -> rows.getAdapter().getItemCount() == 10 + 1 + 1); // two first pages and the load-more row
        TestBackend.waitFor(() -> {
            // Each poll scrolls to the last row so the load-more row triggers page 2, whose two
            // remaining applications raise the count from 12 to 14.
            rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return texts(list).contains("没有更多数据了");
        });
        assertEquals(12 + 1 + 1, rows.getAdapter().getItemCount());
        // The last list request asked for page "2".
        assertEquals("2", TestBackend.get().last("ownersapply-list").get("page"));
    }

    @Test
    public void welcomeSendsAnApprovedApplicantHome() {
        SPUtil.put(context, "isFirst", false);
        TestBackend.signIn("13800000002");
        // The stored application is approved before the app starts, so the welcome screen should
        // go straight home.
        TestBackend.store().approve(apply("R1001102", null).unique);
        Robolectric.buildActivity(FirstActivity.class).setup();
        TestBackend.started(WelcomeActivity.class);
        TestBackend.started(MainActivity.class);
        // The app is expected to have saved a non-empty unique preference by the time home is
        // reached.
        assertFalse(String.valueOf(SPUtil.get(context, "unique", "")).isEmpty());
    }


    // ---- helpers ----

    /** Builds the activity the intent names (a screen as another screen of the app starts it). */
    @SuppressWarnings("unchecked")
    private static <T extends Activity> T open(Intent intent) {
        // The class is resolved from the intent's component, so the intent must name its class
        // explicitly; without one, getComponent() returns null and this throws. The unchecked cast
        // to T fails only where the caller uses the result.
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return (T) Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private Intent switchCity() {
        // user_name is what the later community screen is checked to pass on.
        return new Intent(context, SwitchCityActivity.class).putExtra("user_name", "王新");
    }

    /** AddDoorCardActivity as RoomNumberActivity starts it, the form's tab in SP "type". */
    private Intent roomChosen(String type) {
        // The tab preference is written before open() runs setup, so the form's tab is chosen when
        // the activity is created.
        SPUtil.put(context, "type", type);
        return new Intent(context, AddDoorCardActivity.class).putExtra("current_community", "乐居花园")
                .putExtra("sequence", "T440300001").putExtra("building_sequence", "B1001").putExtra("building_name", "1栋")
                .putExtra("room_sequence", "R1001102").putExtra("room_name", "102");
    }

    /** An application of the signed-in account as the backend keeps it (face: its photo URL, or null). */
    private Store.Application apply(String room, String face) {
        Store store = TestBackend.store();
        Store.Application a = new Store.Application();
        // Keys run AP90, AP91 and so on by list size, so they stay distinct as long as the store
        // only grows.
        a.unique = "AP9" + store.applications.size();
        // The owner is whatever OpenId the preferences hold at call time. The tests call this
        // after signIn.
        a.openid = String.valueOf(SPUtil.get(context, "OpenId", ""));
        a.room = room;
        // Every record made here has relation "1".
        a.relation = "1";
        a.name = "王新";
        a.face = face;
        store.applications.add(a);
        return a;
    }

    private static void fill(View form, String name, int relation, int sex) {
        ((TextView) form.findViewById(R.id.edit_name)).setText(name);
        // Relation and sex are radio buttons, so clicking their ids selects them.
        form.findViewById(relation).performClick();
        form.findViewById(sex).performClick();
    }

    /** Taps the form's submit button (after the 3 s guard against double taps) and answers the toast it gives. */
    private static String submit(View form, int... relation) {
        // With no relation given, the form is submitted as it stands. Each id given fills name,
        // that relation and rb_sex1 first.
        for (int r : relation) fill(form, "王新", r, R.id.rb_sex1);
        // Four seconds covers the three-second guard with margin.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        // Clearing first keeps an earlier step's toast from being returned as this submit's
        // answer.
        ShadowToast.reset();
        form.findViewById(R.id.btn_bind).performClick();
        TestBackend.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    /** Touches the side bar's letter and answers the texts of the list's first row then. */
    private static String firstRowAfter(Activity activity, int sideBar, int list, String letter) {
        View bar = activity.findViewById(sideBar);
        // The bar is treated as 27 equal slots, and the touch goes to the centre of the letter's
        // slot. For "G", indexOf gives 6, so y = 6.5 × height / 27.
        float y = ("ABCDEFGHIJKLMNOPQRSTUVWXYZ#".indexOf(letter) + 0.5f) * bar.getHeight() / 27;
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, bar.getWidth() / 2f, y, 0));
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        RecyclerView rows = activity.findViewById(list);
        StringBuilder b = new StringBuilder();
        // The first visible row's texts come out in collect() form, for example a section header
        // followed by its first entry.
        collect(rows.getLayoutManager().findViewByPosition(((LinearLayoutManager) rows.getLayoutManager()).findFirstVisibleItemPosition()), b);
        return b.toString();
    }

    private static PopupWindow popup(Fragment form) {
        try {
            // The field is declared on BaseFragment, so it is looked up there rather than on the
            // subclass. Any reflection failure becomes an IllegalStateException.
            Field f = BaseFragment.class.getDeclaredField("mPopupWindow");
            f.setAccessible(true);
            return (PopupWindow) f.get(form);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The view of the host's fragment of that class, once the pager has added it. */
    private static View fragment(FragmentActivity host, Class<? extends Fragment> type) {
        // A fragment is added before its view is created, so both conditions are needed before
        // getView() can be used.
        TestBackend.waitFor(() -> find(host, type) != null && find(host, type).getView() != null);
        return find(host, type).getView();
    }

    private static Fragment find(FragmentActivity host, Class<? extends Fragment> type) {
        // Returns the first fragment of that type in the manager's order, or null when there is
        // none.
        for (Fragment f : host.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return f;
        return null;
    }

    /** Taps the row (or button) showing that text, as a user does: its click listener or its list's item click. */
    private static void tap(Activity activity, String text) {
        // Polls, idling 100 ms per round, until a visible TextView with exactly that text exists.
        TestBackend.waitFor(() -> {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return shown(activity.getWindow().getDecorView(), text) != null;
        });
        // Walks up from the matching text. The nearest view with a click listener gets the click;
        // otherwise a direct child of an AdapterView gets an item click at its position and id.
        // The walk ends at the root, whose parent is not a View, and nothing matched raises an
        // AssertionError.
        for (View v = shown(activity.getWindow().getDecorView(), text); v.getParent() instanceof View; v = (View) v.getParent()) {
            if (v.hasOnClickListeners()) {
                v.performClick();
                return;
            }
            if (v.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                int at = list.getPositionForView(v);
                list.performItemClick(v, at, list.getItemIdAtPosition(at));
                return;
            }
        }
        throw new AssertionError("nothing to tap on " + text);
    }

    private static TextView shown(View v, String text) {
        // Depth-first in child order, skipping every subtree that is not VISIBLE. The first exact
        // match wins.
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return (TextView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = shown(((ViewGroup) v).getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return null;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String texts(Activity activity) {
        StringBuilder b = new StringBuilder();
        collect(activity.getWindow().getDecorView(), b);
        return b.toString();
    }

    private static void collect(View v, StringBuilder b) {
        if (v.getVisibility() != View.VISIBLE) return;
        // Empty texts are left out, and each text gets a trailing '|'. Two views showing "A" and
        // "B" give "A|B|". Buttons are TextViews, so their labels appear too.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) b.append(((TextView) v).getText()).append('|');
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), b);
    }
}
