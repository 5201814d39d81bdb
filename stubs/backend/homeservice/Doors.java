// Stand-in backend for the app's home-service API: door permits per account, door openings and visitor passwords.
package homeservice;

import static homeservice.Backend.FILES;
import static homeservice.Backend.m;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import homeservice.Backend.Fail;
import homeservice.Backend.Route;
import homeservice.Store.Account;
import homeservice.Store.Building;
import homeservice.Store.Community;
import homeservice.Store.Door;
import homeservice.Store.Opening;
import homeservice.Store.Owner;
import homeservice.Store.Room;
import homeservice.Store.Visit;

class Doors {

    static void routes(Map<String, Route> r) {
        r.put("credential-refresh", (s, q) -> {
            Account a = s.session(q);
            int n = 0;
            for (Owner o : s.ownersOf(a)) n += s.doorsOf(o).size();
            return m("owners", s.ownersOf(a).size(), "doors", n);
        });
        r.put("credential-permits", (s, q) -> {
            List<Object> l = new ArrayList<>();
            for (Owner o : s.ownersOf(s.session(q))) l.add(permits(s, o));
            if (l.isEmpty()) throw new Fail(40800, "账号还没授权");
            return l;
        });
        r.put("device-opening", (s, q) -> {
            Account a = s.session(q);
            Door d = permitted(s, a, q.p("device_unique"), q.p("owner_unique"));
            Opening op = new Opening();
            op.door = d.unique;
            op.owner = q.p("owner_unique");
            op.openid = a.openid;
            op.time = Store.now();
            s.openings.add(op);
            return m("device_unique", d.unique, "time", op.time / 1000);
        });
        r.put("device-visit", (s, q) -> {
            Account a = s.session(q);
            Door d = permitted(s, a, q.p("serial"), null);
            Visit v = new Visit();
            v.door = d.unique;
            v.openid = a.openid;
            v.password = s.digits(6);
            v.expire = Store.now() + 2 * 3600 * 1000;
            s.visits.add(v);
            return m("password", v.password, "serial", d.serial, "expire", v.expire / 1000);
        });
        r.put("device-online", (s, q) -> {
            List<Object> l = new ArrayList<>();
            for (String u : q.p("device_uniques").split(",")) {
                Door d = s.door(u.trim());
                if (d != null) l.add(m("device_unique", d.unique, "online", Integer.parseInt(d.online)));
            }
            return l;
        });
        r.put("device-blue", (s, q) -> {
            Door d = permitted(s, s.session(q), q.p("device_unique"), null);
            return m("device_unique", d.unique, "status", d.online);
        });
    }

    /** A door (by unique or serial) that one of the account's residencies (or the one named) may open: else 40800. */
    private static Door permitted(Store s, Account a, String door, String owner) {
        Door d = s.door(door);
        if (d == null) throw new Fail(40404, "门禁设备不存在");
        for (Owner o : s.ownersOf(a)) {
            if ((owner == null || o.unique.equals(owner)) && s.doorsOf(o).contains(d)) return d;
        }
        throw new Fail(40800, "没有该门禁的权限");
    }

    /** One residency with its doors, as PermitsEntity reads it. */
    private static Object permits(Store s, Owner o) {
        Room r = s.room(o.room);
        Building b = s.buildingOf(r);
        Community c = s.communityOf(r);
        List<Object> doors = new ArrayList<>();
        for (Door d : s.doorsOf(o)) {
            doors.add(m("unique", d.unique, "name", d.name, "coordinate", d.coordinate,
                    "type", m("name", d.building.isEmpty() ? "小区大门" : "单元门", "code", d.building.isEmpty() ? "1" : "2"),
                    "cover", m("remote_file", FILES + d.cover),
                    "device", m("device_unique", d.unique, "serial", d.serial, "mac", d.mac, "status", d.online,
                            "access_cipher", d.access_cipher, "remark", "", "is_slave", "0"),
                    "slave_device", new ArrayList<Object>()));
        }
        List<Object> groups = new ArrayList<>();
        groups.add(m("name", c.name + b.name, "code", b.building_sequence, "unique", o.unique, "coordinate", c.coordinate, "childs", doors));
        return m("unique", o.unique, "relation", o.relation, "realname", o.realname, "sex", o.sex, "idcard", o.idcard,
                "community", m("towns_sequence", c.towns_sequence, "name", c.name, "coordinate", c.coordinate,
                        "com_distance", c.com_distance, "user_distance", c.user_distance),
                "building", m("name", b.name, "building_sequence", b.building_sequence, "coordinate", b.coordinate),
                "room", r.numbers, "permit", groups);
    }
}
