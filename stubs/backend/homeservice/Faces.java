// Stand-in backend for the app's home-service API: faces per owner and community, face-service fees, trials and orders (payment stand-in: every order stays unpaid).
package homeservice;

import static homeservice.Backend.m;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import homeservice.Backend.Fail;
import homeservice.Backend.Req;
import homeservice.Backend.Route;
import homeservice.Store.Account;
import homeservice.Store.Application;
import homeservice.Store.Community;
import homeservice.Store.Order;
import homeservice.Store.Owner;
import homeservice.Store.Setmeal;

/**
 * Orders are made unpaid (status "0") and nothing here or in any start or setting marks them paid:
 * there is no payment provider behind pay/wxpay. Only a test may set Store.Order.status = "1" in its
 * own code; a paid order opens its owner's face service (paystatus "1", face_status 4).
 */
class Faces {

    static void routes(Map<String, Route> r) {
        r.put("qst-owner", (s, q) -> {
            Account a = s.session(q);
            List<String> seen = new ArrayList<>();
            for (Owner o : s.ownersOf(a)) seen.add(s.communityOf(s.room(o.room)).towns_sequence);
            for (Application x : s.applications) if (a.openid.equals(x.openid) && x.face != null) seen.add(s.communityOf(s.room(x.room)).towns_sequence);
            List<Object> l = new ArrayList<>();
            for (Community c : s.communities) {
                if (!seen.contains(c.towns_sequence)) continue;
                Application approved = null;
                boolean waiting = false;
                for (Application x : s.applications) {
                    if (!a.openid.equals(x.openid) || x.face == null || !s.communityOf(s.room(x.room)).towns_sequence.equals(c.towns_sequence)) continue;
                    if (x.status.equals("1")) approved = x;
                    if (x.status.equals("0")) waiting = true;
                }
                boolean paid = approved != null && s.paid(s.owner(approved.owner));
                l.add(m("applystatus", approved != null || waiting ? "1" : "0", "apply_unique", approved == null ? "" : approved.unique,
                        "paystatus", paid ? "1" : "0", "community", m("name", c.name, "towns_sequence", c.towns_sequence)));
            }
            return l;
        });
        r.put("qst-face", (s, q) -> {
            Account a = s.session(q);
            List<Object> l = new ArrayList<>();
            for (int i = s.applications.size() - 1; i >= 0; i--) {
                Application x = s.applications.get(i);
                if (a.openid.equals(x.openid) && x.face != null && !x.status.equals("2")) {
                    l.add(m("face", "[\"" + x.face + "\"]", "qst_faceid", x.unique, "status", x.status));
                }
            }
            return l;
        });
        r.put("qst/changeFace", (s, q) -> {
            Account a = s.account(q, "openid");
            for (Owner o : s.ownersOf(a)) {
                if (s.communityOf(s.room(o.room)).towns_sequence.equals(q.p("community_unique"))) return m("unique", faceFor(s, o, q).unique);
            }
            throw new Fail(40800, "您在该小区还没授权");
        });
        r.put("communitie/facefee", (s, q) -> {
            Community c = community(s, q.p("community_unique"));
            return m("community_unique", c.towns_sequence, "name", c.name, "facefee", c.facefee, "face_pay", c.face_pay, "setmeal", setmeals(s, c));
        });
        r.put("setmeal/communityPay", (s, q) -> {
            Community c = community(s, q.p("communityUnique"));
            return m("community_unique", c.towns_sequence, "pay", c.face_pay);
        });
        r.put("setmeal/ownerTrial", (s, q) -> {
            Owner o = owner(s, q);
            return m("trial", o.trial_until == 0 ? "1" : "0", "days", community(s, q.p("community_unique")).trial_days,
                    "expire", o.trial_until / 1000);
        });
        r.put("setmeal/openingTrial", (s, q) -> {
            Owner o = owner(s, q);
            int days = community(s, q.p("community_unique")).trial_days;
            if (days == 0) throw new Fail(40951, "该小区没有试用");
            if (o.trial_until != 0) throw new Fail(40952, "试用已经用过");
            o.trial_until = Store.now() + days * 86400000L;
            return m("expire", o.trial_until / 1000);
        });
        r.put("owners/faceService", (s, q) -> {
            Owner o = owner(s, q);
            return m("face_status", s.faceStatus(o), "paystatus", s.paid(o) ? "1" : "0",
                    "trial", Store.now() < o.trial_until ? "1" : "0", "trial_expire", o.trial_until / 1000,
                    "setmeal", setmeals(s, community(s, q.p("community_unique"))));
        });
        r.put("order/payface", (s, q) -> {
            Account a = s.account(q, "account_unique");
            Application x = s.application(q.p("apply_unique"));
            if (x == null || x.face == null || !x.status.equals("1")) throw new Fail(40943, "申请信息不存在或未通过");
            Community c = community(s, q.p("community_unique"));
            return order(s, a, c, x.unique, x.owner, null, c.facefee, q.p("payway"));
        });
        r.put("setmeal/pay", (s, q) -> {
            Account a = s.account(q, "openid");
            Owner o = owner(s, q);
            Community c = community(s, q.p("community_unique"));
            for (Setmeal m : s.setmeals) {
                if (m.setmeal_unique.equals(q.p("setmeal_unique")) && m.community.equals(c.towns_sequence)) {
                    return order(s, a, c, q.p("apply_unique"), o.unique, m.setmeal_unique, m.price, "1");
                }
            }
            throw new Fail(40404, "套餐不存在");
        });
        r.put("pay/wxpay", (s, q) -> {
            Order o = null;
            for (Order x : s.orders) if (x.orderid.equals(q.p("orderNum"))) o = x;
            if (o == null) {
                o = new Order();
                o.orderid = q.p("orderNum").isEmpty() ? s.id("LZ") : q.p("orderNum");
                o.price = q.p("totalPrice");
                o.payway = "1";
                o.addtime = Store.now();
                s.orders.add(o);
            }
            o.description = q.p("description");
            String nonce = s.digits(16), time = Backend.seconds(Store.now()), prepay = "wx" + o.orderid;
            String sign = md5("appid=" + s.wx_appid + "&noncestr=" + nonce + "&package=Sign=WXPay&partnerid=" + s.wx_partnerid
                    + "&prepayid=" + prepay + "&timestamp=" + time);
            return m("appid", s.wx_appid, "partnerid", s.wx_partnerid, "prepayid", prepay, "package", "Sign=WXPay",
                    "noncestr", nonce, "timestamp", time, "sign", sign, "out_trade_no", o.orderid, "total_fee", o.price);
        });
        r.put("order/queryWXPayment", (s, q) -> {
            for (Order o : s.orders) {
                if (o.orderid.equals(q.p("out_trade_no"))) {
                    return m("out_trade_no", o.orderid, "trade_state", o.status.equals("1") ? "SUCCESS" : "NOTPAY", "status", o.status, "price", o.price);
                }
            }
            throw new Fail(40404, "订单不存在");
        });
        r.put("order/orderRecord", (s, q) -> {
            Account a = s.account(q, "account_unique");
            List<Object> l = new ArrayList<>();
            for (Order o : s.orders) {
                if (!a.openid.equals(o.openid) || !q.p("community_unique").isEmpty() && !q.p("community_unique").equals(o.community)) continue;
                l.add(m("orderid", o.orderid, "commname", s.community(o.community).name, "price", o.price,
                        "paytime", o.paytime == 0 ? "" : Backend.seconds(o.paytime), "addtime", Backend.seconds(o.addtime),
                        "payway", o.payway, "status", o.status));
            }
            return l;
        });
    }

