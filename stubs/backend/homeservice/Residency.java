// Stand-in backend for the app's home-service API: cities, communities, buildings, rooms and residency applications.
package homeservice;

import static homeservice.Backend.m;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import homeservice.Backend.Fail;
import homeservice.Backend.Req;
import homeservice.Backend.Route;
import homeservice.Store.Account;
import homeservice.Store.Application;
import homeservice.Store.Building;
import homeservice.Store.Card;
import homeservice.Store.City;
import homeservice.Store.Community;
import homeservice.Store.Owner;
import homeservice.Store.Room;

class Residency {

    static void routes(Map<String, Route> r) {
        r.put("landmark-city", (s, q) -> {
            boolean hot = q.p("type").equals("2") || q.p("mark").equals("hotcity");
            List<Object> l = new ArrayList<>();
            for (City c : s.cities) {
                if (!hot || "1".equals(c.hot)) l.add(m("unique_id", c.unique_id, "cname", c.cname, "search_index", c.search_index));
            }
            return l;
        });
        r.put("communities-fetch", (s, q) -> {
            List<Object> whole = new ArrayList<>(), nearby = new ArrayList<>();
            double[] here = position(q.header("position"));
            for (Community c : s.communities) {
                if (!Home.inCity(s, c.city, q.p("city_unique"))) continue;
                Map<String, Object> row = m("name", c.name, "address", c.address, "towns_sequence", c.towns_sequence, "coordinate", c.coordinate);
                whole.add(row);
                String[] at = c.coordinate.split(",");
                if (here != null && metres(here[0], here[1], Double.parseDouble(at[1]), Double.parseDouble(at[0])) < 3000) nearby.add(row);
            }
            if (whole.isEmpty()) throw new Fail(40200, "当前城市还未有注册小区");
            return m("whole", whole, "nearby", nearby);
        });
        r.put("buildings-fetch", (s, q) -> buildings(s, q.p("community_unique")));
        r.put("rooms-fetch", (s, q) -> rooms(s, q.p("buildings_unique")));
        r.put("ownersapply-apply", (s, q) -> {
            Application a = apply(s, s.session(q), q, null);
            return m("app_status", 1, "unique", a.unique);
        });
        r.put("qst/ownersapply-apply", (s, q) -> {
            Account acc = s.account(q, "account_unique");
            if (q.files("face").isEmpty()) throw new Fail(40254, "申请失败：没有人脸照片");
            Application a = apply(s, acc, q, s.putFile(q.files("face").get(0)));
            return m("app_status", 1, "unique", a.unique);
        });
        r.put("ownersapply-check", (s, q) -> {
            Account a = s.session(q);
            List<Object> l = new ArrayList<>();
            for (Application x : s.applications) if (a.openid.equals(x.openid)) l.add(row(s, x));
            return m("room", s.ownersOf(a).isEmpty() ? 0 : 1, "data", l);
        });
        r.put("ownersapply-list", (s, q) -> {
            Account a = s.session(q);
            List<Object> l = new ArrayList<>();
            for (int i = s.applications.size() - 1; i >= 0; i--) {
                Application x = s.applications.get(i);
                if (a.openid.equals(x.openid) && x.face == null && (q.p("status").isEmpty() || q.p("status").equals(x.status))) l.add(row(s, x));
            }
            return Backend.page(l, q);
        });
        r.put("faceapply-list", (s, q) -> {
            Account a = s.session(q);
            List<Object> l = new ArrayList<>();
            for (int i = s.applications.size() - 1; i >= 0; i--) {
                Application x = s.applications.get(i);
                boolean here = q.p("community_unique").isEmpty() || s.communityOf(s.room(x.room)).towns_sequence.equals(q.p("community_unique"));
                if (a.openid.equals(x.openid) && x.face != null && here) l.add(row(s, x));
            }
            return Backend.page(l, q);
        });
        r.put("user-owners", (s, q) -> {
            List<Object> l = new ArrayList<>();
            for (Owner o : s.ownersOf(s.session(q))) {
                Room room = s.room(o.room);
                Community c = s.communityOf(room);
                l.add(m("owner_unique", o.unique, "relation", o.relation, "community_invite", c.community_invite,
                        "only_owner_invite", c.only_owner_invite, "community", c.name, "towns_sequence", c.towns_sequence,
                        "building", s.buildingOf(room).name, "room", room.numbers));
            }
            return l;
        });
        r.put("user-bind", (s, q) -> {
            Account a = s.session(q);
            for (Card c : s.cards) {
                if (!c.card_no.equals(q.p("card_no")) || !c.room.equals(q.p("room_unique"))) continue;
                if (s.ownerIn(a, c.room) != null) throw new Fail(40805, "您已拥有此门禁卡权限");
                if (c.bound != null) throw new Fail(40932, "该门禁卡号已被绑定");
                c.bound = a.openid;
                Owner o = new Owner();
                o.unique = s.id("OW");
                o.openid = a.openid;
                o.mobile = a.mobile;
                o.room = c.room;
                o.relation = c.relation;
                s.owners.add(o);
                return m("owner_unique", o.unique);
            }
            throw new Fail(40915, "门禁卡号不存在");
        });
    }

