// Stand-in backend for the app's home-service API: community managers' residents, their faces and the face devices' states.
package homeservice;

import static homeservice.Backend.m;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import homeservice.Backend.Fail;
import homeservice.Backend.Req;
import homeservice.Backend.Route;
import homeservice.Store.Account;
import homeservice.Store.Application;
import homeservice.Store.Building;
import homeservice.Store.Community;
import homeservice.Store.Door;
import homeservice.Store.Owner;
import homeservice.Store.Room;

class Managers {

    static void routes(Map<String, Route> r) {
        r.put("communitie/userList", (s, q) -> {
            Account a = s.account(q, "openid");
            List<String> mine = new ArrayList<>();
            for (Owner o : s.ownersOf(a)) mine.add(s.communityOf(s.room(o.room)).towns_sequence);
            List<Object> l = new ArrayList<>();
            for (Community c : s.communities) {
                boolean manager = a.manages.contains(c.towns_sequence);
                if (manager || mine.contains(c.towns_sequence)) l.add(m("name", c.name, "towns_sequence", c.towns_sequence, "isOwner", manager ? 0 : 1));
            }
            return l;
        });
        r.put("owners/userOwnerList", (s, q) -> {
            managed(s, s.account(q, "openid"), q.p("community_unique"));
            List<Object> l = new ArrayList<>();
            for (Owner o : s.owners) {
                Room room = s.room(o.room);
                if (!s.communityOf(room).towns_sequence.equals(q.p("community_unique"))) continue;
                if (!q.p("building_unique").isEmpty() && !room.building.equals(q.p("building_unique"))) continue;
                if (!q.p("room_unique").isEmpty() && !room.unique.equals(q.p("room_unique"))) continue;
                String name = o.realname == null ? "" : o.realname;
                if (!name.contains(q.p("realname"))) continue;
                Application face = s.faceOf(o);
                l.add(m("unique", o.unique, "realname", name, "building_name", s.buildingOf(room).name, "room_name", room.numbers,
                        "face_status", s.faceStatus(o), "remark", face == null ? null : face.remark,
                        "obligate_mobile", o.mobile == null ? "" : o.mobile, "idcard", o.idcard,
                        "apply_unique", face == null ? "" : face.unique, "relation", o.relation));
            }
            if (l.isEmpty()) throw new Fail(40200, "暂无人员");
            return l;
        });
        r.put("buildings/fetch", (s, q) -> {
            // name and building_sequence: BuildActivity reads these rows as BuildEntity, whose coordinate is a number
            List<Object> l = new ArrayList<>();
            for (Building b : s.buildings) {
                if (b.community.equals(q.p("community_unique"))) l.add(m("name", b.name, "building_sequence", b.building_sequence));
            }
            if (l.isEmpty()) throw new Fail(40207, "暂无楼栋");
            return l;
        });
        r.put("rooms/fetch", (s, q) -> Residency.rooms(s, q.p("buildings_unique")));
        r.put("owners-mobile", (s, q) -> {
            Owner o = resident(s, q);
            o.mobile = q.p("obligate_mobile");
            return m("owner_unique", o.unique);
        });
        r.put("owners-details", (s, q) -> {
            Owner o = resident(s, q);
            o.idcard = q.p("idcard");
            return m("owner_unique", o.unique);
        });
        r.put("owners/uploadFace", (s, q) -> m("unique", Faces.faceFor(s, Faces.owner(s, q), q).unique));
        r.put("owners/faceStatus", (s, q) -> {
            Owner o = Faces.owner(s, q);
            boolean synced = s.faceStatus(o) == 4;
            List<Object> l = new ArrayList<>();
            for (Door d : s.doorsOf(o)) l.add(m("device_serial", d.serial, "device_name", d.name, "device_status", synced ? 1 : 0));
            return l;
        });
        r.put("ownersFaceApply/addTenement", (s, q) -> {
            Account manager = s.account(q, "openid");
            managed(s, manager, q.p("community_unique"));
            Room room = s.room(q.p("room_unique"));
            if (room == null || !room.building.equals(q.p("building_unique")) || !s.communityOf(room).towns_sequence.equals(q.p("community_unique"))) {
                throw new Fail(40255, "唯一标示无效");
            }
            if (q.p("name").isEmpty() || q.p("mobile").isEmpty() && q.p("idcard").isEmpty() || q.files("face").isEmpty()) {
                throw new Fail(40254, "姓名、手机号或证件号和人脸照片不能为空");
            }
            Owner o = new Owner();
            o.unique = s.id("OW");
            o.room = room.unique;
            o.realname = q.p("name");
            o.relation = q.p("relation");
            o.sex = q.p("sex");
            o.idcard = q.p("idcard");
            o.mobile = q.p("mobile");
            o.dwelltime = q.p("dwelltime").matches("[0-9]{1,12}") ? Long.parseLong(q.p("dwelltime")) : 0;
            Account held = s.account(o.mobile);
            o.openid = held == null ? null : held.openid;
            s.owners.add(o);
            Faces.faceFor(s, o, q);
            return m("owner_unique", o.unique);
        });
    }

    /** 40908 unless the account manages the community. */
    private static void managed(Store s, Account a, String community) {
        if (!a.manages.contains(community)) throw new Fail(40908, "您不是该小区的管理员");
    }

    /** An owner that the signed-in account manages (or is). */
    private static Owner resident(Store s, Req q) {
        Account a = s.session(q);
        Owner o = s.owner(q.p("owner_unique"));
        if (o == null) throw new Fail(40404, "住户不存在");
        if (!a.openid.equals(o.openid) && !a.manages.contains(s.communityOf(s.room(o.room)).towns_sequence)) throw new Fail(40908, "没有修改的权限");
        return o;
    }
}
