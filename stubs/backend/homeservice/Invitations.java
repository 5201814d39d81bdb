// Stand-in backend for the app's home-service API: invitations between accounts to share a room's doors.
package homeservice;

import static homeservice.Backend.m;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import homeservice.Backend.Fail;
import homeservice.Backend.Route;
import homeservice.Store.Account;
import homeservice.Store.Community;
import homeservice.Store.Invitation;
import homeservice.Store.Owner;

class Invitations {

    static void routes(Map<String, Route> r) {
        r.put("owners-invite", (s, q) -> {
            Owner from = s.owner(q.p("owner_unique"));
            if (from == null || from.openid == null) throw new Fail(40908, "没有授权的权限");
            Account a = s.session(q);
            if (!a.openid.equals(from.openid)) throw new Fail(40908, "没有授权的权限");
            String mobile = q.p("mobile");
            Community c = s.communityOf(s.room(from.room));
            if (mobile.equals(a.mobile)) throw new Fail(40925, "无法邀请自己");
            if (!"1".equals(c.community_invite) || "1".equals(c.only_owner_invite) && !"0".equals(from.relation)) {
                throw new Fail(40908, "没有授权的权限");
            }
            for (Owner o : s.owners) {
                Account held = o.openid == null ? null : s.byOpenid(o.openid);
                if (o.room.equals(from.room) && (mobile.equals(o.mobile) || held != null && mobile.equals(held.mobile))) {
                    throw new Fail(40926, "该手机号码已授权");
                }
            }
            int made = 0;
            for (Invitation i : s.invitations) {
                if (i.result.equals("2") && i.mobile.equals(mobile) && s.owner(i.owner).room.equals(from.room)) {
                    throw new Fail(40927, "该手机号码已被邀请");
                }
                if (i.owner.equals(from.unique) && !i.result.equals("0")) made++;
            }
            if (made >= c.invite_limit) throw new Fail(40937, "邀请数量已达上限");
            Invitation i = new Invitation();
            i.invitation = s.id("IV");
            i.owner = from.unique;
            i.mobile = mobile;
            i.relation = q.p("relation");
            i.create_time = Store.now();
            s.invitations.add(i);
            return m("invitation", i.invitation);
        });
        r.put("schedule-receive", (s, q) -> {
            Account a = s.session(q);
            List<Object> l = new ArrayList<>();
            for (Invitation i : s.invitations) {
                if (!i.result.equals("2") || !i.mobile.equals(a.mobile)) continue;
                Owner from = s.owner(i.owner);
                String inviter = from.realname != null ? from.realname : s.byOpenid(from.openid).mobile;
                l.add(m("invitation", i.invitation, "inviter", inviter, "community", s.communityOf(s.room(from.room)).name));
            }
            return m("invitation", l);
        });
        r.put("owners-accept", (s, q) -> {
            Account a = s.session(q);
            Invitation i = s.invitation(q.p("invitation_code"));
            if (i == null || !i.result.equals("2") || !i.mobile.equals(a.mobile)) throw new Fail(40928, "邀请不存在或已处理");
            // result "1" agrees: the app's agree button sends "1" and its close icon "0".
            if (!q.p("result").equals("1")) {
                i.result = "0";
                return m("invitation", i.invitation, "result", i.result);
            }
            i.result = "1";
            if (s.ownerIn(a, s.owner(i.owner).room) != null) return m("invitation", i.invitation, "result", i.result);
            Owner o = new Owner();
            o.unique = s.id("OW");
            o.openid = a.openid;
            o.mobile = a.mobile;
            o.room = s.owner(i.owner).room;
            o.relation = i.relation;
            o.invitation = i.invitation;
            s.owners.add(o);
            i.joined = o.unique;
            return m("invitation", i.invitation, "result", i.result, "owner_unique", o.unique);
        });
        r.put("user-invite", (s, q) -> {
            Account a = s.session(q);
            List<Object> l = new ArrayList<>();
            for (Invitation i : s.invitations) {
                Owner from = s.owner(i.owner);
                if (!a.openid.equals(from.openid)) continue;
                l.add(m("result", i.result, "owner_unique", i.joined, "invitation", i.invitation, "mobile", i.mobile,
                        "relation", i.relation, "community_name", s.communityOf(s.room(from.room)).name,
                        "create_time", Backend.seconds(i.create_time)));
            }
            return m("result", l);
        });
        r.put("owners-remove", (s, q) -> {
            Account a = s.session(q);
            Owner o = s.owner(q.p("owner_unique"));
            if (o == null) throw new Fail(40404, "住户不存在");
            Invitation i = o.invitation == null ? null : s.invitation(o.invitation);
            boolean manager = a.manages.contains(s.communityOf(s.room(o.room)).towns_sequence);
            if (!manager && (i == null || !a.openid.equals(s.owner(i.owner).openid))) throw new Fail(40908, "没有移除的权限");
            s.owners.remove(o);
            s.invitations.remove(i);
            s.invitations.removeIf(x -> x.owner.equals(o.unique));
            return m("owner_unique", o.unique);
        });
        r.put("user-invitedel", (s, q) -> {
            Account a = s.session(q);
            Invitation i = s.invitation(q.p("invitation"));
            if (i == null || !i.mobile.equals(q.p("mobile")) || !a.openid.equals(s.owner(i.owner).openid)) {
                throw new Fail(40928, "邀请不存在");
            }
            s.invitations.remove(i);
            if (i.joined != null) s.owners.remove(s.owner(i.joined));
            return m("invitation", i.invitation);
        });
    }
}
