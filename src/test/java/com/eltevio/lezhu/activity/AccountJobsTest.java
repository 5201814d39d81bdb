/*
 * Drives the account screens as a user would, through typed fields, clicks and dialog
 * confirmations, and checks both the toasts and what the backend's store and SharedPreferences
 * hold afterwards. The helpers keep the order each step needs. click idles the looper once. expect
 * clears the last toast, waits for the exact new one, then moves the clock past the double-submit
 * guard. logOut confirms the back dialog and waits for the login screen. SMS codes are read from
 * the backend's store, and wrong() derives a code that cannot match.
 */
package com.eltevio.lezhu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.widget.TextView;

import com.eltevio.lezhu.R;
import com.eltevio.lezhu.TestBackend;
import com.eltevio.lezhu.pay.MD5Util;
import com.eltevio.lezhu.util.SPUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import cn.jpush.android.api.JPushInterface;

import homeservice.Store;

/** Account jobs: register, log in by password or SMS code, reset the password, log out, leave. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /**
     * NEW has no account in the seed, OWNER holds a room with password 123456, and MANAGER logs in
     * by code and reaches MainActivity without a room.
     */
    private static final String NEW = "13912345678";
    private static final String OWNER = "13800000001";
    private static final String MANAGER = "13800000009";

    /**
     * Resets the backend to its seed before each test, so NEW is unregistered again and the SMS
     * list starts empty.
     */
    @Rule
    public TestBackend.Reset backend = new TestBackend.Reset();

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void fromTheStartANewNumberRegistersLogsOutLogsInAgainAndResetsItsPassword() {
        // With isFirst false the start skips the guide; the welcome screen's ll_jump is tapped so
        // its countdown is not awaited.
        SPUtil.put(context, "isFirst", false);
        TestBackend.allowPermissions();
        Robolectric.buildActivity(FirstActivity.class).setup();
        click(TestBackend.started(WelcomeActivity.class), R.id.ll_jump);
        LoginActivity login = TestBackend.started(LoginActivity.class);

        click(login, R.id.tv_registered);
        RegisteredActivity reg = TestBackend.started(RegisteredActivity.class);
        fillIn(reg);
        click(reg, R.id.registered);
        CardManagementActivity card = TestBackend.started(CardManagementActivity.class);
        // The account the backend now holds for NEW; its password, jpush and mark fields are read
        // again after later steps.
        Store.Account account = TestBackend.store().account(NEW);
        assertEquals("abc123", account.password);
        // The password itself is not kept on the device: the "none" default comes back.
        assertEquals("none", SPUtil.get(context, "password", "none"));
        assertEquals(account.openid, SPUtil.get(context, "OpenId", ""));
        assertEquals(account.mark, SPUtil.get(context, "user-mark", ""));
        // The push alias is the lowercase MD5 of the openid that the registration returned.
        assertEquals(MD5Util.MD5Encode(account.openid, null).toLowerCase(), JPushInterface.getAlias());
        // The push switch reaches the backend by HTTP after the screen opens, so the test waits
        // for it.
        TestBackend.waitFor(() -> "1".equals(account.jpush));

        login = logOut(card);
        type(login, R.id.edit_password, "abc123");
        click(login, R.id.btn_login);
        card = TestBackend.started(CardManagementActivity.class);

        login = logOut(card);
        click(login, R.id.ll_verification_code);
        click(login, R.id.ll_code);
        // One code was sent during registration and this is the second, so a list size of 2 means
        // the login code has arrived.
        TestBackend.waitFor(() -> TestBackend.store().sms.size() == 2);
        type(login, R.id.edit_sms, TestBackend.lastCode(NEW));
        click(login, R.id.btn_login);
        card = TestBackend.started(CardManagementActivity.class);

        login = logOut(card);
        click(login, R.id.tv_forget_pwd);
        ForgetPwdActivity forget = TestBackend.started(ForgetPwdActivity.class);
        type(forget, R.id.edit_account, NEW);
        click(forget, R.id.ll_code);
        // A third code, this time for the password reset.
        TestBackend.waitFor(() -> TestBackend.store().sms.size() == 3);
        type(forget, R.id.edit_sms, TestBackend.lastCode(NEW));
        type(forget, R.id.edit_password, "xyz789");
        type(forget, R.id.edit_again_password, "xyz789");
        click(forget, R.id.btn_determine);
        login = TestBackend.started(LoginActivity.class);
        // The reset changed the stored password before the login screen came back.
        assertEquals("xyz789", account.password);
        type(login, R.id.edit_password, "xyz789");
        click(login, R.id.btn_login);
        TestBackend.started(CardManagementActivity.class);
    }

    @Test
    public void anOwnerLogsInByPasswordToMainAndLogsOutFromTheSettings() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.edit_account, OWNER);
        type(login, R.id.edit_password, "123456");
        click(login, R.id.btn_login);
        MainActivity main = TestBackend.started(MainActivity.class);
        Store.Account account = TestBackend.store().account(OWNER);
        // cipher_type "0" marks a password login; the code login in the next test sends "2".
        assertEquals("0", TestBackend.get().last("user-checkin").get("cipher_type"));
        assertEquals("OPENID0001", SPUtil.get(context, "OpenId", ""));
        assertEquals(account.mark, SPUtil.get(context, "user-mark", ""));
        // The saved "data" string holds the backend's answer, which contains the session mark.
        assertTrue(((String) SPUtil.get(context, "data", "")).contains(account.mark));
        assertEquals(OWNER, SPUtil.get(context, "mobile", ""));
        assertEquals("none", SPUtil.get(context, "password", "none"));
        // The owner's room fills unique and isAuthority, the same keys TestBackend.signIn sets for
        // an account with owners.
        assertEquals("OW0001", SPUtil.get(context, "unique", ""));
        assertEquals(true, SPUtil.get(context, "isAuthority", false));
        assertEquals(MD5Util.MD5Encode("OPENID0001", null).toLowerCase(), JPushInterface.getAlias());
        TestBackend.waitFor(() -> "1".equals(account.jpush));

        click(main, R.id.ll_setting);
        DoorSettingActivity setting = TestBackend.started(DoorSettingActivity.class);
        click(setting, R.id.btn_login_out);
        confirm();
        TestBackend.waitFor(() -> "您已退出登录！".equals(ShadowToast.getTextOfLatestToast()));
        // A null mark means the backend ended the session on logout.
        assertNull(account.mark);
        assertEquals("gone", SPUtil.get(context, "user-mark", "gone"));
        TestBackend.started(LoginActivity.class);
        // The push alias is removed on logout, and the switch-off follows by HTTP.
        assertNull(JPushInterface.getAlias());
        TestBackend.waitFor(() -> "0".equals(account.jpush));
    }

    @Test
    public void aManagerWithoutARoomLogsInByCodeToMain() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.ll_verification_code);
        type(login, R.id.edit_account, MANAGER);
        click(login, R.id.ll_code);
        TestBackend.waitFor(() -> "短信验证码已发送到您的手机！".equals(ShadowToast.getTextOfLatestToast()));
        // The code request waits for the token acquired for it.
        assertEquals(SPUtil.get(context, "token", ""), TestBackend.get().last("sms-valicode").get("token"));
        type(login, R.id.edit_sms, TestBackend.lastCode(MANAGER));
        click(login, R.id.btn_login);
        TestBackend.started(MainActivity.class);
        assertEquals("2", TestBackend.get().last("user-checkin").get("cipher_type"));
        assertEquals(TestBackend.store().account(MANAGER).mark, SPUtil.get(context, "user-mark", ""));
    }

    @Test
    public void loginRefusesAnEmptyOrMalformedOrUnknownNumberAWrongPasswordAndAWrongCode() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Each expect waits for this exact toast and then moves the clock 3 s, so the next submit
        // is not swallowed by the guard.
        expect(login, R.id.btn_login, "请输入您的手机号码！");
        // Eleven digits that do not start with 1 fail the format check before any request is sent.
        type(login, R.id.edit_account, "23800000001");
        expect(login, R.id.btn_login, "您的手机号码格式不正确！");
        type(login, R.id.edit_account, NEW);
        expect(login, R.id.btn_login, "您还没注册该手机号码，请先注册！30001");
        type(login, R.id.edit_account, OWNER);
        type(login, R.id.edit_password, "654321");
        expect(login, R.id.btn_login, "账号或密码不正确！30107");
        click(login, R.id.ll_verification_code);
        click(login, R.id.ll_code);
        TestBackend.waitFor(() -> TestBackend.lastCode(OWNER) != null);
        // wrong() gives a six-digit code different from the one actually sent.
        type(login, R.id.edit_sms, wrong(TestBackend.lastCode(OWNER)));
        expect(login, R.id.btn_login, "验证码错误！30128");
        // None of the refused attempts opened a session for the owner.
        assertNull(TestBackend.store().account(OWNER).mark);
    }

    @Test
    public void registerRefusesBadFieldsAnUntickedAgreementAWrongCodeAndATakenNumber() {
        RegisteredActivity reg = Robolectric.buildActivity(RegisteredActivity.class).setup().get();
        expect(reg, R.id.registered, "请输入您的手机号码！");
        type(reg, R.id.edit_account, "1391234");
        expect(reg, R.id.registered, "您输入的手机号码格式不正确！");
        type(reg, R.id.edit_account, OWNER);
        // A registered number is refused when the code is asked for, before any code is sent.
        expect(reg, R.id.ll_code, "该手机号码已被注册！");
        type(reg, R.id.edit_account, NEW);
        expect(reg, R.id.ll_code, "短信验证码已发送到您的手机！");
        type(reg, R.id.edit_sms, TestBackend.lastCode(NEW));
        type(reg, R.id.edit_password, "abc12");
        expect(reg, R.id.registered, "密码不能小于6位数，请重新输入！");
        type(reg, R.id.edit_password, "abc123");
        // The agreement box is unticked, so the form is refused until iv_check is clicked.
        expect(reg, R.id.registered, "请阅读并同意乐主注册协议");
        click(reg, R.id.iv_check);
        type(reg, R.id.edit_sms, wrong(TestBackend.lastCode(NEW)));
        expect(reg, R.id.registered, "检查码验证失败！");
        // Every refusal happened before an account was created.
        assertNull(TestBackend.store().account(NEW));
    }

    @Test
    public void registerStaysOnItsScreenWhenTheActivationAnswerIsNoJson() {
        RegisteredActivity reg = Robolectric.buildActivity(RegisteredActivity.class).setup().get();
        fillIn(reg);
        // Only partner-activate is answered with this HTML page; user-register still reaches the
        // backend, so the account is created but never activated.
        TestBackend.answering("partner-activate", "<html><body>请先登录无线网络</body></html>", () -> {
            click(reg, R.id.registered);
            // Waiting inside answering keeps the interceptor in place until the activation call
            // has finished.
            TestBackend.waitForCalls();
        });
        assertEquals(1, TestBackend.get().count("user-register"));
        assertFalse(reg.isFinishing());
        // The account exists but holds no session mark, because activation failed.
        assertNull(TestBackend.store().account(NEW).mark);
    }

    @Test
    public void showingThePasswordKeepsItATextField() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.iv_visible);
        // Shown, the field is plain text with the visible-password variation; the class bit alone
        // would not match this mask.
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD,
                ((TextView) login.findViewById(R.id.edit_password)).getInputType());
        RegisteredActivity reg = Robolectric.buildActivity(RegisteredActivity.class).setup().get();
        click(reg, R.id.iv_visible);
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD,
                ((TextView) reg.findViewById(R.id.edit_password)).getInputType());
    }

    @Test
    public void resetRefusesAnUnknownNumberAndAWrongCode() {
        ForgetPwdActivity forget = Robolectric.buildActivity(ForgetPwdActivity.class).setup().get();
        type(forget, R.id.edit_account, NEW);
        expect(forget, R.id.ll_code, "您还没注册该手机号码，请先注册！30001");
        type(forget, R.id.edit_account, OWNER);
        expect(forget, R.id.ll_code, "短信验证码已发送到您的手机！");
        type(forget, R.id.edit_sms, wrong(TestBackend.lastCode(OWNER)));
        type(forget, R.id.edit_password, "xyz789");
        type(forget, R.id.edit_again_password, "xyz789");
        expect(forget, R.id.btn_determine, "您输入的短信验证码有误！30128");
        // The wrong code left the seed password unchanged.
        assertEquals("123456", TestBackend.store().account(OWNER).password);
    }

    @Test
    public void theAgreementLinkOpensTheAgreement() {
        RegisteredActivity reg = Robolectric.buildActivity(RegisteredActivity.class).setup().get();
        click(reg, R.id.tv_protocol);
        AppProtocolActivity protocol = TestBackend.started(AppProtocolActivity.class);
        assertEquals(context.getString(R.string.register_protocol), text(protocol, R.id.title));
        assertEquals(context.getString(R.string.string_protocol_content), text(protocol, R.id.tv_content));
    }

    @Test
    public void backOnTheLoginScreenLeavesTheApp() {
        RegisteredActivity reg = Robolectric.buildActivity(RegisteredActivity.class).setup().get();
        // The register screen is still open beneath the login screen; confirming the exit dialog
        // must finish both.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.onBackPressed();
        confirm();
        ShadowLooper.idleMainLooper();
        assertTrue(login.isFinishing() && reg.isFinishing());
    }

    /** Back on the card screen, "是否退出登录？" confirmed: user-checkout, then the login screen. */
    private LoginActivity logOut(CardManagementActivity card) {
        // Back on the card screen asks whether to log out; confirm() accepts it and the app calls
        // user-checkout.
        card.onBackPressed();
        confirm();
        LoginActivity login = TestBackend.started(LoginActivity.class);
        // Used only for NEW: the session mark is cleared by the logout.
        assertNull(TestBackend.store().account(NEW).mark);
        return login;
    }

    /** Clicks and waits for the toast; then the 3 s guard against double submits runs out. */
    /** Fills in the registration form for NEW, password abc123, with the SMS code sent to it, and agrees. */
    private static void fillIn(RegisteredActivity reg) {
        type(reg, R.id.edit_account, NEW);
        click(reg, R.id.ll_code);
        // The code is read from the store only once the backend has recorded sending it.
        TestBackend.waitFor(() -> TestBackend.lastCode(NEW) != null);
        type(reg, R.id.edit_sms, TestBackend.lastCode(NEW));
        type(reg, R.id.edit_password, "abc123");
        click(reg, R.id.iv_check);
    }

    private static void expect(Activity a, int id, String toast) {
        // Clears the previous toast so an identical earlier one cannot satisfy the wait.
        ShadowToast.reset();
        click(a, id);
        TestBackend.waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
        // Moves the clock past the 3 s guard against double submits before the next click.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
    }

    private static String wrong(String code) {
        // "000000" unless the real code is that, then "111111"; either way the result differs from
        // the code.
        return code.equals("000000") ? "111111" : "000000";
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        // A condition that is already true makes waitFor idle the main looper once and return,
        // running what the click posted.
        TestBackend.waitFor(() -> true);
    }

    /**
     * The newest dialog may be the support-library or the platform AlertDialog; both are accepted
     * through their positive button.
     */
    private static void confirm() {
        Dialog d = ShadowDialog.getLatestDialog();
        if (d instanceof android.support.v7.app.AlertDialog) {
            ((android.support.v7.app.AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        } else {
            ((android.app.AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
    }
}
