/*
 * Robolectric tests of a community manager's screens, with account 13800000009 signed in before
 * each test. They cover the managed communities list, the resident list and its name, building and
 * room filters, adding a resident with a face photo and every validation refusal, filling in a
 * missing ID card, and uploading a face that is then refused. Another test follows approved and
 * paid faces to the face-management and devices screens. Screens are usually built directly with
 * the extras another screen would send. Results between screens are delivered by hand, because
 * separately built activities are not linked. Helpers lay out RecyclerViews to reach their rows,
 * join resident names for comparison, and drain started intents until one of a given type appears.
 */
package com.eltevio.lezhu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.SystemClock;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.eltevio.lezhu.R;
import com.eltevio.lezhu.TestBackend;
import com.eltevio.lezhu.util.SPUtil;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Calendar;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import homeservice.Store;
import host.HostCamera;

/** Issue 14: a community manager's communities, residents, their faces and devices, adding a resident. */
@RunWith(RobolectricTestRunner.class)
public class ManagerJobsTest {


    /**
     * JUnit applies TestBackend's rule around every test; the store and request log read below
     * come through it.
     */
    @Rule
    public TestBackend.Reset backend = new TestBackend.Reset();

    /**
     * Application context for building intents and writing preferences.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void manager() {
        TestBackend.allowPermissions();
        // Signed in as the manager account before every test, after permissions are allowed.
        TestBackend.signIn("13800000009");
    }

    @Test
    public void fromTheStartAManagerFiltersResidentsAndAddsOneWithAPhoto() {
        SPUtil.put(context, "isFirst", false);
        // With "isFirst" false, start-up goes through WelcomeActivity and CardManagementActivity
        // to MainActivity for this account.
        Robolectric.buildActivity(FirstActivity.class).setup();
        TestBackend.started(WelcomeActivity.class);
        TestBackend.started(CardManagementActivity.class);
        TestBackend.started(MainActivity.class).findViewById(R.id.ll_setting).performClick();
        TestBackend.started(DoorSettingActivity.class).findViewById(R.id.rl_community_manage).performClick();
        CommunityListActivity communities = TestBackend.started(CommunityListActivity.class);
        // The manager account manages one community and lives in none, so the list holds one
        // entry.
        TestBackend.waitFor(() -> communities.communityAdapter.getData().size() == 1);
        row(communities.findViewById(R.id.rv_base_list), 0).performClick();

        PersonnelListActivity people = TestBackend.started(PersonnelListActivity.class);
        TestBackend.waitFor(() -> names(people).equals("张业主 李租客"));
        people.findViewById(R.id.ll_building).performClick();
        // Building row 2 narrows the list to the tenant alone.
        pick(2);
        TestBackend.waitFor(() -> names(people).equals("李租客"));

        people.findViewById(R.id.tv_add_personnel).performClick();
        // Kept so its request code can deliver AddPersonnelActivity's result back at the end.
        ShadowActivity.IntentForResult request = shadowOf(people).getNextStartedActivityForResult();
        // Built from the intent the resident list actually sent, so its extras reach the add
        // screen.
        ActivityController<AddPersonnelActivity> controller = Robolectric.buildActivity(AddPersonnelActivity.class, next(AddPersonnelActivity.class)).setup();
        AddPersonnelActivity add = controller.get();
        add.findViewById(R.id.rl_room_number).performClick();
        BuildActivity build = TestBackend.started(BuildActivity.class);
        TestBackend.waitFor(() -> build.mLvBuild.getAdapter() != null);
        click(build.mLvBuild, 1);
        RoomNumberActivity room = TestBackend.started(RoomNumberActivity.class);
        TestBackend.waitFor(() -> room.mLvRoomNumber.getAdapter() != null);
        click(room.mLvRoomNumber, 1);
        // The room screen's intent is handed to the already-built add screen as a new intent; its
        // building and room extras give the label "2栋-102".
        controller.newIntent(next(AddPersonnelActivity.class));
        assertEquals("2栋-102", ((TextView) add.findViewById(R.id.tv_room_number)).getText().toString());
        // A phone is given and the ID card left empty, which is enough.
        fill(add, "王新住", "13900000005", "");
        ((RadioButton) add.findViewById(R.id.rb_user_sex_women)).setChecked(true);
        ((RadioButton) add.findViewById(R.id.rb_user_type3)).setChecked(true);
        chooseDate(add);
        add.findViewById(R.id.rl_add_face_photo).performClick();
        // The two presses are spaced 600 ms apart on the main looper, and the photo is taken after
        // the second.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        add.findViewById(R.id.rl_add_face_photo).performClick();
        TestBackend.takePhoto(add);
        add.findViewById(R.id.tv_apply).performClick();
        TestBackend.waitFor(add::isFinishing);

        Map<String, String> sent = TestBackend.get().last("ownersFaceApply/addTenement");
        assertEquals("T440300001", sent.get("community_unique"));
        assertEquals("R1002102", sent.get("room_unique"));
        assertEquals("13900000005", sent.get("mobile"));
        // The women's button is sent as sex "1".
        assertEquals("1", sent.get("sex"));
        // Robolectric does not pass results between separately built activities, so the recorded
        // result is delivered by hand.
        shadowOf(people).callOnActivityResult(request.requestCode, shadowOf(add).getResultCode(), null);
        TestBackend.waitFor(() -> names(people).equals("李租客 王新住"));
        // The new resident's face application is waiting, shown as 审核中.
        assertEquals("审核中", text(row(people.findViewById(R.id.rv_personnel_list), 1), R.id.tv_status));
    }

    @Test
    public void theCommunityListOpensTheResidentsOfAManagedCommunityOnly() {
        // An owner record puts the manager in a room of a second community, so the list shows a
        // managed and a home community.
        Store.Owner lives = new Store.Owner();
        lives.unique = "OW9";
        lives.openid = "OPENID0009";
        lives.room = "R2001101";
        TestBackend.store().owners.add(lives);
        CommunityListActivity list = Robolectric.buildActivity(CommunityListActivity.class).setup().get();
        TestBackend.waitFor(() -> list.communityAdapter.getData().size() == 2);
        View managed = row(list.findViewById(R.id.rv_base_list), 0), home = row(list.findViewById(R.id.rv_base_list), 1);
        assertEquals("翠湖苑", text(home, R.id.tv_community_name));
        // The home community's card is greyed, and clicking it starts nothing.
        assertEquals(Color.parseColor("#e4e4e4"), ((CardView) home.findViewById(R.id.cv_community)).getCardBackgroundColor().getDefaultColor());
        home.performClick();
        assertNull(shadowOf(list).getNextStartedActivity());
        managed.performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(PersonnelListActivity.class.getName(), intent.getComponent().getClassName());
        // The managed one opens the resident list with its unique and name as extras, which is
        // what residents() below sends.
        assertEquals("T440300001", intent.getStringExtra("community_unique"));
        assertEquals("乐居花园", intent.getStringExtra("community_name"));
    }

    @Test
    public void residentsAreSearchedByNameNarrowedByBuildingAndRoomWithAnEmptyView() {
        PersonnelListActivity people = residents();
        assertEquals("1栋-101", text(row(people.findViewById(R.id.rv_personnel_list), 0), R.id.tv_house_name));
        assertEquals("上传人脸", text(row(people.findViewById(R.id.rv_personnel_list), 0), R.id.tv_status));
        EditText name = people.findViewById(R.id.et_name);
        // The search field is made the activity's current focus before the IME search action, as
        // it would be on a device.
        shadowOf(people).setCurrentFocus(name);
        name.setText("李");
        name.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TestBackend.waitFor(() -> names(people).equals("李租客"));
        name.setText("");
        people.findViewById(R.id.ll_building).performClick();
        // Building row 1 is B1001, leaving only 张业主.
        pick(1);
        TestBackend.waitFor(() -> names(people).equals("张业主"));
        assertEquals("B1001", TestBackend.get().last("owners/userOwnerList").get("building_unique"));
        people.findViewById(R.id.ll_house).performClick();
        // Room row 2 is R1001102, where nobody lives, so the empty view appears and no names are
        // listed.
        pick(2);
        TestBackend.waitFor(() -> people.findViewById(R.id.list_no_data_view).getVisibility() == View.VISIBLE);
        assertEquals("R1001102", TestBackend.get().last("owners/userOwnerList").get("room_unique"));
        assertEquals("", names(people));
    }

    @Test
    public void aResidentWithoutPhoneOrIdCardGetsOneFilledInThenAFaceUploadedAndRefused() {
        // With no mobile, clicking the status opens an info dialog that asks for an ID card before
        // any face upload.
        TestBackend.store().owner("OW0002").mobile = null;
        PersonnelListActivity people = residents();
        row(people.findViewById(R.id.rv_personnel_list), 1).findViewById(R.id.tv_status).performClick();
        Dialog info = ShadowDialog.getLatestDialog();
        ((EditText) info.findViewById(R.id.et_user_idcard)).setText("440301199202021236");
        info.findViewById(R.id.confirm_user_info).performClick();
        BaseQuickAdapter<?, ?> shown = ReflectionHelpers.getField(people, "adapter");
        // The adapter's row map is updated with the entered ID card once the backend has accepted
        // it.
        TestBackend.waitFor(() -> "440301199202021236".equals(((Map<?, ?>) shown.getData().get(1)).get("idcard")));

        // With the ID card filled in, the same click now starts face verification of type
        // "PersonnelList".
        row(people.findViewById(R.id.rv_personnel_list), 1).findViewById(R.id.tv_status).performClick();
        Intent request = next(FaceVerificationActivity.class);
        assertEquals("PersonnelList", request.getStringExtra("type"));
        FaceVerificationActivity face = Robolectric.buildActivity(FaceVerificationActivity.class, request).setup().get();
        face.findViewById(R.id.tv_picture).performClick();
        TestBackend.takePhoto(face);
        face.findViewById(R.id.tv_submit_photo).performClick();
        TestBackend.waitFor(face::isFinishing);
        assertEquals("OW0002", TestBackend.get().last("owners/uploadFace").get("owner_unique"));
        // Delivered by hand again, and the row then shows the waiting status.
        shadowOf(people).receiveResult(request, shadowOf(face).getResultCode(), null);
        TestBackend.waitFor(() -> "审核中".equals(text(row(people.findViewById(R.id.rv_personnel_list), 1), R.id.tv_status)));

        Store store = TestBackend.store();
        // Refuses the most recent face application, the one just uploaded, with a reason.
        store.refuse(store.applications.get(store.applications.size() - 1).unique, "照片模糊");
        EditText name = people.findViewById(R.id.et_name);
        shadowOf(people).setCurrentFocus(name);
        // A search with the unchanged name reloads the list and shows the refusal and its reason.
        name.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TestBackend.waitFor(() -> "审核失败".equals(text(row(people.findViewById(R.id.rv_personnel_list), 1), R.id.tv_status)));
        assertEquals("拒绝：照片模糊", text(row(people.findViewById(R.id.rv_personnel_list), 1), R.id.tv_remark));
    }

    @Test
    public void anApprovedFaceOpensFaceManageAndAPaidOneTheResidentsDevices() {
        Store store = TestBackend.store();
        // Both residents get an approved face application, with unique "AP" plus the owner unique.
        for (String owner : new String[]{"OW0001", "OW0002"}) {
            Store.Application face = new Store.Application();
            face.unique = "AP" + owner;
            face.owner = owner;
            face.face = "face.jpg";
            face.status = "1";
            store.applications.add(face);
        }
        // A paid order only for OW0001, so only the owner's face counts as fully opened.
        Store.Order paid = new Store.Order();
        paid.owner = "OW0001";
        paid.status = "1";
        store.orders.add(paid);
        PersonnelListActivity people = residents();
        View owner = row(people.findViewById(R.id.rv_personnel_list), 0), tenant = row(people.findViewById(R.id.rv_personnel_list), 1);
        assertEquals("已通过", text(owner, R.id.tv_status));
        // The tenant has an approved face but no paid order, so its status offers 去开通.
        assertEquals("去开通", text(tenant, R.id.tv_status));
        tenant.performClick();
        // The status click opens face management for the tenant's owner unique and application;
        // next skips any other screen started by the row click.
        tenant.findViewById(R.id.tv_status).performClick();
        Intent manage = next(FaceManageActivity.class);
        assertEquals("OW0002", manage.getStringExtra("owner_unique"));
        assertEquals("APOW0002", manage.getStringExtra("apply_unique"));
        assertEquals("乐居花园", manage.getStringExtra("community_name"));

        // A click on the owner's row opens that resident's devices, two of them.
        owner.performClick();
        DevicesActivity devices = TestBackend.started(DevicesActivity.class);
        TestBackend.waitFor(() -> devices.adapter.getData().size() == 2);
        View gate = row(devices.findViewById(R.id.rv_base_list), 0);
        assertEquals("乐居花园东门", text(gate, R.id.tv_device_name));
        assertEquals("已激活", text(gate, R.id.tv_status));
    }

    @Test
    public void addingAResidentNamesEachMissingFieldAndRefusesAPhotoWithoutAFace() {
        // Without building and room extras, the first refusal is about the room.
        Intent intent = new Intent(context, AddPersonnelActivity.class).putExtra("current_community", "T440300001");
        ActivityController<AddPersonnelActivity> controller = Robolectric.buildActivity(AddPersonnelActivity.class, intent).setup();
        AddPersonnelActivity add = controller.get();
        assertEquals("请选择楼栋房号", apply(add));
        // The room arrives as a new intent, just as RoomNumberActivity delivers it.
        controller.newIntent(new Intent(context, AddPersonnelActivity.class).putExtra("building_name", "1栋")
                .putExtra("building_sequence", "B1001").putExtra("room_sequence", "R1001102").putExtra("room_name", "102"));
        assertEquals("请输入姓名", apply(add));
        fill(add, "王新住", "", "");
        // Name alone is refused: a phone or an ID card must be filled in.
        assertEquals("手机号和身份证号必填一项", apply(add));
        // Ten digits, one short of a mobile number.
        fill(add, "王新住", "1390000000", "");
        assertEquals("请填写正确的手机号", apply(add));
        // Seventeen characters, one short of an ID card; the next line's eighteen pass.
        fill(add, "王新住", "", "44030119920202123");
        assertEquals("请填写正确的身份证", apply(add));
        fill(add, "王新住", "", "440301199202021236");
        assertEquals("请选择性别", apply(add));
        ((RadioButton) add.findViewById(R.id.rb_user_sex_men)).setChecked(true);
        assertEquals("请选择关系", apply(add));
        ((RadioButton) add.findViewById(R.id.rb_user_type2)).setChecked(true);
        assertEquals("请选择有效期", apply(add));
        chooseDate(add);
        assertEquals("请选择图片", apply(add));
        // With this preference set, a single press on the photo row starts the capture.
        SPUtil.put(context, "face_quality_dialog", "1");
        add.findViewById(R.id.rl_add_face_photo).performClick();
        HostCamera.give(TestBackend.wall()); // a picture of one flat colour holds no face
        TestBackend.takePhoto(add);
        assertEquals("人脸质量检测不合格，请重新拍摄", ShadowToast.getTextOfLatestToast());
        // The refused photo is not kept, so applying still asks for a picture and no add request
        // was sent.
        assertEquals("请选择图片", apply(add));
        assertEquals(0, TestBackend.get().count("ownersFaceApply/addTenement"));
    }

    // ---- helpers -------------------------------------------------------------------------------

    /** The residents of 乐居花园 as CommunityListActivity opens them, once loaded. */
    private PersonnelListActivity residents() {
        // The same extras CommunityListActivity sends for 乐居花园, without going through that screen.
        Intent intent = new Intent(context, PersonnelListActivity.class)
                .putExtra("community_unique", "T440300001").putExtra("community_name", "乐居花园");
        PersonnelListActivity people = Robolectric.buildActivity(PersonnelListActivity.class, intent).setup().get();
        // Waits until both seeded residents are listed before returning.
        TestBackend.waitFor(() -> names(people).equals("张业主 李租客"));
        return people;
    }

