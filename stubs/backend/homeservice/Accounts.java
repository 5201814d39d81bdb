// Stand-in backend for the app's home-service API: accounts, tokens, SMS codes and sessions.
package homeservice;

import static homeservice.Backend.m;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import homeservice.Backend.Fail;
import homeservice.Backend.Req;
import homeservice.Backend.Route;
import homeservice.Store.Account;
import homeservice.Store.Owner;

class Accounts {

    static void routes(Map<String, Route> r) {
        r.put("token-acquire", (s, q) -> m("token", UUID.randomUUID().toString().replace("-", ""), "expire", 7200));
        r.put("partner-openid", (s, q) -> m("openid", known(s, q.p("mobile")).openid));
        r.put("sms-anonymous", (s, q) -> {
            s.sendCode(q.p("mobile"), q.p("tempid"));
            return m("mobile", q.p("mobile"));
        });
        r.put("sms-valicode", (s, q) -> {
            Account a = s.account(q, "openid");
            s.sendCode(a.mobile, q.p("tempid"));
            return m("mobile", a.mobile);
        });
        r.put("sms-validate", (s, q) -> {
            if (!s.useCode(q.p("mobile"), q.p("check_code"))) throw new Fail(40114, "检查码验证失败");
            s.verified.put(q.p("mobile"), Store.now());
            return m("mobile", q.p("mobile"));
        });
        r.put("user-register", Accounts::register);
        r.put("partner-activate", (s, q) -> {
            Account a = known(s, q.p("mobile"));
            if (!a.password.equals(q.p("cipher"))) throw new Fail(30107, "账号或密码不正确");
            return m("openid", a.openid, "group_code", q.p("group_code"));
        });
        r.put("user-checkin", Accounts::checkin);
        r.put("user-forget", (s, q) -> {
            Account a = known(s, q.p("mobile"));
            if (!s.useCode(a.mobile, q.p("check_code"))) throw new Fail(30128, "短信验证码有误");
            if (q.p("new_cipher").length() < 6) throw new Fail(30107, "密码不能小于6位");
            a.password = q.p("new_cipher");
            if (q.p("force_offline").equals("1")) a.mark = null;
            return m("mobile", a.mobile);
        });
        r.put("user-checkout", (s, q) -> {
            Account a = s.account(q, "openid");
            if (a.mark == null) throw new Fail(30200, "登录已过期");
            if (!a.mark.equals(q.header("user-mark"))) throw new Fail(30203, "账号已下线");
            a.mark = null;
            return m("openid", a.openid);
        });
        r.put("user-unique", (s, q) -> {
            List<Object> l = new ArrayList<>();
            for (Owner o : s.ownersOf(s.session(q))) l.add(m("unique", o.unique, "room", o.room, "relation", o.relation));
            if (l.isEmpty()) throw new Fail(40800, "账号还没授权");
            return l;
        });
        r.put("credential-property", (s, q) -> {
            Account a = s.session(q);
            if (s.ownersOf(a).isEmpty() && a.manages.isEmpty()) throw new Fail(40800, "账号还没授权");
            return m("owners", s.ownersOf(a).size(), "manages", a.manages);
        });
        r.put("apps/bindingOwner", (s, q) -> {
            Account a = s.account(q, "openid");
            int n = 0;
            for (Owner o : s.owners) {
                if (o.openid == null && a.mobile.equals(o.mobile)) {
                    o.openid = a.openid;
                    n++;
                }
            }
            return m("bound", n);
        });
        r.put("apps/updIsJpush", (s, q) -> {
            Account a = s.account(q, "openid");
            a.jpush = q.p("isJpush");
            return m("isJpush", a.jpush);
        });
    }

    /** The account of a number: 30001 unknown, 30002 disabled. */
    static Account known(Store s, String mobile) {
        Account a = s.account(mobile);
        if (a == null) throw new Fail(30001, "手机号码还没注册");
        if (a.disabled) throw new Fail(30002, "账号已被系统禁用");
        return a;
    }

    /** A new account needs its number checked by sms-validate in the last 10 minutes. */
    private static Object register(Store s, Req q) {
        String mobile = q.p("mobile");
        if (s.account(mobile) != null) throw new Fail(30119, "手机号码已被注册");
        Long checked = s.verified.remove(mobile);
        if (checked == null || Store.now() - checked > 600000) throw new Fail(40114, "检查码验证失败");
        if (!mobile.matches("1[0-9]{10}") || q.p("cipher").length() < 6) throw new Fail(30107, "账号或密码格式不正确");
        Account a = new Account();
        a.mobile = mobile;
        a.password = q.p("cipher");
        a.openid = s.id("OPENID");
        s.accounts.add(a);
        return m("mobile", mobile);
    }

    /** cipher_type 0: the password; 2: the last SMS code sent to the number. 30202 = was signed in elsewhere. */
    private static Object checkin(Store s, Req q) {
        Account a = s.account(q, "openid");
        if (a.disabled) throw new Fail(30002, "账号已被系统禁用");
        if (q.p("cipher_type").equals("2")) {
            if (!s.useCode(a.mobile, q.p("cipher"))) throw new Fail(30128, "验证码错误");
        } else if (!a.password.equals(q.p("cipher"))) {
            throw new Fail(30107, "账号或密码不正确");
        }
        boolean elsewhere = a.mark != null;
        s.signIn(a.mobile);
        Map<String, Object> data = m("mark", a.mark, "openid", a.openid, "mobile", a.mobile,
                "login_time", a.login_time / 1000, "expire", a.login_time / 1000 + 30 * 86400);
        if (elsewhere) throw new Fail(30202, "账号已在其他设备登录，原登录已下线", data);
        return data;
    }
}
