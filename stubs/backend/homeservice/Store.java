// Stand-in backend for the app's home-service API: the state it holds (seed data, accounts, sessions, SMS codes, applications, owners, invitations, orders, files).
package homeservice;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import com.google.gson.annotations.SerializedName;

import homeservice.Backend.Fail;
import homeservice.Backend.Part;
import homeservice.Backend.Req;

/**
 * Loaded from seed.json (beside this file) on each reset. Public fields and lookups are for tests;
 * the handlers change it only while the server holds its lock.
 */
public class Store {

    public static class City {
        public String unique_id, cname, search_index, hot;
    }

    public static class Community {
        public String towns_sequence, name, city, address, coordinate, com_distance, user_distance;
        public String community_invite, only_owner_invite, facefee, face_pay, tenant_code;
        public int invite_limit, trial_days;
    }

    public static class Building {
        public String building_sequence, community, name, coordinate;
    }

    public static class Room {
        public String unique, building, numbers;
    }

    /** A door device; building "" = a gate of the whole community. */
    public static class Door {
        public String unique, community, building, name, serial, mac, access_cipher, coordinate, cover, online;
    }

    public static class Account {
        public String mobile, password, openid, mark, jpush;
        public List<String> manages = new ArrayList<>();
        public boolean disabled;
        public long login_time;
    }

    /** A resident of a room (the app's owner_unique); openid is null until an account holds it. */
    public static class Owner {
        public String unique, openid, mobile, room, relation, realname, sex, idcard, invitation;
        public long dwelltime, trial_until;
    }

    /** A residency application (face == null) or a face application; status 0 auditing, 1 approved, 2 refused. */
    public static class Application {
        public String unique, openid, room, relation, name, sex, idcard, age_group, face, remark, owner;
        public String status = "0";
        public long time;
    }

    /** result: 2 waiting, 1 accepted, 0 refused. */
    public static class Invitation {
        public String invitation, owner, mobile, relation, joined;
        public String result = "2";
        public long create_time;
    }

    public static class Opening {
        public String door, owner, openid;
        public long time;
    }

    public static class Visit {
        public String door, openid, password;
        public long expire;
    }

    /** status: 0 unpaid, 1 paid, 2 failed. Nothing in the server sets it paid. */
    public static class Order {
        public String orderid, openid, community, apply, owner, setmeal, price, payway, description;
        public String status = "0";
        public long addtime, paytime;
    }

    public static class Feedback {
        public String openid, type, details, phoneType, position;
        public List<String> photos = new ArrayList<>();
    }

    public static class Sms {
        public String mobile, code, tempid;
        public long time;
        public boolean used;
    }

    public static class Advert {
        public String unique_id, kind, city, name, pic, url, exterior, isvideo;
        public int seconds;
    }

    public static class Menu {
        public String city, name, pic, url;
        public int exterior;
    }

    public static class Notice {
        public String unique, community, title, contents, jump_url;
        public long issue_time;
    }

    public static class Setmeal {
        public String setmeal_unique, community, name, price;
        public int days;
    }

    public static class Card {
        public String card_no, room, relation, bound;
    }

    public static class Version {
        public String version, file;
        public int force;
    }

    public List<City> cities = new ArrayList<>();
    public List<Community> communities = new ArrayList<>();
    public List<Building> buildings = new ArrayList<>();
    public List<Room> rooms = new ArrayList<>();
    public List<Door> doors = new ArrayList<>();
    public List<Account> accounts = new ArrayList<>();
    public List<Owner> owners = new ArrayList<>();
    public List<Card> cards = new ArrayList<>();
    public List<Advert> adverts = new ArrayList<>();
    public List<Menu> menus = new ArrayList<>();
    public List<Notice> notices = new ArrayList<>();
    public List<Setmeal> setmeals = new ArrayList<>();
    public Version version;
    public String sip_server, wx_appid, wx_partnerid;
    /** Seed files: name -> text, or "#RRGGBB WxH" for a .png drawn in one colour. */
    @SerializedName("files")
    Map<String, String> files_seed = new LinkedHashMap<>();

    public final transient List<Application> applications = new ArrayList<>();
    public final transient List<Invitation> invitations = new ArrayList<>();
    public final transient List<Opening> openings = new ArrayList<>();
    public final transient List<Visit> visits = new ArrayList<>();
    public final transient List<Order> orders = new ArrayList<>();
    public final transient List<Feedback> feedbacks = new ArrayList<>();
    public final transient List<Sms> sms = new ArrayList<>();
    /** Numbers checked by sms-validate (number -> when), taken by user-register. */
    final transient Map<String, Long> verified = new LinkedHashMap<>();
    /** Served under Backend.FILES + name. */
    public final transient Map<String, byte[]> files = new LinkedHashMap<>();
    /** Each app-visit and advertLog/add call's fields. */
    public final transient List<Map<String, String>> visitLog = new ArrayList<>();
    private transient int seq;
    private final transient Random random = new Random();