    /** The next activity of that type the app starts (others started meanwhile are passed over). */
    private static Intent next(Class<? extends Activity> type) {
        // A one-element array so the lambda can write the result.
        Intent[] found = new Intent[1];
        TestBackend.waitFor(() -> {
            // Takes started intents off the application one by one until a match is found; intents
            // for other screens are discarded. Once a match is in found[0], later intents are left
            // queued.
            for (Intent i; found[0] == null && (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(type.getName())) found[0] = i;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** The shown row of a list (the row's own view inside a swipe-menu row). */
    private static View row(View list, int position) {
        RecyclerView rv = recycler(list);
        // A fixed 1080x1920 layout makes the RecyclerView create holders for the visible rows.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        View item = rv.findViewHolderForAdapterPosition(position).itemView;
        // The swipe library wraps a row's own view in swipe_content; plain rows have none and are
        // returned as they are.
        View content = item.findViewById(com.yanzhenjie.recyclerview.swipe.R.id.swipe_content);
        return content instanceof ViewGroup ? ((ViewGroup) content).getChildAt(0) : item;
    }

    /**
     * Depth-first search for the first RecyclerView at or under the view, or null if there is
     * none.
     */
    private static RecyclerView recycler(View view) {
        if (view instanceof RecyclerView) return (RecyclerView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            RecyclerView rv = recycler(((ViewGroup) view).getChildAt(i));
            if (rv != null) return rv;
        }
        return null;
    }

    /** The names of the listed residents, space-joined. */
    private static String names(PersonnelListActivity people) {
        RecyclerView rv = recycler(people.findViewById(R.id.rv_personnel_list));
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            // Names are joined with one space, so two rows give "张业主 李租客" and no rows give "".
            b.append(i == 0 ? "" : " ").append(text(row(rv, i), R.id.tv_user_name));
        }
        return b.toString();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Picks a row of the building/room choice dialog. */
    private static void pick(int position) {
        // Waits until a dialog is showing, because the choice dialog opens after its list is
        // loaded.
        TestBackend.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        row(ShadowDialog.getLatestDialog().findViewById(R.id.rv_dialog_list), position).performClick();
    }

    private static void click(ListView list, int position) {
        // A real row view is passed so listeners that read the clicked view find one.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    private static void fill(AddPersonnelActivity add, String name, String phone, String idcard) {
        ((EditText) add.findViewById(R.id.et_user_name)).setText(name);
        ((EditText) add.findViewById(R.id.et_phone_number)).setText(phone);
        ((EditText) add.findViewById(R.id.et_certificate_number)).setText(idcard);
    }

    /**
     * A validity date a year ahead, through the screen's date picker. The picker's time of day comes
     * from Robolectric's clock, which stands still, and its day from the app's real one; its minimum
     * from the real one too: set the first ahead, but not past the real day's end.
     */
    private static void chooseDate(AddPersonnelActivity add) {
        Calendar endOfDay = Calendar.getInstance();
        long now = endOfDay.getTimeInMillis();
        endOfDay.set(Calendar.HOUR_OF_DAY, 23);
        endOfDay.set(Calendar.MINUTE, 59);
        endOfDay.set(Calendar.SECOND, 59);
        // Moves Robolectric's clock a minute past now, but no later than 23:59:59 today. For
        // example, at 23:59:30 the clock is set to 23:59:59, not to tomorrow.
        SystemClock.setCurrentTimeMillis(Math.min(now + 60000, endOfDay.getTimeInMillis()));
        add.findViewById(R.id.tv_term_of_validity).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar c = Calendar.getInstance();
        // Day 1 of this month, one year ahead, is always later than the picker's minimum.
        picker.updateDate(c.get(Calendar.YEAR) + 1, c.get(Calendar.MONTH), 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the picker listener's posted work so the date is set before the next step.
        ShadowLooper.idleMainLooper();
    }

    private static String apply(AddPersonnelActivity add) {
        // Returns the latest toast, so each refusal must show a new toast for the checks to tell
        // the steps apart.
        add.findViewById(R.id.tv_apply).performClick();
        return ShadowToast.getTextOfLatestToast();
    }
}
