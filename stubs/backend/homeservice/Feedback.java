// Stand-in backend for the app's home-service API: user feedback, kept with its photo files.
package homeservice;

import static homeservice.Backend.m;

import java.util.Map;

import homeservice.Backend.Fail;
import homeservice.Backend.Part;
import homeservice.Backend.Route;

class Feedback {

    static void routes(Map<String, Route> r) {
        r.put("feedbackLog/addFeedbackLog", (s, q) -> {
            s.account(q, "openid");
            if (q.p("type").isEmpty() || q.p("details").isEmpty()) throw new Fail(40254, "反馈类型和内容不能为空");
            Store.Feedback f = new Store.Feedback();
            f.openid = q.p("openid");
            f.type = q.p("type");
            f.details = q.p("details");
            f.phoneType = q.p("phoneType");
            f.position = q.p("position");
            for (Part p : q.files("photo")) f.photos.add(s.putFile(p));
            s.feedbacks.add(f);
            return m("photos", f.photos);
        });
    }
}
