// Stand-in backend for the app's home-service API: the server core (HTTP proxy on loopback, form and multipart parsing, {errno,msg,data} envelope, dispatch, files, operator paths).
package homeservice;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The app's okhttp3 reaches this server through the JVM's http.proxyHost/http.proxyPort, so each
 * request arrives in absolute form (POST http://api.homeservice.example/user-register-1001). A call
 * is named by its path: "user-register" (token calls, the "-1001" suffix dropped) or "apps/getUserName"
 * (http://homeservice.example/lz/...). Every answer is HTTP 200 with {errno, msg, data}; an unknown
 * name answers errno 10404. GET http://homeservice.example/files/NAME serves the seed's files and the
 * uploaded ones.
 *
 * Operator paths (the property office's acts, not called by the app):
 *   POST http://homeservice.example/admin/approve  unique=APPLICATION_UNIQUE
 *        approves a residency or face application: the account gets the room (an owner record) and
 *        with it the room's door permits; a face application also puts the face on that owner.
 *   POST http://homeservice.example/admin/refuse   unique=APPLICATION_UNIQUE  remark=REASON
 * SMS codes are printed to stdout ("[homeservice] SMS to ...") and kept: Store.lastCode(mobile).
 */
public class Backend {

    public static final String FILES = "http://homeservice.example/files/";
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    /** A request as the handlers see it: its name, trimmed form/multipart fields, files and headers. */
    public static class Req {
        public final String name;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final Map<String, List<Part>> files = new LinkedHashMap<>();
        final Map<String, String> headers = new LinkedHashMap<>();

        Req(String name) {
            this.name = name;
        }

        public String p(String key) {
            String v = params.get(key);
            return v == null ? "" : v.trim();
        }

        String header(String key) {
            String v = headers.get(key.toLowerCase());
            return v == null ? "" : v;
        }

        List<Part> files(String key) {
            List<Part> l = files.get(key);
            return l == null ? new ArrayList<Part>() : l;
        }
    }

    public static class Part {
        public final String filename;
        public final byte[] bytes;

        Part(String filename, byte[] bytes) {
            this.filename = filename;
            this.bytes = bytes;
        }
    }

    /** An answer with a non-zero errno (and, rarely, data). */
    static class Fail extends RuntimeException {
        final int errno;
        final Object data;

        Fail(int errno, String msg) {
            this(errno, msg, null);
        }

        Fail(int errno, String msg, Object data) {
            super(msg);
            this.errno = errno;
            this.data = data;
        }
    }

    interface Route {
        Object answer(Store s, Req q);
    }

    private final Map<String, Route> routes = new LinkedHashMap<>();
    private final List<Req> received = new ArrayList<>();
    private HttpServer server;
    private Store store = Store.load();

    private Backend() {
        Accounts.routes(routes);
        Home.routes(routes);
        Doors.routes(routes);
        Residency.routes(routes);
        Invitations.routes(routes);
        Faces.routes(routes);
        Managers.routes(routes);
        Feedback.routes(routes);
        Intercom.routes(routes);
    }

    /** Starts a server on 127.0.0.1 (port 0 = any free port) holding the seed. */
    public static Backend start(int port) throws IOException {
        final Backend b = new Backend();
        b.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        b.server.createContext("/", ex -> b.exchange(ex));
        b.server.start();
        return b;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Back to the seed: every account, application, invitation, order, file and log made since is gone. */
    public synchronized Store reset() {
        store = Store.load();
        received.clear();
        return store;
    }

    public synchronized Store store() {
        return store;
    }

    /** The fields of the last request of that name ("device-opening", "apps/getUserName"), or null. */
    public synchronized Map<String, String> last(String name) {
        for (int i = received.size() - 1; i >= 0; i--) {
            if (received.get(i).name.equals(name)) return received.get(i).params;
        }
        return null;
    }

    /** How many requests of that name arrived since the last reset. */
    public synchronized int count(String name) {
        int n = 0;
        for (Req q : received) if (q.name.equals(name)) n++;
        return n;
    }

    private void exchange(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] body = readAll(ex.getRequestBody());
            if (path.startsWith("/files/")) {
                byte[] file;
                synchronized (this) {
                    file = store.files.get(path.substring(7));
                }
                if (file == null) reply(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                else reply(ex, 200, contentType(path), file);
                return;
            }
            String name = path.startsWith("/lz/") ? path.substring(4) : path.substring(1);
            if (name.endsWith("-1001")) name = name.substring(0, name.length() - 5);
            Req q = new Req(name);
            for (Map.Entry<String, List<String>> h : ex.getRequestHeaders().entrySet()) {
                q.headers.put(h.getKey().toLowerCase(), h.getValue().get(0));
            }
            if (ex.getRequestURI().getRawQuery() != null) form(ex.getRequestURI().getRawQuery(), q);
            String type = q.header("content-type");
            if (type.startsWith("multipart/")) multipart(body, type, q);
            else if (body.length > 0) form(new String(body, StandardCharsets.UTF_8), q);
            reply(ex, 200, "application/json; charset=utf-8", GSON.toJson(answer(q)).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private synchronized Map<String, Object> answer(Req q) {
        received.add(q);
        Map<String, Object> env = new LinkedHashMap<>();
        try {
            Object data;
            synchronized (store) {
                if (q.name.equals("admin/approve")) data = store.approve(q.p("unique"));
                else if (q.name.equals("admin/refuse")) data = store.refuse(q.p("unique"), q.p("remark"));
                else if (routes.containsKey(q.name)) data = routes.get(q.name).answer(store, q);
                else throw new Fail(10404, "接口不存在");
            }
            env.put("errno", 0);
            env.put("msg", "操作成功");
            env.put("data", data == null ? new LinkedHashMap<String, Object>() : data);
        } catch (Fail f) {
            env.put("errno", f.errno);
            env.put("msg", f.getMessage());
            if (f.data != null) env.put("data", f.data);
        }
        System.out.println("[homeservice] " + q.name + " -> " + env.get("errno"));
        return env;
    }

    private static void reply(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.getResponseHeaders().set("Connection", "close");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String contentType(String path) {
        if (path.endsWith(".png")) return "image/png";
        if (path.endsWith(".jpg") || path.endsWith(".jpeg")) return "image/jpeg";
        if (path.endsWith(".html")) return "text/html; charset=utf-8";
        if (path.endsWith(".apk")) return "application/vnd.android.package-archive";
        return "application/octet-stream";
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void form(String text, Req q) {
        try {
            for (String pair : text.split("&")) {
                if (pair.isEmpty()) continue;
                int eq = pair.indexOf('=');
                String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                q.params.put(k.trim(), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static final Pattern NAME = Pattern.compile(";\\s*name=\"([^\"]*)\"");
    private static final Pattern FILENAME = Pattern.compile(";\\s*filename=\"([^\"]*)\"");

    private static void multipart(byte[] body, String type, Req q) {
        Matcher bm = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type);
        if (!bm.find()) return;
        byte[] delim = ("--" + bm.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 >= body.length || body[start] == '-' && body[start + 1] == '-') break;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, delim, headEnd);
            if (headEnd < 0 || next < 0) break;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, headEnd + 4, next - 2);
            Matcher n = NAME.matcher(head);
            Matcher f = FILENAME.matcher(head);
            if (n.find()) {
                String key = n.group(1).trim();
                if (f.find()) {
                    if (!q.files.containsKey(key)) q.files.put(key, new ArrayList<Part>());
                    q.files.get(key).add(new Part(f.group(1), content));
                } else {
                    q.params.put(key, new String(content, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }

    /** A JSON object from key, value pairs (null values are left out of the answer). */
    static Map<String, Object> m(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) map.put((String) kv[i], kv[i + 1]);
        return map;
    }

    /** One page of rows as the list screens read it: result, currentpage, nextpage, pagecount, recordtotal. */
    static Map<String, Object> page(List<?> rows, Req q) {
        int size = Math.max(0, num(q.p("size"), 0));
        int count = size == 0 ? 1 : Math.max(1, (rows.size() + size - 1) / size);
        int page = Math.min(Math.max(1, num(q.p("page"), 1)), count + 1);
        int from = size == 0 ? 0 : Math.min(rows.size(), (page - 1) * size);
        int to = size == 0 ? rows.size() : Math.min(rows.size(), from + size);
        return m("result", new ArrayList<Object>(rows.subList(from, to)), "currentpage", page,
                "nextpage", Math.min(page + 1, count), "pagecount", count, "recordtotal", String.valueOf(rows.size()));
    }

    static int num(String s, int otherwise) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    static String seconds(long millis) {
        return String.valueOf(millis / 1000);
    }
}
