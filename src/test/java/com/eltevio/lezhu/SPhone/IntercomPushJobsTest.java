/*
 * Drives the intercom and push flow through the real screens: a full sign-in that sets the push
 * alias and starts the SIP service, an incoming call answered, declined or ended by the caller,
 * and push broadcasts that open screens, wake the device or open nothing. The TestBackend rule
 * resets the backend before each test, and each test's SipService is built by hand and destroyed
 * in stopSip. The push switch is checked both against what the backend receives and against what a
 * freshly built settings screen shows.
 */
package com.eltevio.lezhu.SPhone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.eltevio.lezhu.R;
import com.eltevio.lezhu.TestBackend;
import com.eltevio.lezhu.activity.DoorSettingActivity;
import com.eltevio.lezhu.activity.FirstActivity;
import com.eltevio.lezhu.activity.LoginActivity;
import com.eltevio.lezhu.activity.MainActivity;
import com.eltevio.lezhu.activity.MessageRecordActivity;
import com.eltevio.lezhu.activity.WelcomeActivity;
import com.eltevio.lezhu.util.SPUtil;
import com.sipphone.sdk.SipCoreManager;
import com.sipphone.sdk.SipService;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.function.Supplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.linphone.core.LinphoneCall;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.util.ReflectionHelpers;

/** Issue 16: the intercom's SIP login, an incoming door call, push notifications and the push switch. */
@RunWith(RobolectricTestRunner.class)
public class IntercomPushJobsTest {

    /**
     * The broadcast action for a tapped notification; the receiver reads the JSON under
     * cn.jpush.android.EXTRA and opens the screen named in its page field.
     */
    private static final String OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";

    /**
     * Resets the backend before each test and, after it, waits until no HTTP call, image load,
     * timer or app thread can still post to the main looper.
     */
    @Rule
    public TestBackend.Reset backend = new TestBackend.Reset();

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set only by the tests that build the service; left null otherwise, so stopSip destroys
     * nothing.
     */
    private ServiceController<SipService> sip;

    @Before
    public void allow() {
        TestBackend.allowPermissions();
    }

    @After
    public void stopSip() {
        if (sip != null) sip.destroy();
    }