    static Store load() {
        try (Reader in = new InputStreamReader(Store.class.getResourceAsStream("seed.json"), StandardCharsets.UTF_8)) {
            Store s = Backend.GSON.fromJson(in, Store.class);
            for (Map.Entry<String, String> f : s.files_seed.entrySet()) {
                String spec = f.getValue();
                s.files.put(f.getKey(), f.getKey().endsWith(".png") ? png(spec) : spec.getBytes(StandardCharsets.UTF_8));
            }
            return s;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static long now() {
        return System.currentTimeMillis();
    }

    String id(String prefix) {
        return prefix + (1000 + ++seq);
    }

    String digits(int n) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < n; i++) b.append(random.nextInt(10));
        return b.toString();
    }

    // ---- lookups -------------------------------------------------------------------------------

    public synchronized Account account(String mobile) {
        for (Account a : accounts) if (a.mobile.equals(mobile)) return a;
        return null;
    }

    public synchronized Account byOpenid(String openid) {
        for (Account a : accounts) if (a.openid != null && a.openid.equals(openid)) return a;
        return null;
    }

    Account byMark(String mark) {
        for (Account a : accounts) if (a.mark != null && a.mark.equals(mark)) return a;
        return null;
    }

    Community community(String unique) {
        for (Community c : communities) if (c.towns_sequence.equals(unique)) return c;
        return null;
    }

    Building building(String unique) {
        for (Building b : buildings) if (b.building_sequence.equals(unique)) return b;
        return null;
    }

    Room room(String unique) {
        for (Room r : rooms) if (r.unique.equals(unique)) return r;
        return null;
    }

    Door door(String unique) {
        for (Door d : doors) if (d.unique.equals(unique) || d.serial.equals(unique)) return d;
        return null;
    }

    public synchronized Owner owner(String unique) {
        for (Owner o : owners) if (o.unique.equals(unique)) return o;
        return null;
    }

    public synchronized Application application(String unique) {
        for (Application a : applications) if (a.unique.equals(unique)) return a;
        return null;
    }

    Invitation invitation(String code) {
        for (Invitation i : invitations) if (i.invitation.equals(code)) return i;
        return null;
    }

    Building buildingOf(Room r) {
        return building(r.building);
    }

    Community communityOf(Room r) {
        return community(buildingOf(r).community);
    }

    /** The account's residencies that are in force (an added tenant's ends at its dwelltime). */
    public synchronized List<Owner> ownersOf(Account a) {
        List<Owner> l = new ArrayList<>();
        for (Owner o : owners) {
            if (a.openid.equals(o.openid) && (o.dwelltime == 0 || o.dwelltime * 1000 > now())) l.add(o);
        }
        return l;
    }

    Owner ownerIn(Account a, String room) {
        for (Owner o : ownersOf(a)) if (o.room.equals(room)) return o;
        return null;
    }

    /** The doors an owner may open: its community's gates and its building's doors. */
    public synchronized List<Door> doorsOf(Owner o) {
        Room r = room(o.room);
        List<Door> l = new ArrayList<>();
        for (Door d : doors) {
            if (d.community.equals(buildingOf(r).community) && (d.building.isEmpty() || d.building.equals(r.building))) l.add(d);
        }
        return l;
    }

    /** The owner's latest face application, or null. */
    Application faceOf(Owner o) {
        Application f = null;
        for (Application a : applications) if (a.face != null && o.unique.equals(a.owner)) f = a;
        return f;
    }

    /** The owner's face service is paid when one of its orders is paid. */
    boolean paid(Owner o) {
        for (Order r : orders) if ("1".equals(r.status) && o.unique.equals(r.owner)) return true;
        return false;
    }

    /** 0 no face, 1 face in audit, 2 approved but not opened (unpaid), 3 refused, 4 approved and paid. */
    int faceStatus(Owner o) {
        Application f = faceOf(o);
        if (f == null) return 0;
        if (f.status.equals("0")) return 1;
        if (f.status.equals("2")) return 3;
        return paid(o) ? 4 : 2;
    }

    // ---- sessions and SMS ----------------------------------------------------------------------

    /** The signed-in account a token call acts for: its openid (or, without one, its user-mark header). */
    Account session(Req q) {
        Account a = q.p("openid").isEmpty() ? byMark(q.header("user-mark")) : byOpenid(q.p("openid"));
        if (a == null && !q.p("openid").isEmpty()) throw new Fail(30001, "账号不存在");
        if (a == null || a.mark == null || !a.mark.equals(q.header("user-mark"))) throw new Fail(30203, "账号已下线");
        return a;
    }

