/*
 * Robolectric tests that drive the invitation flow through the app's real screens, backed by
 * TestBackend and its Store of accounts, owners, rooms, doors and invitations. Each test seeds the
 * store or signs in, then clicks views and polls with TestBackend.waitFor until a toast, a
 * recorded request or a store change shows up. It then checks what the backend received through
 * last(name) and count(name), and what the store now holds. The private helpers sign in and out
 * through the login and settings screens, send an invitation, read the invitation popup and
 * swipe-delete a record, so the tests only describe the steps that differ.
 */
package com.eltevio.lezhu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.eltevio.lezhu.R;
import com.eltevio.lezhu.TestBackend;
import com.eltevio.lezhu.util.SPUtil;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuLayout;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import homeservice.Store;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Issue 12: invite a phone to a room, answer the invitation, manage the invitations sent. */
@RunWith(RobolectricTestRunner.class)
public class InvitationJobsTest {

    /**
     * JUnit applies this rule around every test, so each test reaches TestBackend's store and
     * request log only through the rule's lifetime.
     */
    @Rule
    public TestBackend.Reset backend = new TestBackend.Reset();

    /**
     * The Robolectric application context, used here only to write preferences before
     * FirstActivity is built.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void allow() {
        // Runs before every test, ahead of any activity being built.
        TestBackend.allowPermissions();
    }

    @Test
    public void fromTheStartOneAccountInvitesAnotherWhoAcceptsAndGetsTheDoorAndTheInviterDeletesIt() {
        // With "isFirst" false, FirstActivity goes on to WelcomeActivity, which the next line
        // waits for.
        SPUtil.put(context, "isFirst", false);
        Robolectric.buildActivity(FirstActivity.class).setup();
        TestBackend.started(WelcomeActivity.class);
        // Account 13800000001 already owns a room, so the login lands on MainActivity.
        MainActivity main = (MainActivity) signInOnScreen(TestBackend.started(LoginActivity.class), "13800000001", MainActivity.class);

        main.findViewById(R.id.ll_authorized_invite).performClick();
        // Row 0 is the first room the inviter may invite to; the invited phone is account two.
        invite(TestBackend.started(AuthorizedActivity.class), 0, "13800000002");
        // waitFor keeps polling until the latest toast holds this text, so the invitation request
        // has been answered.
        TestBackend.waitFor(() -> "成功发出邀请！".equals(ShadowToast.getTextOfLatestToast()));
        main = TestBackend.started(MainActivity.class);

        // The invited account signs in and, on the first screen it reaches, agrees in the popup.
        Activity card = signInOnScreen(signOut(main), "13800000002", CardManagementActivity.class);
        // The popup appears on whichever screen the invited account reaches first after login,
        // here CardManagementActivity.
        PopupWindow popup = invitationPopup(card);
        assertEquals("张业主业主，邀请您加入", ((TextView) popup.getContentView().findViewById(R.id.tv_owner)).getText().toString());
        popup.getContentView().findViewById(R.id.btn_agree).performClick();
        TestBackend.waitFor(() -> "您已成功接受授权！".equals(ShadowToast.getTextOfLatestToast()));
        main = TestBackend.started(MainActivity.class);
        // Accepting makes the app refresh credentials with the invited account's own openid.
        assertEquals("OPENID0002", TestBackend.get().last("credential-refresh").get("openid"));
        Store store = TestBackend.store();
        // Accepting created exactly one owner record for the invited account, in the inviter's
        // room, holding two doors.
        Store.Owner joined = store.ownersOf(store.account("13800000002")).get(0);
        assertEquals("R1001101", joined.room);
        assertEquals(2, store.doorsOf(joined).size());

        // The inviter sees the accepted invitation and deletes it: the invited account loses the room.
        main = (MainActivity) signInOnScreen(signOut(main), "13800000001", MainActivity.class);
        main.findViewById(R.id.ll_authorize_management).performClick();
        AuthorizationManagementActivity records = TestBackend.started(AuthorizationManagementActivity.class);
        // The count is a private field of the activity, so it is read by reflection.
        TextView count = ReflectionHelpers.getField(records, "mTvInvitedNum");
        TestBackend.waitFor(() -> "1".equals(count.getText().toString()));
        // An accepted invitation asks for confirmation before deletion, and the removal request
        // names the joined owner record rather than the invitation.
        swipeDelete(records, 0);
        confirm();
        TestBackend.waitFor(() -> "0".equals(count.getText().toString()));
        assertEquals(joined.unique, TestBackend.get().last("owners-remove").get("owner_unique"));
        assertTrue(store.ownersOf(store.account("13800000002")).isEmpty());
    }

    @Test
    public void theRoomListKeepsTheRoomsThatMayInvite() {
        Store store = TestBackend.store();
        // Owner records with a null unique mobile are enough here; only openid, room and relation
        // matter for the room list.
        owner(store, "OPENID0002", "R1002101", "2");   // a tenant where only owners may invite
        owner(store, "OPENID0002", "R2001101", "1");   // a relative where anyone may invite
        TestBackend.signIn("13800000002");
        AuthorizedActivity screen = Robolectric.buildActivity(AuthorizedActivity.class).setup().get();
        ListView rooms = ReflectionHelpers.getField(screen, "mLvCommunity");
        TestBackend.waitFor(() -> rooms.getAdapter() != null);
        // Of the two rooms, only the one that lets anyone invite is listed, and its label comes
        // from the store's community and building data.
        assertEquals(1, rooms.getAdapter().getCount());
        assertEquals("翠湖苑A座0101", ((TextView) rooms.getAdapter().getView(0, null, rooms).findViewById(R.id.tv_community)).getText().toString());

        // After the inviting room is removed, a freshly built screen has nothing to list and shows
        // its placeholder text instead.
        store.owners.removeIf(o -> "R2001101".equals(o.room));
        AuthorizedActivity none = Robolectric.buildActivity(AuthorizedActivity.class).setup().get();
        TextView community = none.findViewById(R.id.tv_community);
        TestBackend.waitFor(() -> "暂无小区可以授权".equals(community.getText().toString()));
    }

    @Test
    public void theInviteFormChecksItsFieldsAndShowsEachRefusal() {
        TestBackend.signIn("13800000001");
        AuthorizedActivity screen = Robolectric.buildActivity(AuthorizedActivity.class).setup().get();
        ListView rooms = ReflectionHelpers.getField(screen, "mLvCommunity");
        TestBackend.waitFor(() -> rooms.getAdapter() != null);
        EditText phone = screen.findViewById(R.id.edit_phone);
        // Each row is {room row or null, phone typed, expected toast}. The rows run in order and
        // depend on each other: the first 13800000003 succeeds, so the second is a duplicate.
        // After 3, 4 and 5 are sent, a fourth invitation (6) hits the limit.
        String[][] cases = {
                {null, "13800000002", "请选择授权的小区！"},
                {"0", "", "请输入手机号码！"},
                {"0", "1380000", "您的手机号码格式有误！"},
                {"0", "13800000001", "无法邀请自己！40925"},
                {"0", "13800000003", "成功发出邀请！"},
                {"0", "13800000003", "该手机号码已被邀请！40927"},
                {"0", "13800000004", "成功发出邀请！"},
                {"0", "13800000005", "成功发出邀请！"},
                {"0", "13800000006", "您的邀请数量已达上限！40937"},
                {"0", "13900000007", "该手机号码已授权！40926"},
        };
        // An owner record in the same room with mobile 13900000007 makes that number count as
        // already authorized, which is the last case.
        owner(TestBackend.store(), null, "R1001101", "1").mobile = "13900000007";
        for (String[] c : cases) {
            ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);   // the button takes one press in 3 s
            // A null room column leaves the room unselected; otherwise row 0 is picked again
            // before each press.
            if (c[0] != null) {
                screen.findViewById(R.id.ll_select_community).performClick();
                rooms.performItemClick(null, 0, 0);
                ShadowLooper.idleMainLooper();
            }
            phone.setText(c[1]);
            // Without this reset, a repeated text such as the success toast would match the
            // previous case's toast before this press is answered.
            ShadowToast.reset();
            screen.findViewById(R.id.btn_invite).performClick();
            TestBackend.waitFor(() -> c[2].equals(ShadowToast.getTextOfLatestToast()));
        }
        // The community stops allowing invitations after the list was read.
        TestBackend.store().communities.get(0).community_invite = "0";
        // The same 3 s pause lets the button take this press.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        phone.setText("13800000002");
        screen.findViewById(R.id.btn_invite).performClick();
        // The permission is checked again on the server side at send time, not only when the list
        // was loaded.
        TestBackend.waitFor(() -> "您没有授权的权限！40908".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aContactsNumberIsPickedAndATenantInvited() {
        // A formatted number with country code, spaces and dashes; the screen is expected to fill
        // in the bare eleven digits.
        ContactsProvider.number = "+86 138-0000-0002";
        // Registering under the contacts authority routes the screen's contact queries to
        // ContactsProvider below.
        Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
        TestBackend.signIn("13800000001");
        AuthorizedActivity screen = Robolectric.buildActivity(AuthorizedActivity.class).setup().get();
        screen.findViewById(R.id.ll_contacts).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The returned contact URI ends in 7, the only contact the provider answers with a number.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7")));
        EditText phone = screen.findViewById(R.id.edit_phone);
        assertEquals("13800000002", phone.getText().toString());

        // The tenant choice is sent as relation "2".
        screen.findViewById(R.id.rb_tenant).performClick();
        // A null mobile leaves the number picked from contacts in the field.
        invite(screen, 0, null);
        TestBackend.waitFor(() -> TestBackend.get().count("owners-invite") == 1);
        assertEquals("2", TestBackend.get().last("owners-invite").get("relation"));
        assertEquals("13800000002", TestBackend.get().last("owners-invite").get("mobile"));
    }

    @Test
    public void closingThePopupRefusesTheInvitation() {
        // A waiting invitation to account two from the seed owner, created before that account
        // signs in.
        Store.Invitation invitation = invitation(TestBackend.store(), "13800000002");
        TestBackend.signIn("13800000002");
        Activity screen = Robolectric.buildActivity(CardManagementActivity.class).setup().get();
        // Closing the popup answers the invitation with result "0": the store marks it refused and
        // no owner record is made.
        invitationPopup(screen).getContentView().findViewById(R.id.iv_close).performClick();
        TestBackend.waitFor(() -> TestBackend.get().count("owners-accept") == 1);
        assertEquals("0", TestBackend.get().last("owners-accept").get("result"));
        TestBackend.waitFor(() -> "0".equals(invitation.result));
        assertTrue(TestBackend.store().ownersOf(TestBackend.store().account("13800000002")).isEmpty());
    }

    @Test
    public void withTwoInvitationsTheFirstPopupAnswersAndClosesItsOwn() {
        Store.Invitation first = invitation(TestBackend.store(), "13800000002");
        // The second invitation comes from OW0002, so the two popups show different inviters.
        invitation(TestBackend.store(), "13800000002").owner = "OW0002";
        TestBackend.signIn("13800000002");
        Activity screen = Robolectric.buildActivity(CardManagementActivity.class).setup().get();
        // mInvitePopupWindow holds only the latest popup, which belongs to the second invitation.
        PopupWindow second = invitationPopup(screen);
        assertEquals("李租客业主，邀请您加入", ((TextView) second.getContentView().findViewById(R.id.tv_owner)).getText().toString());
        View popup = null;
        // The first popup is found among all window roots by a shown owner label starting with the
        // seed inviter's name.
        for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
            TextView owner = root.findViewById(R.id.tv_owner);
            if (owner != null && owner.isShown() && owner.getText().toString().startsWith("张业主")) popup = root;
        }
        popup.findViewById(R.id.btn_agree).performClick();
        TestBackend.waitFor(() -> TestBackend.get().count("owners-accept") == 1);
        // The accept request carries the first invitation's code, and only that popup closes.
        assertEquals(first.invitation, TestBackend.get().last("owners-accept").get("invitation_code"));
        assertFalse(popup.isShown());
        assertTrue(second.isShowing());
    }

    @Test
    public void theRecordsCountTheInvitationsAndAPendingOneIsDeletedAsAnInvitation() {
        TestBackend.signIn("13800000001");
        Robolectric.buildActivity(AuthorizationManagementActivity.class).setup().get();
        // With no invitations sent, the records screen only shows this toast.
        TestBackend.waitFor(() -> "您暂时没邀请过任何人".equals(ShadowToast.getTextOfLatestToast()));

        // A pending invitation, neither accepted nor refused, to a number with no account in the
        // store.
        Store.Invitation pending = invitation(TestBackend.store(), "13800000003");
        AuthorizationManagementActivity records = Robolectric.buildActivity(AuthorizationManagementActivity.class).setup().get();
        TextView count = ReflectionHelpers.getField(records, "mTvInvitedNum");
        TestBackend.waitFor(() -> "1".equals(count.getText().toString()));
        // The count is shown while ll_invite_number stays hidden.
        assertEquals(View.GONE, records.findViewById(R.id.ll_invite_number).getVisibility());
        // Unlike an accepted one, a pending invitation is deleted without confirm(). It goes out
        // as a user-invitedel request with the invitation code and phone, and no owner record is
        // removed.
        swipeDelete(records, 0);
        TestBackend.waitFor(() -> "0".equals(count.getText().toString()));
        assertTrue(ShadowToast.showedToast("删除成功"));
        assertEquals(pending.invitation, TestBackend.get().last("user-invitedel").get("invitation"));
        assertEquals("13800000003", TestBackend.get().last("user-invitedel").get("mobile"));
        assertEquals(0, TestBackend.get().count("owners-remove"));
        assertTrue(TestBackend.store().invitations.isEmpty());
    }

    /** Fills the login screen and waits for the screen the login opens. */
    private static Activity signInOnScreen(LoginActivity login, String mobile, Class<? extends Activity> next) {
        ((EditText) login.findViewById(R.id.edit_account)).setText(mobile);
        ((EditText) login.findViewById(R.id.edit_password)).setText("123456");
        // Every seeded account uses the password "123456".
        login.findViewById(R.id.btn_login).performClick();
        // started waits for the activity of that class that the login opens and returns it.
        return TestBackend.started(next);
    }