    @Test
    public void fromTheStartTheIntercomLogsInACallIsAnsweredAndHungUpAndAPushOpensItsScreen() throws Exception {
        // Set before the launcher starts, so the start runs through WelcomeActivity to
        // LoginActivity as awaited below.
        SPUtil.put(app, "isFirst", false);
        Robolectric.buildActivity(FirstActivity.class).setup();
        // The welcome screen is not tapped: started() keeps the main looper's clock running until
        // the screen's own countdown starts the login screen.
        TestBackend.started(WelcomeActivity.class);
        LoginActivity login = TestBackend.started(LoginActivity.class);
        ((EditText) login.findViewById(R.id.edit_account)).setText("13800000001");
        ((EditText) login.findViewById(R.id.edit_password)).setText("123456");
        login.findViewById(R.id.btn_login).performClick();
        MainActivity main = TestBackend.started(MainActivity.class);
        // The alias is the 32-digit lowercase hex MD5 of the account's openid; see md5 below.
        assertEquals(md5("OPENID0001"), JPushInterface.getAlias());
        // last() gives the parameters of the newest call of that name; isJpush "1" means pushes
        // are on for the account.
        assertEquals("1", TestBackend.get().last("apps/updIsJpush").get("isJpush"));

        // MainActivity's SIP account logs SPhone in; it starts the SIP service and waits for it.
        TestBackend.waitFor(() -> shadowOf(app).getAllStartedServices().stream().anyMatch(this::isSip));
        assertEquals("OPENID0001", TestBackend.get().last("apps/getUserName").get("openid"));
        // Robolectric only records a started service; create() runs its onCreate, as the phone
        // would after startService.
        sip = Robolectric.buildService(SipService.class).create();
        // Reads the running service's incomingReceivedActivity field by reflection and waits until
        // it names MainActivity, so the ring below goes to a service that is fully set up.
        TestBackend.waitFor(() -> ReflectionHelpers.getField(SipService.instance(), "incomingReceivedActivity") == MainActivity.class);

        // The returned call is the one whose state is checked after answering, and the caller text
        // is the one the incoming screen must show.
        LinphoneCall call = SipCoreManager.ring("1栋门口机");
        CallIncomingActivity incoming = TestBackend.started(CallIncomingActivity.class);
        assertEquals("1栋门口机", ((TextView) incoming.findViewById(R.id.tv_caller)).getText().toString());
        incoming.findViewById(R.id.btn_accept).performClick();
        CallActivity inCall = TestBackend.started(CallActivity.class);
        assertEquals("视频通话中", ((TextView) inCall.findViewById(R.id.tv_call_type)).getText().toString());
        // After the accept button, the call has reached StreamsRunning, so media is flowing.
        assertEquals(LinphoneCall.State.StreamsRunning, call.getState());
        inCall.findViewById(R.id.btn_hang_up).performClick();
        // Lets the finish calls posted by the hang-up run before both screens are checked.
        ShadowLooper.idleMainLooper();
        assertEquals(0, SipCoreManager.getLc().getCalls().length);
        assertTrue(incoming.isFinishing() && inCall.isFinishing());

        // A tapped notification whose page is MessageRecordActivity must start that screen.
        app.sendBroadcast(new Intent(OPENED).putExtra("cn.jpush.android.EXTRA", "{\"page\":\"MessageRecordActivity\"}"));
        TestBackend.started(MessageRecordActivity.class);

        // Signing out stops the intercom and takes the push alias back.
        main.findViewById(R.id.ll_setting).performClick();
        TestBackend.started(DoorSettingActivity.class).findViewById(R.id.btn_login_out).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Drains stopped services until the SipService one; a null here means the service was
        // never stopped, and isSip then fails the assertion.
        assertTrue(isSip(next(() -> shadowOf(app).getNextStoppedService(), this::isSip)));
        TestBackend.started(LoginActivity.class);
        assertNull(JPushInterface.getAlias());
        // The switch-off reaches the backend by HTTP, so the test waits for it rather than reading
        // it at once.
        TestBackend.waitFor(() -> "0".equals(TestBackend.get().last("apps/updIsJpush").get("isJpush")));
        // The openid is still sent with the switch-off, after the local session has been cleared.
        assertEquals("OPENID0001", TestBackend.get().last("apps/updIsJpush").get("openid"));
    }

    /**
     * First ring: the push opens the incoming screen and the user declines it. Second ring: the
     * screen is built directly and the far side ends the call.
     */
    @Test
    public void aRingingCallOpenedFromThePushIsDeclinedAndOneTheCallerEndsCloses() {
        sip = Robolectric.buildService(SipService.class).create();
        LinphoneCall first = SipCoreManager.ring("1栋门口机");
        app.sendBroadcast(new Intent(OPENED).putExtra("cn.jpush.android.EXTRA", "{\"page\":\"CallIncomingActivity\"}"));
        CallIncomingActivity incoming = TestBackend.started(CallIncomingActivity.class);
        incoming.findViewById(R.id.btn_decline).performClick();
        ShadowLooper.idleMainLooper();
        // Declining ends the call fully at the SIP core, reaching CallReleased.
        assertEquals(LinphoneCall.State.CallReleased, first.getState());
        assertTrue(incoming.isFinishing());

        LinphoneCall second = SipCoreManager.ring("2栋门口机");
        // Built straight from the class, not from a push, so the finish can only come from the
        // call ending.
        CallIncomingActivity ringing = Robolectric.buildActivity(CallIncomingActivity.class).setup().get();
        // Ending the call from the core stands for the caller hanging up; the idle that follows
        // runs the screen's reaction to it.
        SipCoreManager.getLc().terminateCall(second);
        ShadowLooper.idleMainLooper();
        assertTrue(ringing.isFinishing());
    }

