/*
 * Checks where FirstActivity leads on launch. On a first run it leads to the guide. On later runs
 * it requests the city's advert and leads to the welcome screen, which then hands on to login or,
 * for a resident, home. Preferences written through SPUtil set up each case before the activity is
 * built.
 */
package com.eltevio.lezhu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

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

/** The start: FirstActivity under App, then the guide on a first run, the city's advert later. */
@RunWith(RobolectricTestRunner.class)
public class StartChainTest {

    @Rule
    public TestBackend.Reset backend = new TestBackend.Reset();

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void allow() {
        TestBackend.allowPermissions();
    }

    @Test
    public void firstRunShowsTheGuideOnce() {
        // No isFirst preference is set, so this is a first run. The flag has to be stored as false
        // once the guide is reached.
        Robolectric.buildActivity(FirstActivity.class).setup();
        TestBackend.started(GuideActivity.class);
        assertFalse((Boolean) SPUtil.get(context, "isFirst", true));
    }

    @Test
    public void laterRunFetchesTheCityAdvertAndWelcomeHandsOnToLogin() {
        SPUtil.put(context, "isFirst", false);
        SPUtil.put(context, "city", "深圳市");
        Robolectric.buildActivity(FirstActivity.class).setup();
        WelcomeActivity welcome = TestBackend.started(WelcomeActivity.class);
        // The stored city preference is sent as the city parameter of advert/start.
        assertEquals("深圳市", TestBackend.get().last("advert/start").get("city"));
        // The welcome screen receives the advert's path under the backend's files location.
        assertTrue(welcome.getIntent().getStringExtra("advert_path").startsWith("http://homeservice.example/files/"));
        TestBackend.started(LoginActivity.class);
    }

    @Test
    public void anAdvertOfNoKnownKindStillLeadsToWelcome() {
        SPUtil.put(context, "isFirst", false);
        SPUtil.put(context, "city", "深圳市");
        // The first advert's kind is blanked, so it matches no known kind. The start must still
        // reach the welcome screen.
        TestBackend.store().adverts.get(0).isvideo = "";
        Robolectric.buildActivity(FirstActivity.class).setup();
        TestBackend.started(WelcomeActivity.class);
    }

    @Test
    public void skippingTheWelcomeTakesAResidentHomeAsTheCountdownDoesWhenItsRoomIdDidNotCome() {
        SPUtil.put(context, "isFirst", false);
        TestBackend.signIn("13800000001");
        // With the stored unique emptied and user-unique answering null inside the block, the
        // welcome screen has no room id to use.
        SPUtil.put(context, "unique", "");
        TestBackend.answering("user-unique", null, () -> {
            WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
            // The pending calls are answered before the skip tap, so the tap happens after the
            // null reply.
            TestBackend.waitForCalls();
            welcome.findViewById(R.id.ll_jump).performClick();
        });
        TestBackend.started(MainActivity.class);
    }
}