    /** Signs out from the settings screen and answers the login screen it opens. */
    private static LoginActivity signOut(MainActivity main) {
        // Sign-out sits behind the settings screen and a confirmation dialog.
        main.findViewById(R.id.ll_setting).performClick();
        TestBackend.started(DoorSettingActivity.class).findViewById(R.id.btn_login_out).performClick();
        confirm();
        return TestBackend.started(LoginActivity.class);
    }

    /** Picks the room at row from the screen's popup, types the phone (unless null) and sends the invitation. */
    private static void invite(AuthorizedActivity screen, int row, String mobile) {
        ListView rooms = ReflectionHelpers.getField(screen, "mLvCommunity");
        TestBackend.waitFor(() -> rooms.getAdapter() != null);
        screen.findViewById(R.id.ll_select_community).performClick();
        // Row doubles as position and id; the view argument may be null for this listener.
        rooms.performItemClick(null, row, row);
        // Runs what the item click posted to the main looper, so the room choice is in place
        // before the phone is typed.
        ShadowLooper.idleMainLooper();
        if (mobile != null) ((EditText) screen.findViewById(R.id.edit_phone)).setText(mobile);
        screen.findViewById(R.id.btn_invite).performClick();
    }

    /** Presses 确定 in the latest (support library) AlertDialog. */
    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    /** Waits for the invitation popup that BaseActivity shows on the screen. */
    private static PopupWindow invitationPopup(Activity screen) {
        TestBackend.waitFor(() -> {
            // Polls the field because the popup is created after the screen loads the account's
            // invitations.
            PopupWindow popup = ReflectionHelpers.getField(screen, "mInvitePopupWindow");
            return popup != null && popup.isShowing();
        });
        return ReflectionHelpers.getField(screen, "mInvitePopupWindow");
    }