    /** A new face (waiting for the operator's approval) for an owner: the photo under "face". */
    static Application faceFor(Store s, Owner o, Req q) {
        if (q.files("face").isEmpty()) throw new Fail(40254, "没有人脸照片");
        Application a = new Application();
        a.unique = s.id("AP");
        a.openid = o.openid;
        a.owner = o.unique;
        a.room = o.room;
        a.relation = o.relation;
        a.name = o.realname;
        a.sex = o.sex;
        a.idcard = o.idcard;
        a.face = s.putFile(q.files("face").get(0));
        a.time = Store.now();
        s.applications.add(a);
        return a;
    }

    static Community community(Store s, String unique) {
        Community c = s.community(unique);
        if (c == null) throw new Fail(40404, "小区不存在");
        return c;
    }

    /** The owner named by owner_unique, a resident of community_unique. */
    static Owner owner(Store s, Req q) {
        Owner o = s.owner(q.p("owner_unique"));
        if (o == null || !s.communityOf(s.room(o.room)).towns_sequence.equals(q.p("community_unique"))) throw new Fail(40404, "住户不存在");
        return o;
    }

    private static List<Object> setmeals(Store s, Community c) {
        List<Object> l = new ArrayList<>();
        for (Setmeal m : s.setmeals) {
            if (m.community.equals(c.towns_sequence)) l.add(m("setmeal_unique", m.setmeal_unique, "name", m.name, "price", m.price, "days", m.days));
        }
        return l;
    }

    private static Object order(Store s, Account a, Community c, String apply, String owner, String setmeal, String price, String payway) {
        Order o = new Order();
        o.orderid = s.id("LZ");
        o.openid = a.openid;
        o.community = c.towns_sequence;
        o.apply = apply;
        o.owner = owner;
        o.setmeal = setmeal;
        o.price = price;
        o.payway = payway;
        o.addtime = Store.now();
        s.orders.add(o);
        return m("orderid", o.orderid, "out_trade_no", o.orderid, "price", o.price, "status", o.status);
    }

    private static String md5(String text) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032X", new BigInteger(1, d));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
