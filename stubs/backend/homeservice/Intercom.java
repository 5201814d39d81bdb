// Stand-in backend for the app's home-service API: the signed-in resident's SIP account for the intercom.
package homeservice;

import static homeservice.Backend.m;

import java.util.List;
import java.util.Map;

import homeservice.Backend.Fail;
import homeservice.Backend.Route;
import homeservice.Store.Account;
import homeservice.Store.Owner;

class Intercom {

    static void routes(Map<String, Route> r) {
        r.put("apps/getUserName", (s, q) -> {
            Account a = s.account(q, "openid");
            List<Owner> owners = s.ownersOf(a);
            if (owners.isEmpty()) throw new Fail(40800, "账号还没授权");
            return m("userName", a.mobile, "uuid", a.openid, "tenantCode", s.communityOf(s.room(owners.get(0).room)).tenant_code,
                    "serverUrl", s.sip_server);
        });
    }
}