    /** Opens the row's swipe menu and presses its 删除. */
    private static void swipeDelete(AuthorizationManagementActivity screen, int row) {
        SwipeMenuRecyclerView list = screen.findViewById(R.id.rv_authorized_list);
        // Without measure and layout the RecyclerView creates no view holders, and
        // findViewHolderForAdapterPosition would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        // Header rows come before the data rows, so a data row's adapter position is row plus
        // getHeaderItemCount.
        SwipeMenuLayout item = (SwipeMenuLayout) list.findViewHolderForAdapterPosition(row + list.getHeaderItemCount()).itemView;
        // computeScroll advances the scroll right away, so the menu is open before its first
        // button is clicked.
        item.smoothOpenRightMenu(0);
        item.computeScroll();
        ((ViewGroup) item.findViewById(R.id.swipe_right)).getChildAt(0).performClick();
    }

    /**
     * Adds an owner record with a made-up unique built from the list size, for example "OW93" when
     * three owners exist.
     */
    private static Store.Owner owner(Store store, String openid, String room, String relation) {
        Store.Owner o = new Store.Owner();
        o.unique = "OW9" + store.owners.size();
        o.openid = openid;
        o.room = room;
        o.relation = relation;
        store.owners.add(o);
        return o;
    }

    /** A waiting invitation from the seed owner of 1栋101 to that phone. */
    private static Store.Invitation invitation(Store store, String mobile) {
        // The code is "IV9" plus the list size, for example "IV92" with two invitations stored;
        // relation "1" and the current time fill the rest.
        Store.Invitation i = new Store.Invitation();
        i.invitation = "IV9" + store.invitations.size();
        i.owner = "OW0001";
        i.mobile = mobile;
        i.relation = "1";
        i.create_time = System.currentTimeMillis();
        store.invitations.add(i);
        return i;
    }

    /** The phone's contacts: contact 7 with one number. */
    public static class ContactsProvider extends ContentProvider {
        /**
         * Static so the test can set it before Robolectric creates the provider.
         */
        static String number;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Phone queries get one row only when the selection is exactly "contact_id=7"; any
            // other selection gets an empty cursor.
            if (uri.toString().startsWith(ContactsContract.CommonDataKinds.Phone.CONTENT_URI.toString())) {
                MatrixCursor c = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER});
                if ((ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=7").equals(selection)) c.addRow(new Object[]{number});
                return c;
            }
            // Any other query is a contact lookup: it returns the URI's last segment as the id and
            // reports that the contact has a phone number.
            MatrixCursor c = new MatrixCursor(new String[]{ContactsContract.Contacts._ID, ContactsContract.Contacts.HAS_PHONE_NUMBER});
            // Long.parseLong throws if the last segment is not a number.
            c.addRow(new Object[]{Long.parseLong(uri.getLastPathSegment()), 1});
            return c;
        }

        @Override
        public boolean onCreate() {
            // Returning true makes the provider usable once registered.
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        /**
         * The flow under test only reads contacts, so writes are accepted and change nothing.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