    @Test
    public void pushesWakeTheScreenAndOpenNothingForAnUnknownPageOrACallThatIsNotRinging() {
        // A received, not tapped, notification with an id of 3 must wake the screen without
        // opening the page it names.
        app.sendBroadcast(new Intent("cn.jpush.android.intent.NOTIFICATION_RECEIVED")
                .putExtra("cn.jpush.android.NOTIFICATION_ID", 3).putExtra("cn.jpush.android.EXTRA", "{\"page\":\"MainActivity\"}"));
        ShadowLooper.idleMainLooper();
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());

        // An unknown page name must start no activity at all.
        app.sendBroadcast(new Intent(OPENED).putExtra("cn.jpush.android.EXTRA", "{\"page\":\"NoSuchActivity\"}"));
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(app).getNextStartedActivity());

        // No SIP service runs: the incoming-call screen finds no call and closes.
        app.sendBroadcast(new Intent(OPENED).putExtra("cn.jpush.android.EXTRA", "{\"page\":\"CallIncomingActivity\"}"));
        ShadowLooper.idleMainLooper();
        // Takes the first started activity, whatever its class.
        Intent open = next(() -> shadowOf(app).getNextStartedActivity(), i -> true);
        // The push opens the screen from a broadcast receiver, which is not an activity context,
        // so the intent needs FLAG_ACTIVITY_NEW_TASK.
        assertTrue((open.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // With no SIP service and therefore no ringing call, the incoming screen closes as soon as
        // it is set up.
        assertTrue(Robolectric.buildActivity(CallIncomingActivity.class, open).setup().get().isFinishing());
    }

    @Test
    public void anAccountWithoutARoomGetsNoIntercom() {
        // This account has no room, so signIn stores no unique and no isAuthority.
        TestBackend.signIn("13800000002");
        Robolectric.buildActivity(MainActivity.class).setup();
        // Waits for the SIP account lookup to be sent, then idles once more so its answer is
        // handled before the check.
        TestBackend.waitFor(() -> TestBackend.get().count("apps/getUserName") > 0);
        ShadowLooper.idleMainLooper();
        assertFalse(shadowOf(app).getAllStartedServices().stream().anyMatch(this::isSip));
    }

    @Test
    public void thePushSwitchTellsTheServerAndIsShownAsLeft() {
        TestBackend.signIn("13800000001");
        DoorSettingActivity settings = Robolectric.buildActivity(DoorSettingActivity.class).setup().get();
        // Waits for the first update before tapping, so the counts of 2 and 3 below each match
        // exactly one tap.
        TestBackend.waitFor(() -> TestBackend.get().count("apps/updIsJpush") == 1);   // shown on, as sign-in left it
        settings.findViewById(R.id.sb_push).performClick();
        TestBackend.waitFor(() -> TestBackend.get().count("apps/updIsJpush") == 2);
        assertEquals("0", TestBackend.get().last("apps/updIsJpush").get("isJpush"));
        assertEquals("OPENID0001", TestBackend.get().last("apps/updIsJpush").get("openid"));

        // A freshly built screen must show the switch as it was left, off, so one tap turns push
        // back on and sends "1".
        DoorSettingActivity again = Robolectric.buildActivity(DoorSettingActivity.class).setup().get();
        again.findViewById(R.id.sb_push).performClick();
        TestBackend.waitFor(() -> TestBackend.get().count("apps/updIsJpush") == 3);
        assertEquals("1", TestBackend.get().last("apps/updIsJpush").get("isJpush"));
    }

    private boolean isSip(Intent intent) {
        // Matches by component class name; implicit intents with no component never match.
        return intent != null && intent.getComponent() != null && intent.getComponent().getClassName().equals(SipService.class.getName());
    }

    /** The first intent from the source that matches (null when it runs out). */
    private static Intent next(Supplier<Intent> source, java.util.function.Predicate<Intent> match) {
        // Non-matching intents are consumed from the source on the way, so a later read does not
        // see them again.
        for (Intent i; (i = source.get()) != null; ) if (match.test(i)) return i;
        return null;
    }

    private static String md5(String s) throws Exception {
        // The "%032x" format pads with leading zeros to 32 lowercase hex digits, since the
        // BigInteger drops them; signum 1 keeps the digest positive.
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))));
    }
}