    /** The account a direct call names by openid (these calls carry no session). */
    Account account(Req q, String key) {
        Account a = byOpenid(q.p(key));
        if (a == null) throw new Fail(30001, "账号不存在");
        return a;
    }

    /** Starts a session for the account as user-checkin does; returns its user-mark. */
    public synchronized String signIn(String mobile) {
        Account a = account(mobile);
        a.mark = UUID.randomUUID().toString().replace("-", "");
        a.login_time = now();
        return a.mark;
    }

    void sendCode(String mobile, String tempid) {
        int sent = 0;
        for (Sms s : sms) if (s.mobile.equals(mobile)) sent++;
        if (sent >= 5) throw new Fail(40111, "短信发送次数超过上限");
        Sms s = new Sms();
        s.mobile = mobile;
        s.code = digits(6);
        s.tempid = tempid;
        s.time = now();
        sms.add(s);
        System.out.println("[homeservice] SMS to " + mobile + ": code " + s.code);
    }

    /** True once for the latest code sent to that number, within 10 minutes of sending. */
    boolean useCode(String mobile, String code) {
        for (int i = sms.size() - 1; i >= 0; i--) {
            Sms s = sms.get(i);
            if (!s.mobile.equals(mobile)) continue;
            if (s.used || !s.code.equals(code) || now() - s.time > 600000) return false;
            s.used = true;
            return true;
        }
        return false;
    }

    /** The last SMS code sent to that number, or null. */
    public synchronized String lastCode(String mobile) {
        for (int i = sms.size() - 1; i >= 0; i--) if (sms.get(i).mobile.equals(mobile)) return sms.get(i).code;
        return null;
    }

    // ---- operator acts -------------------------------------------------------------------------

    /** Approves a waiting application: its account becomes a resident of the room (with its doors). */
    public synchronized Map<String, Object> approve(String unique) {
        Application a = waiting(unique);
        a.status = "1";
        if (a.owner == null) {
            Account acc = byOpenid(a.openid);
            Owner o = ownerIn(acc, a.room);
            if (o == null) {
                o = new Owner();
                o.unique = id("OW");
                o.openid = acc.openid;
                o.mobile = acc.mobile;
                o.room = a.room;
                o.relation = a.relation;
                o.realname = a.name;
                o.sex = a.sex;
                o.idcard = a.idcard;
                owners.add(o);
            }
            a.owner = o.unique;
        }
        return Backend.m("unique", a.unique, "owner_unique", a.owner);
    }

    public synchronized Map<String, Object> refuse(String unique, String remark) {
        Application a = waiting(unique);
        a.status = "2";
        a.remark = remark;
        return Backend.m("unique", a.unique);
    }

    private Application waiting(String unique) {
        Application a = application(unique);
        if (a == null) throw new Fail(40255, "唯一标示无效");
        if (!a.status.equals("0")) throw new Fail(40942, "申请已审核");
        return a;
    }

    // ---- files ---------------------------------------------------------------------------------

    /** Keeps an uploaded file and answers its URL. */
    String putFile(Part p) {
        String name = id("F") + "-" + p.filename.replaceAll("[^A-Za-z0-9._-]", "_");
        files.put(name, p.bytes);
        return Backend.FILES + name;
    }

    /** A PNG of one colour: spec "#RRGGBB WxH" (size optional, 64x64). */
    static byte[] png(String spec) throws IOException {
        String[] parts = spec.trim().split("\\s+");
        int rgb = Integer.parseInt(parts[0].substring(1), 16);
        int w = 64, h = 64;
        if (parts.length > 1) {
            w = Integer.parseInt(parts[1].split("x")[0]);
            h = Integer.parseInt(parts[1].split("x")[1]);
        }
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
            for (int y = 0; y < h; y++) {
                z.write(0);
                for (int x = 0; x < w; x++) {
                    z.write(rgb >> 16);
                    z.write(rgb >> 8);
                    z.write(rgb);
                }
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", new byte[]{(byte) (w >> 24), (byte) (w >> 16), (byte) (w >> 8), (byte) w,
                (byte) (h >> 24), (byte) (h >> 16), (byte) (h >> 8), (byte) h, 8, 2, 0, 0, 0});
        chunk(out, "IDAT", raw.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        int n = data.length;
        out.write(new byte[]{(byte) (n >> 24), (byte) (n >> 16), (byte) (n >> 8), (byte) n});
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.write(t);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        long c = crc.getValue();
        out.write(new byte[]{(byte) (c >> 24), (byte) (c >> 16), (byte) (c >> 8), (byte) c});
    }
}
