// Stand-in backend for the app's home-service API: start advert, banners, city menus, notices, visits and the app's version record.
package homeservice;

import static homeservice.Backend.FILES;
import static homeservice.Backend.m;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import homeservice.Backend.Fail;
import homeservice.Backend.Route;
import homeservice.Store.Account;
import homeservice.Store.Advert;
import homeservice.Store.City;
import homeservice.Store.Menu;
import homeservice.Store.Notice;
import homeservice.Store.Owner;

class Home {

    static void routes(Map<String, Route> r) {
        r.put("advert/start", (s, q) -> {
            for (Advert a : adverts(s, "start", q.p("city"))) {
                return m("unique_id", a.unique_id, "seconds", a.seconds, "path", FILES + a.pic, "url", a.url,
                        "isvideo", a.isvideo, "exterior", a.exterior, "name", a.name);
            }
            throw new Fail(40600, "该城市没有启动广告");
        });
        r.put("advertLog/add", (s, q) -> {
            for (Advert a : s.adverts) {
                if (a.unique_id.equals(q.p("unique"))) {
                    s.visitLog.add(q.params);
                    return m("unique", a.unique_id);
                }
            }
            throw new Fail(40600, "广告不存在");
        });
        r.put("advert/banner", (s, q) -> {
            List<Object> l = new ArrayList<>();
            for (Advert a : adverts(s, "banner", q.p("city"))) {
                l.add(m("pic", FILES + a.pic, "url", a.url, "exterior", a.exterior, "name", a.name));
            }
            return l;
        });
        r.put("menulogo/citymenu", (s, q) -> {
            List<Object> l = new ArrayList<>();
            for (Menu a : s.menus) {
                if (inCity(s, a.city, q.p("city"))) l.add(m("pic", FILES + a.pic, "name", a.name, "url", a.url, "exterior", a.exterior));
            }
            return l;
        });
        r.put("notice-list", (s, q) -> {
            Account a = s.session(q);
            List<String> mine = new ArrayList<>(a.manages);
            for (Owner o : s.ownersOf(a)) mine.add(s.communityOf(s.room(o.room)).towns_sequence);
            List<Object> l = new ArrayList<>();
            for (int i = s.notices.size() - 1; i >= 0; i--) {
                Notice n = s.notices.get(i);
                boolean wanted = q.p("community_unique").isEmpty()
                        ? n.community.isEmpty() || mine.contains(n.community) : n.community.equals(q.p("community_unique"));
                if (wanted) l.add(m("unique", n.unique, "title", n.title, "contents", n.contents, "jump_url", n.jump_url,
                        "issue_time", String.valueOf(n.issue_time)));
            }
            return Backend.page(l, q);
        });
        r.put("app-visit", (s, q) -> {
            s.visitLog.add(q.params);
            return m("visit_page", q.p("visit_page"));
        });
        r.put("app-update", (s, q) -> {
            List<Object> l = new ArrayList<>();
            if (s.version != null) l.add(m("version", s.version.version, "force", s.version.force, "android", m("url", FILES + s.version.file)));
            return l;
        });
    }

    /** A city is named by the app by its name (from the location) or its unique_id; "" content is for every city. */
    static boolean inCity(Store s, String contentCity, String asked) {
        if (contentCity.isEmpty()) return true;
        for (City c : s.cities) {
            if (c.unique_id.equals(contentCity) && (c.cname.equals(asked) || c.unique_id.equals(asked))) return true;
        }
        return false;
    }

    private static List<Advert> adverts(Store s, String kind, String city) {
        List<Advert> l = new ArrayList<>();
        for (Advert a : s.adverts) if (a.kind.equals(kind) && inCity(s, a.city, city)) l.add(a);
        return l;
    }
}