    static List<Object> buildings(Store s, String community) {
        List<Object> l = new ArrayList<>();
        for (Building b : s.buildings) {
            if (b.community.equals(community)) l.add(m("name", b.name, "building_sequence", b.building_sequence));
        }
        if (l.isEmpty()) throw new Fail(40207, "暂无楼栋");
        return l;
    }

    static Object rooms(Store s, String building) {
        if (s.building(building) == null) throw new Fail(40404, "楼栋不存在");
        List<Object> l = new ArrayList<>();
        for (Room r : s.rooms) if (r.building.equals(building)) l.add(m("unique", r.unique, "numbers", r.numbers));
        return m("rooms", l);
    }

    /** A new waiting application of the account for the room named by the request (face: a photo URL or null). */
    static Application apply(Store s, Account acc, Req q, String face) {
        if (q.p("community_unique").isEmpty() || q.p("building_unique").isEmpty() || q.p("room_unique").isEmpty()) {
            throw new Fail(40944, "唯一标示不能为空");
        }
        Room r = s.room(q.p("room_unique"));
        if (r == null || !r.building.equals(q.p("building_unique")) || !s.buildingOf(r).community.equals(q.p("community_unique"))) {
            throw new Fail(40255, "唯一标示无效");
        }
        if (face == null && s.ownerIn(acc, r.unique) != null) throw new Fail(40947, "您已经是该房间的住户");
        for (Application x : s.applications) {
            if (acc.openid.equals(x.openid) && x.room.equals(r.unique) && x.status.equals("0") && (x.face == null) == (face == null)) {
                throw new Fail(40942, "请不要重复申请");
            }
        }
        if (q.p("relation").equals("0")) {
            for (Owner o : s.owners) {
                if (o.room.equals(r.unique) && "0".equals(o.relation) && !acc.openid.equals(o.openid)) throw new Fail(40904, "已存在业主");
            }
        }
        Application a = new Application();
        a.unique = s.id("AP");
        a.openid = acc.openid;
        a.room = r.unique;
        a.relation = q.p("relation");
        a.name = q.p("name");
        a.sex = q.p("sex");
        a.idcard = q.p("idcard");
        a.age_group = q.p("age_group");
        a.face = face;
        a.time = Store.now();
        s.applications.add(a);
        return a;
    }

    /** An application as the list screens read it (BindingDoorEntity / CheckEntity rows). */
    static Map<String, Object> row(Store s, Application a) {
        Room r = s.room(a.room);
        Community c = s.communityOf(r);
        Owner o = a.owner == null ? null : s.owner(a.owner);
        boolean paid = o != null && s.paid(o);
        return m("unique", a.unique, "status", a.status, "remark", a.remark, "name", a.name,
                "paystatus", a.face == null ? "" : paid ? "1" : "0", "uploadstatus", a.face == null ? "" : paid ? "1" : "0",
                "community", m("name", c.name, "towns_sequence", c.towns_sequence), "building", m("name", s.buildingOf(r).name),
                "room", m("numbers", r.numbers), "create_time", Backend.seconds(a.time));
    }

    /** The "position" header (the app's location JSON) as {longitude, latitude}, or null. */
    private static double[] position(String header) {
        try {
            JsonObject j = Backend.GSON.fromJson(header, JsonObject.class);
            return new double[]{j.get("longitude").getAsDouble(), j.get("latitude").getAsDouble()};
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static double metres(double lng1, double lat1, double lng2, double lat2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }
}
