package com.eltevio.lezhu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.eltevio.lezhu.R;
import com.eltevio.lezhu.TestBackend;
import com.eltevio.lezhu.fragment.ApplyDoorCardFragment;
import com.eltevio.lezhu.util.SPUtil;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import homeservice.Store;

/** Residency: choose city, community, building and room; apply (plain or with a face); follow the applications. */
@RunWith(RobolectricTestRunner.class)
public class ResidencyJobsTest {

    @Rule
    public TestBackend.Reset backend = new TestBackend.Reset();

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void allow() {
        TestBackend.allowPermissions();
    }

    @Test
    public void newUserAppliesForARoomAndLandsHomeOnceApproved() {
        SPUtil.put(context, "isFirst", false);
        TestBackend.signIn("13800000002");
        Robolectric.buildActivity(FirstActivity.class).setup();
        TestBackend.started(WelcomeActivity.class);
        CardManagementActivity cards = TestBackend.started(CardManagementActivity.class);
        cards.findViewById(R.id.btn_add_card).performClick();
        AddDoorCardActivity add = TestBackend.started(AddDoorCardActivity.class);
        View form = fragment(add, ApplyDoorCardFragment.class);
        form.findViewById(R.id.rl_select_community).performClick();
        tap(TestBackend.started(SwitchCityActivity.class), "深圳市");
        tap(TestBackend.started(CommunityActivity.class), "乐居花园");
        form = fragment(TestBackend.started(AddDoorCardActivity.class), ApplyDoorCardFragment.class);
        form.findViewById(R.id.rl_room_number).performClick();
        tap(TestBackend.started(BuildActivity.class), "1栋");
        tap(TestBackend.started(RoomNumberActivity.class), "102");
        form = fragment(TestBackend.started(AddDoorCardActivity.class), ApplyDoorCardFragment.class);
        assertEquals("1栋-102", ((TextView) form.findViewById(R.id.tv_room_number)).getText().toString());
        ((TextView) form.findViewById(R.id.edit_name)).setText("王新");
        form.findViewById(R.id.rb_relatives).performClick();
        form.findViewById(R.id.rb_sex1).performClick();
        form.findViewById(R.id.btn_bind).performClick();
        cards = TestBackend.started(CardManagementActivity.class);
        Map<String, String> sent = TestBackend.get().last("ownersapply-apply");
        assertEquals("R1001102", sent.get("room_unique"));
        final CardManagementActivity list = cards;
        TestBackend.waitFor(() -> texts(list).contains("审核中|"));
        assertTrue(texts(list).contains("房号：102|"));

        TestBackend.store().approve(TestBackend.store().applications.get(0).unique);
        cards.findViewById(R.id.iv_refresh).performClick();
        TestBackend.started(MainActivity.class).findViewById(R.id.ll_door_management).performClick();
        OpenDoorActivity doors = TestBackend.started(OpenDoorActivity.class);
        TestBackend.waitFor(() -> texts(doors).contains("1栋单元门"));
        assertTrue(texts(doors), texts(doors).contains("乐居花园东门") && !texts(doors).contains("2栋单元门"));
    }

    // ---- helpers ----

    /** The view of the host's fragment of that class, once the pager has added it. */
    private static View fragment(FragmentActivity host, Class<? extends Fragment> type) {
        TestBackend.waitFor(() -> find(host, type) != null && find(host, type).getView() != null);
        return find(host, type).getView();
    }

    private static Fragment find(FragmentActivity host, Class<? extends Fragment> type) {
        for (Fragment f : host.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return f;
        return null;
    }

    /** Taps the row (or button) showing that text, as a user does: its click listener or its list's item click. */
    private static void tap(Activity activity, String text) {
        TestBackend.waitFor(() -> {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return shown(activity.getWindow().getDecorView(), text) != null;
        });
        View v = shown(activity.getWindow().getDecorView(), text);
        for (View child = v; child.getParent() instanceof View; child = (View) child.getParent()) {
            if (child.hasOnClickListeners()) {
                child.performClick();
                return;
            }
            if (child.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) child.getParent();
                int at = list.getPositionForView(child);
                list.performItemClick(child, at, list.getItemIdAtPosition(at));
                return;
            }
        }
        throw new AssertionError("nothing to tap on " + text);
    }

    private static TextView shown(View v, String text) {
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

    private static String texts(Activity activity) {
        StringBuilder b = new StringBuilder();
        collect(activity.getWindow().getDecorView(), b);
        return b.toString();
    }

    private static void collect(View v, StringBuilder b) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) b.append(((TextView) v).getText()).append('|');
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), b);
    }
}
