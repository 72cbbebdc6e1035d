/*
 * Stand-in for the app's backend (not the real server), for the tests and the README's start: it answers
 * the app's form posts under /apiv1/users and /apiv1/discover with JSON, the Qiniu-style form upload
 * (multipart: token, key, file) and the invite page, and serves the files it stores at its own URLs.
 * State lives in memory, seeded from seed/data.json; it listens on 127.0.0.1 only.
 */
package apiserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.zip.CRC32;

/**
 * Serves the app's HTTP calls from in-memory tables, one request at a time because serve is
 * synchronized. serve sends any multipart Content-Type, whatever the path, to upload; a /files/
 * path to a seeded resource or a stored upload; and other paths to api, after merging the query
 * and form fields into one map in which form fields override query fields. api switches on the
 * exact path, reads and writes db rows through the t, all, find and insert helpers, and wraps its
 * answer with ok. A thrown Fail, or any other exception caught in serve, still goes out as HTTP
 * 200 with status failed. reg and login hand out the cookie that auth later looks up in users.
 */
public class ApiServer {
    private static final String U = "/apiv1/users/", D = "/apiv1/discover/";
    private static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(ZoneOffset.UTC);
    private static final DateTimeFormatter ORDER_DT = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");
    private static final String[] USER_DEFAULTS = {"avatar", "", "osType", "Android", "status", "0", "nick_name", "",
            "instroduce", "", "sex", "0", "isBig", "0", "birthday", "", "company_id", "", "name", "", "id_number", "",
            "card_number", "", "bank_code", "", "recommend", "", "total_pay", "0", "earning_pay", "0",
            "check_count", "0", "last_check_date", "", "lat", "", "lng", ""};
    private static final String[] PROFILE = {"uid", "userName", "password", "cookie", "avatar", "createTime", "osType",
            "status", "nick_name", "instroduce", "sex", "isBig", "birthday", "company_id", "name", "id_number",
            "card_number", "bank_code"};

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Random rnd = new SecureRandom();
    private final Map<String, List<Map<String, String>>> db;
    private final Map<String, String[]> captchas = new HashMap<>(); // mobile -> {code, expiry millis}
    private final Map<String, Long> upTokens = new HashMap<>(); // issued upload token -> deadline millis
    private final Map<String, byte[]> files = new HashMap<>(); // uploaded key -> bytes
    private HttpServer http;

    /** A failed request: answered as {"status":"failed","error":message}. */
    private static class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;

        Fail(String message) {
            super(message, null, false, false);
        }
    }

    private ApiServer() {
        try (InputStreamReader in = new InputStreamReader(resource("data.json"), StandardCharsets.UTF_8)) {
            db = gson.fromJson(in, new TypeToken<Map<String, List<Map<String, String>>>>() { }.getType());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        for (Map<String, String> u : t("users")) newUser(u);
        Set<String> banks = new LinkedHashSet<>();
        for (Map<String, String> bank : t("bins")) // branch table: each bank in each city, one branch per name
            if (banks.add(bank.get("bank_code"))) for (Map<String, String> city : t("cities")) {
                int n = 0;
                for (Map<String, String> b : t("branch_names"))
                    t("branches").add(row("prcptcd", bank.get("bank_code").substring(1, 4) + city.get("code") + String.format("%03d", ++n),
                            "bank_code", bank.get("bank_code"), "city_code", city.get("code"),
                            "brabank_name", bank.get("bank_name") + city.get("city") + b.get("name")));
            }
    }

    /** Starts a stand-in on 127.0.0.1:port (0 = a free port). */
    public static ApiServer start(int port) {
        ApiServer s = new ApiServer();
        try {
            s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        s.http.createContext("/", s::serve);
        s.http.start();
        return s;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) {
        ApiServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 3000);
        System.out.println("API stand-in listening on " + s.url());
    }

    // ---- HTTP ----

    private synchronized void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().replaceAll("/{2,}", "/");
        try {
            byte[] body = readAll(ex.getRequestBody());
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            if (type.startsWith("multipart/form-data")) {
                upload(ex, multipart(body, type));
            } else if (path.startsWith("/files/")) {
                String key = path.substring(7);
                InputStream seed = files.containsKey(key) || !key.matches("[\\w-]+\\.(png|jpg)") ? null : resource(key);
                byte[] data = seed != null ? readAll(seed) : files.get(key);
                if (data == null) send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                else send(ex, 200, key.endsWith(".png") ? "image/png" : "image/jpeg", data);
            } else if (path.equals("/invite-friend.html")) {
                send(ex, 200, "text/html; charset=utf-8", readAll(resource("invite-friend.html")));
            } else {
                Map<String, String> p = form(ex.getRequestURI().getRawQuery());
                p.putAll(form(new String(body, StandardCharsets.UTF_8)));
                Object out;
                try {
                    out = api(path, p);
                } catch (Fail f) {
                    out = m("status", "failed", "error", f.getMessage());
                }
                json(ex, 200, out);
            }
        } catch (Exception e) {
            e.printStackTrace();
            json(ex, 200, m("status", "failed", "error", "服务器错误"));
        }
    }

    private void json(HttpExchange ex, int code, Object out) throws IOException {
        send(ex, code, "application/json; charset=utf-8", gson.toJson(out).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static InputStream resource(String name) {
        return ApiServer.class.getResourceAsStream("seed/" + name);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        in.close();
        return out.toByteArray();
    }

    /** Form or query string; a bare name without '=' (a null value) reads as "". */
    private static Map<String, String> form(String s) throws IOException {
        Map<String, String> r = new HashMap<>();
        if (s != null) for (String kv : s.split("&")) {
            int eq = kv.indexOf('=');
            if (!kv.isEmpty()) r.put(URLDecoder.decode(eq < 0 ? kv : kv.substring(0, eq), "UTF-8"),
                    eq < 0 ? "" : URLDecoder.decode(kv.substring(eq + 1), "UTF-8"));
        }
        return r;
    }

    /** multipart/form-data: file parts as byte[], other parts as String. */
    private static Map<String, Object> multipart(byte[] body, String type) {
        byte[] boundary = ("--" + type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1")).getBytes(StandardCharsets.ISO_8859_1);
        Map<String, Object> parts = new HashMap<>();
        for (int at = indexOf(body, boundary, 0), next; at >= 0; at = next) {
            int start = at + boundary.length + 2;
            next = indexOf(body, boundary, start);
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (next < 0 || headEnd < 0 || headEnd > next) break;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] value = Arrays.copyOfRange(body, headEnd + 4, next - 2);
            parts.put(head.replaceAll("(?s).*?\\bname=\"([^\"]*)\".*", "$1"),
                    head.contains("filename=") ? value : new String(value, StandardCharsets.UTF_8));
        }
        return parts;
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = Math.max(0, from); i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }

    /** Qiniu-style form upload: checks the token this server issued (and crc32 if sent), stores the file. */
    private void upload(HttpExchange ex, Map<String, Object> parts) throws Exception {
        Long deadline = upTokens.get(String.valueOf(parts.get("token")));
        Object data = parts.get("file");
        rawHeader(ex.getResponseHeaders(), "X-Reqid", String.format("%016x", rnd.nextLong())); // the SDK's isOK() needs it
        if (deadline == null || deadline < System.currentTimeMillis()) {
            json(ex, 401, m("error", "bad token"));
        } else if (!(data instanceof byte[]) || ((byte[]) data).length == 0) {
            json(ex, 400, m("error", "file is empty"));
        } else {
            byte[] bytes = (byte[]) data;
            CRC32 crc = new CRC32();
            crc.update(bytes);
            if (parts.containsKey("crc32") && !String.valueOf(crc.getValue()).equals(parts.get("crc32"))) {
                json(ex, 406, m("error", "crc32 not match"));
                return;
            }
            String hash = etag(bytes), key = parts.containsKey("key") ? (String) parts.get("key") : hash;
            files.put(key, bytes);
            json(ex, 200, m("key", key, "hash", hash));
        }
    }

    /**
     * Sets a response header with its name as written: Headers.set() turns "X-Reqid" into "X-reqid", and the
     * Qiniu SDK looks for "X-Reqid" with equals(). Falls back to set() where the JDK's Headers differ.
     */
    @SuppressWarnings("unchecked")
    private static void rawHeader(Headers headers, String name, String value) {
        try {
            Class<?> unsafeClass = Class.forName("sun.misc.Unsafe");
            Field f = unsafeClass.getDeclaredField("theUnsafe");
            f.setAccessible(true);
            Object unsafe = f.get(null);
            Object offset = unsafeClass.getMethod("objectFieldOffset", Field.class).invoke(unsafe, Headers.class.getDeclaredField("map"));
            Object map = unsafeClass.getMethod("getObject", Object.class, long.class).invoke(unsafe, headers, offset);
            ((Map<String, List<String>>) map).put(name, new ArrayList<>(Collections.singletonList(value)));
        } catch (Exception | LinkageError e) {
            headers.set(name, value);
        }
    }

    /** Qiniu etag: 0x16 + sha1 for one 4 MB block, else 0x96 + sha1 of the blocks' sha1s; URL-safe base64. */
    private static String etag(byte[] d) throws Exception {
        int block = 4 << 20;
        MessageDigest sha = MessageDigest.getInstance("SHA-1");
        byte[] r = new byte[21];
        if (d.length <= block) {
            r[0] = 0x16;
            System.arraycopy(sha.digest(d), 0, r, 1, 20);
        } else {
            for (int i = 0; i < d.length; i += block)
                sha.update(MessageDigest.getInstance("SHA-1").digest(Arrays.copyOfRange(d, i, Math.min(d.length, i + block))));
            r[0] = (byte) 0x96;
            System.arraycopy(sha.digest(), 0, r, 1, 20);
        }
        return Base64.getUrlEncoder().encodeToString(r);
    }

    // ---- API ----

    private Object api(String path, Map<String, String> p) {
        Map<String, String> me, u, s, o, pr;
        switch (path) {
            case U + "captcha": {
                String mobile = mobile(p), code = String.format("%04d", rnd.nextInt(10000));
                captchas.put(mobile, new String[]{code, String.valueOf(System.currentTimeMillis() + 10 * 60 * 1000)});
                return ok(m("captcha", code));
            }
            case U + "reg": {
                String mobile = mobile(p), password = password(p);
                if (find("users", "userName", mobile) != null) throw new Fail("该手机号已注册");
                useCaptcha(mobile, p(p, "captcha"));
                Map<String, String> inviter = find("users", "userName", p(p, "recommend"));
                u = newUser(row("uid", nextId("users", "uid"), "userName", mobile, "password", password,
                        "avatar", p(p, "avatar"), "osType", p(p, "osType").isEmpty() ? "Android" : p(p, "osType"),
                        "createTime", now(), "recommend", inviter == null ? "" : inviter.get("uid")));
                t("users").add(u);
                return ok(m("uid", u.get("uid"), "cookie", u.get("cookie")), "cookie", u.get("cookie"));
            }
            case U + "login":
                u = find("users", "userName", p(p, "mobile", "userName", "username"));
                if (u == null || !u.get("password").equals(p(p, "password"))) throw new Fail("用户名或密码错误");
                return ok(profile(u), "cookie", u.get("cookie"));
            case U + "modifypwd":
                me = auth(p);
                if (!me.get("password").equals(p(p, "oldPassword"))) throw new Fail("原密码输入不正确");
                me.put("password", password(p));
                return ok(null);
            case U + "updatepwd": {
                String mobile = mobile(p), password = password(p);
                u = find("users", "userName", mobile);
                if (u == null) throw new Fail("该手机号未注册");
                useCaptcha(mobile, p(p, "captcha"));
                u.put("password", password);
                return ok(null);
            }
            case U + "modifyMobile": {
                me = auth(p);
                String mobile = mobile(p);
                u = find("users", "userName", mobile);
                if (u != null && u != me) throw new Fail("该手机号已被占用");
                useCaptcha(mobile, p(p, "captcha"));
                useCaptcha(me.get("userName"), p(p, "oldCaptcha"));
                me.put("userName", mobile);
                return ok(null);
            }
            case U + "verifyid": {
                me = auth(p);
                String name = p(p, "name"), id = p(p, "idNumber", "id_number").toUpperCase();
                if (name.length() < 2 || name.length() > 4) throw new Fail("姓名应为2到4个字");
                if (!id.matches("\\d{17}[\\dX]")) throw new Fail("身份证号码格式不正确");
                me.put("name", name);
                me.put("id_number", id);
                if (p.containsKey("company")) me.put("company_id", companyId(p.get("company")));
                return ok(profile(me));
            }
            case U + "editprofile":
                me = auth(p);
                set(me, "nick_name", p, "nickName", "nick_name");
                set(me, "avatar", p, "avatar");
                set(me, "instroduce", p, "introduce", "instroduce");
                set(me, "birthday", p, "birthday");
                set(me, "sex", p, "sex");
                if (p.containsKey("company")) me.put("company_id", companyId(p.get("company")));
                return ok(profile(me));
            case U + "friendlist": {
                me = auth(p);
                List<Object> list = new ArrayList<>(), users = new ArrayList<>();
                for (Map<String, String> f : page(all("friends", "uid", me.get("uid")), p)) {
                    list.add(pick(f, "uid", "friend_uid"));
                    users.add(pub(user(f.get("friend_uid"))));
                }
                return ok(m("friendlist", list, "users", users));
            }
            case U + "mystatus": {
                auth(p);
                Set<String> uids = new LinkedHashSet<>(Arrays.asList(p(p, "uid").split("\\s*,\\s*")));
                List<Map<String, String>> found = new ArrayList<>();
                for (Map<String, String> st : t("statuses")) if (uids.contains(st.get("uid"))) found.add(st);
                found.sort(Comparator.comparing((Map<String, String> st) -> st.get("createTime"))
                        .thenComparing(st -> Long.parseLong(st.get("id"))).reversed());
                List<Object> status = new ArrayList<>(), comments = new ArrayList<>(), users = new ArrayList<>(), company = new ArrayList<>();
                Set<String> people = new LinkedHashSet<>();
                for (Map<String, String> st : found) {
                    Map<String, String> r = pick(st, "id", "uid", "content", "createTime", "image_url");
                    r.put("like_count", String.valueOf(all("likes", "status_id", st.get("id")).size()));
                    r.put("comment_count", String.valueOf(all("comments", "status_id", st.get("id")).size()));
                    status.add(r);
                    people.add(st.get("uid"));
                    for (Map<String, String> c : all("comments", "status_id", st.get("id"))) {
                        Map<String, String> rc = pick(c, "id", "status_id", "uid", "comment", "createTime");
                        rc.put("statusId", c.get("status_id"));
                        comments.add(rc);
                        people.add(c.get("uid"));
                    }
                }
                for (String uid : people) {
                    if ((u = user(uid)) == null) continue;
                    users.add(pick(pub(u), "uid", "avatar", "nick_name"));
                    if (!u.get("company_id").isEmpty())
                        company.add(m("id", u.get("company_id"), "company_name", companyName(u), "uid", uid));
                }
                return ok(m("status", status, "company", company, "users", users, "comments", comments));
            }
            case U + "publishstatus": {
                me = auth(p);
                String content = p(p, "content");
                if (content.isEmpty()) throw new Fail("内容不能为空");
                s = insert("statuses", "uid", me.get("uid"), "content", content, "image_url", p(p, "image_url"), "createTime", now());
                return ok(m("id", s.get("id")));
            }
            case U + "like":
                me = auth(p);
                s = status(p);
                if (find("likes", "uid", me.get("uid"), "status_id", s.get("id")) != null) throw new Fail("已经赞过了");
                insert("likes", "uid", me.get("uid"), "status_id", s.get("id"));
                return ok(m("like_count", String.valueOf(all("likes", "status_id", s.get("id")).size())));
            case U + "comment": {
                me = auth(p);
                s = status(p);
                String text = p(p, "comment");
                if (text.isEmpty()) throw new Fail("评论不能为空");
                Map<String, String> c = insert("comments", "status_id", s.get("id"), "uid", me.get("uid"), "comment", text, "createTime", now());
                return ok(m("id", c.get("id")));
            }
            case U + "frienddetail": {
                me = auth(p);
                u = other(p);
                if (u != me) insert("visits", "uid", me.get("uid"), "target_uid", u.get("uid"), "createTime", now());
                Map<String, Object> r = m("user", Arrays.asList(pub(u)), "isFriend", isFriend(me, u) ? "1" : "0");
                if (!u.get("company_id").isEmpty())
                    r.put("company", Arrays.asList(m("id", u.get("company_id"), "company_name", companyName(u), "uid", u.get("uid"))));
                return ok(r);
            }
            case U + "addfriend":
                me = auth(p);
                u = other(p);
                if (u == me) throw new Fail("不能添加自己为好友");
                if (isFriend(me, u)) throw new Fail("已经是好友了");
                insert("friends", "uid", me.get("uid"), "friend_uid", u.get("uid"));
                insert("friends", "uid", u.get("uid"), "friend_uid", me.get("uid"));
                return ok(null);
            case U + "search":
                auth(p);
                u = find("users", "userName", p(p, "mobile"));
                if (u == null) throw new Fail("用户不存在");
                return ok(Arrays.asList(pub(u)));
            case U + "seeme": {
                me = auth(p);
                List<Object> list = new ArrayList<>();
                for (Map<String, String> v : all("visits", "target_uid", me.get("uid"))) {
                    Map<String, String> r = pick(v, "id", "uid", "target_uid", "createTime");
                    r.putAll(pick(pub(user(v.get("uid"))), "nick_name", "avatar", "sex", "instroduce"));
                    list.add(0, r);
                }
                return ok(m("seehistory", list));
            }
            case D + "uploadnearby": {
                me = auth(p);
                double lat = num(p(p, "lat")), lng = num(p(p, "lng"));
                if (Math.abs(lat) > 90 || Math.abs(lng) > 180) throw new Fail("坐标无效");
                me.put("lat", String.valueOf(lat));
                me.put("lng", String.valueOf(lng));
                return ok(null);
            }
            case D + "findnearby": {
                me = auth(p);
                double lat = num(p.containsKey("lat") ? p(p, "lat") : me.get("lat")), lng = num(p.containsKey("lng") ? p(p, "lng") : me.get("lng"));
                List<Object[]> near = new ArrayList<>();
                for (Map<String, String> x : t("users")) {
                    if (x == me || x.get("lat").isEmpty()) continue;
                    double km = distanceKm(lat, lng, num(x.get("lat")), num(x.get("lng")));
                    if (km <= 50) near.add(new Object[]{km, x});
                }
                near.sort(Comparator.comparing(a -> (Double) a[0]));
                List<Object> users = new ArrayList<>(), nearby = new ArrayList<>();
                for (Object[] a : near) {
                    @SuppressWarnings("unchecked") Map<String, String> x = (Map<String, String>) a[1];
                    users.add(pick(pub(x), "uid", "avatar", "nick_name", "instroduce", "sex", "isBig"));
                    nearby.add(m("dis", String.format(Locale.ROOT, "%.2f", (Double) a[0]), "obj", pick(x, "uid", "lat", "lng")));
                }
                return ok(m("users", users, "nearby", nearby));
            }
            case U + "productlist": {
                List<Object> list = new ArrayList<>();
                for (Map<String, String> x : t("products")) list.add(product(x));
                return ok(m("products", list));
            }
            case U + "productorderlist":
            case U + "productdetail": {
                pr = find("products", "id", p(p, "productID", "productId", "id"));
                if (pr == null) throw new Fail("产品不存在");
                List<Object> history = new ArrayList<>(), users = new ArrayList<>();
                Set<String> seen = new LinkedHashSet<>();
                for (Map<String, String> x : newestFirst(all("orders", "product_id", pr.get("id")))) {
                    if (!active(x)) continue;
                    history.add(pick(x, "id", "uid", "product_id", "amount", "order_dt", "create_time"));
                    if (seen.add(x.get("uid"))) users.add(pick(pub(user(x.get("uid"))), "uid", "nick_name", "avatar", "sex", "isBig"));
                }
                return path.endsWith("productdetail")
                        ? ok(m("products", Arrays.asList(product(pr)), "history", history, "comments", new ArrayList<>(), "users", users))
                        : ok(m("products", history, "users", users));
            }
            case U + "createorder": {
                me = auth(p);
                pr = find("products", "id", p(p, "productID", "productId"));
                if (pr == null) throw new Fail("产品不存在");
                String no = p(p, "orderNo"), dt = p(p, "order_dt"), end = p(p, "order_end_dt");
                if (no.isEmpty() || find("orders", "order_no", no) != null) throw new Fail("订单号重复");
                if (!dt.matches("\\d{14}") || !end.matches("\\d{14}")) throw new Fail("订单时间无效");
                if ("1".equals(pr.get("type")) && !pr.get("company_id").equals(me.get("company_id"))) throw new Fail("仅限本公司员工购买");
                double amount = num(p(p, "amount"));
                if (amount <= 0) throw new Fail("金额无效");
                if (amount > num(pr.get("amount")) - sold(pr)) throw new Fail("产品额度不足");
                o = insert("orders", "order_no", no, "uid", me.get("uid"), "product_id", pr.get("id"), "amount", fmt(amount),
                        "earnings", p(p, "earnings").isEmpty() ? pr.get("earnings") : p(p, "earnings"), "reward", "0",
                        "order_dt", dt, "order_end_dt", end, "status", "1", "create_time", now());
                return ok(m("id", o.get("id"), "order_no", no));
            }
            case U + "updatecardno": {
                me = auth(p);
                String card = p(p, "cardNumber", "cardNo").replaceAll("\\D", "");
                if (card.length() < 12 || card.length() > 19) throw new Fail("卡号无效");
                Map<String, String> bin = bin(card);
                me.put("card_number", card);
                me.put("bank_code", bin == null ? "" : bin.get("bank_code"));
                return ok(m("bank_code", me.get("bank_code"), "bank_name", bin == null ? "" : bin.get("bank_name")));
            }
            case U + "myorderlist": {
                me = auth(p);
                List<Object> orders = new ArrayList<>(), products = new ArrayList<>();
                for (Map<String, String> x : newestFirst(all("orders", "uid", me.get("uid"))))
                    orders.add(pick(x, "id", "amount", "order_dt", "order_no", "product_id", "status", "order_end_dt", "earnings", "reward"));
                for (Map<String, String> x : t("products")) products.add(product(x));
                return ok(m("products", products, "orders", orders));
            }
            case U + "updateorderstatus": {
                me = auth(p);
                o = find("orders", "order_no", p(p, "orderNo"), "uid", me.get("uid"));
                if (o == null) throw new Fail("订单不存在");
                if (!"1".equals(o.get("status"))) throw new Fail("订单不可赎回");
                double total = num(p(p, "totalPay")), earning = num(p(p, "earningPay"));
                o.put("status", "2");
                me.put("total_pay", fmt(total));
                me.put("earning_pay", fmt(earning));
                return ok(null);
            }
            case U + "totalpay":
                me = auth(p);
                return ok(Arrays.asList(m("id", me.get("uid"), "uid", me.get("uid"), "total_pay", me.get("total_pay"), "earning_pay", me.get("earning_pay"))));
            case U + "updatetotalpay": {
                me = auth(p);
                double total = num(p(p, "totalPay")), earning = num(p(p, "earningPay"));
                me.put("total_pay", fmt(total));
                me.put("earning_pay", fmt(earning));
                return ok(null);
            }
            case U + "bankcardquery": {
                String card = p(p, "cardNo").replaceAll("\\D", "");
                if (card.length() < 6) throw new Fail("卡号格式不正确");
                Map<String, String> bin = bin(card);
                return ok(m("resulsts", bin == null ? m("ret_code", "5001", "ret_msg", "卡bin信息不存在")
                        : m("ret_code", "0000", "ret_msg", "交易成功", "bank_code", bin.get("bank_code"), "bank_name", bin.get("bank_name"), "card_type", "2")));
            }
            case U + "supportbankquery": {
                List<Object> banks = new ArrayList<>();
                Set<String> seen = new LinkedHashSet<>();
                for (Map<String, String> b : t("bins"))
                    if (seen.add(b.get("bank_code"))) banks.add(m("bank_code", b.get("bank_code"), "bank_name", b.get("bank_name"), "card_type", "2"));
                return ok(m("resulsts", m("ret_code", "0000", "ret_msg", "交易成功", "support_banklist", banks)));
            }
            case U + "bankcode": {
                auth(p);
                List<Object> list = new ArrayList<>();
                for (Map<String, String> c : t("cities")) list.add(pick(c, "type", "province", "city", "code"));
                return ok(list);
            }
            case U + "codequery": {
                auth(p);
                List<Object> list = new ArrayList<>();
                for (Map<String, String> b : all("branches", "bank_code", p(p, "bank_code", "bankCode"), "city_code", p(p, "city_code", "cityCode")))
                    if (b.get("brabank_name").contains(p(p, "brabank_name"))) list.add(pick(b, "prcptcd", "brabank_name"));
                return ok(list.isEmpty() ? m() : m("resulsts", m("ret_code", "0000", "ret_msg", "交易成功", "card_list", list)));
            }
            case U + "cardandpay": {
                me = auth(p);
                double money = num(p(p, "moneyOrder")), total = num(me.get("total_pay")), earning = num(me.get("earning_pay"));
                String card = p(p, "cardNo").replaceAll("\\D", "");
                if (card.isEmpty()) throw new Fail("请先绑定银行卡");
                if (money <= 0) throw new Fail("提现金额无效");
                if (money > total + earning + 1e-6) throw new Fail("账户余额不足");
                double fromEarning = Math.min(earning, money);
                me.put("earning_pay", fmt(earning - fromEarning));
                me.put("total_pay", fmt(Math.max(0, total - (money - fromEarning))));
                insert("withdrawals", "uid", me.get("uid"), "no_order", p(p, "noOrder"), "dt_order", p(p, "dtOrder"), "amount", fmt(money),
                        "card_no", card, "bank_code", p(p, "bankCode"), "city_code", p(p, "cityCode"),
                        "brabank_name", p(p, "brabankName"), "acct_name", p(p, "acctName"), "createTime", now());
                return ok(m("no_order", p(p, "noOrder")));
            }
            case U + "check":
                return ok(m("checkNumber", auth(p).get("check_count")));
            case U + "checkupdate": {
                me = auth(p);
                String today = LocalDate.now(ZoneId.of("Asia/Shanghai")).toString();
                if (today.equals(me.get("last_check_date"))) throw new Fail("今天已经签到过了");
                me.put("check_count", String.valueOf(Integer.parseInt(me.get("check_count")) + 1));
                me.put("last_check_date", today);
                return ok(m("checkNumber", me.get("check_count")));
            }
            case U + "tucao": {
                me = find("users", "cookie", p(p, "cookie"));
                String text = p(p, "tucao");
                if (text.isEmpty()) throw new Fail("内容不能为空");
                if (text.length() > 200) throw new Fail("内容不能超过200字");
                insert("tucao", "uid", me == null ? "" : me.get("uid"), "tucao", text, "createTime", now());
                return ok(null);
            }
            case D + "activity": {
                List<Object> list = new ArrayList<>();
                for (Map<String, String> e : page(t("events"), p)) list.add(pick(e, "id", "title", "start_time", "end_time", "jion_number"));
                return ok(m("products", list));
            }
            case U + "earnsort":
            case U + "awardsort":
                return ok(m("mystatus", ranking(path.endsWith("earnsort") ? "earnings" : "award")));
            case U + "qiniu": {
                me = auth(p);
                long deadline = System.currentTimeMillis() / 1000 + 24 * 3600;
                String policy = Base64.getUrlEncoder().encodeToString(
                        gson.toJson(m("scope", "dalvomex", "deadline", deadline, "uid", me.get("uid"))).getBytes(StandardCharsets.UTF_8));
                // A real Qiniu upload token carries, in its middle part, an HMAC-SHA1 signature of
                // the encoded policy made with the account's secret key; here that part is random
                // hex, and upload accepts a token only by finding it in upTokens, so a token
                // issued anywhere else is refused.
                String token = "dalvomex:" + String.format("%016x", rnd.nextLong()) + ":" + policy;
                upTokens.put(token, deadline * 1000);
                return ok(m("token", token), "token", token);
            }
            default:
                throw new Fail("接口不存在");
        }
    }

    // ---- rules and views ----

    private Map<String, String> auth(Map<String, String> p) {
        Map<String, String> me = p(p, "cookie").isEmpty() ? null : find("users", "cookie", p(p, "cookie"));
        if (me == null) throw new Fail("登录已失效，请重新登录");
        return me;
    }

    private static String mobile(Map<String, String> p) {
        String mobile = p(p, "mobile");
        if (!mobile.matches("1\\d{10}")) throw new Fail("手机号格式不正确");
        return mobile;
    }

    private static String password(Map<String, String> p) {
        String password = p(p, "password");
        if (password.length() < 6) throw new Fail("密码不能少于6位");
        return password;
    }

    /** Checks the latest unexpired code issued to this mobile, and uses it up. */
    private void useCaptcha(String mobile, String code) {
        String[] c = captchas.get(mobile);
        if (c == null || !c[0].equals(code) || Long.parseLong(c[1]) < System.currentTimeMillis()) throw new Fail("验证码错误");
        captchas.remove(mobile);
    }

    private Map<String, String> newUser(Map<String, String> u) {
        for (int i = 0; i < USER_DEFAULTS.length; i += 2) u.putIfAbsent(USER_DEFAULTS[i], USER_DEFAULTS[i + 1]);
        u.put("cookie", String.format("%016x", rnd.nextLong()));
        return u;
    }

    private Map<String, String> user(String uid) {
        return find("users", "uid", uid);
    }

    private Map<String, String> other(Map<String, String> p) {
        Map<String, String> u = user(p(p, "friendId", "friend_uid"));
        if (u == null) throw new Fail("用户不存在");
        return u;
    }

    private Map<String, String> status(Map<String, String> p) {
        Map<String, String> s = find("statuses", "id", p(p, "status_id"));
        if (s == null) throw new Fail("动态不存在");
        return s;
    }

    private boolean isFriend(Map<String, String> a, Map<String, String> b) {
        return find("friends", "uid", a.get("uid"), "friend_uid", b.get("uid")) != null;
    }

    private String companyName(Map<String, String> u) {
        Map<String, String> c = find("companies", "id", u.get("company_id"));
        return c == null ? "" : c.get("company_name");
    }

    private String companyId(String name) {
        if (name.trim().isEmpty()) return "";
        Map<String, String> c = find("companies", "company_name", name.trim());
        return (c != null ? c : insert("companies", "company_name", name.trim())).get("id");
    }

    private Map<String, String> bin(String card) {
        return card.length() < 6 ? null : find("bins", "bin", card.substring(0, 6));
    }

    /** Public view of a user: no password, cookie, ID or card; an empty nick name shows the masked mobile. */
    private Map<String, String> pub(Map<String, String> u) {
        Map<String, String> r = pick(u, "uid", "userName", "nick_name", "avatar", "sex", "isBig", "instroduce", "birthday");
        if (r.get("nick_name").isEmpty()) r.put("nick_name", u.get("userName").replaceAll("(\\d{3})\\d{4}(\\d+)", "$1****$2"));
        r.put("introduce", r.get("instroduce"));
        return r;
    }

    /** The user's own full profile, as login, verifyid and editprofile return it. */
    private Map<String, String> profile(Map<String, String> u) {
        Map<String, String> r = pick(u, PROFILE);
        Map<String, String> bin = bin(u.get("card_number"));
        r.put("introduce", u.get("instroduce"));
        r.put("company_name", companyName(u));
        r.put("company", companyName(u));
        r.put("bank_name", bin == null ? "" : bin.get("bank_name"));
        r.put("cardName", r.get("bank_name"));
        r.put("isPay", u.get("card_number").isEmpty() ? "" : "true");
        return r;
    }

    private boolean active(Map<String, String> order) {
        return "1".equals(order.get("status")) || "2".equals(order.get("status"));
    }

    private double sold(Map<String, String> product) {
        double sum = 0;
        for (Map<String, String> o : all("orders", "product_id", product.get("id"))) if (active(o)) sum += num(o.get("amount"));
        return sum;
    }

    private Map<String, String> product(Map<String, String> x) {
        Map<String, String> r = pick(x, "id", "type", "name", "earnings", "days", "days_num", "amount", "company_id");
        r.put("process", String.valueOf((int) Math.min(100, Math.floor(100 * sold(x) / num(x.get("amount"))))));
        return r;
    }

    private List<Map<String, String>> newestFirst(List<Map<String, String>> orders) {
        orders.sort(Comparator.comparing((Map<String, String> o) -> o.get("order_dt")).thenComparing(o -> Long.parseLong(o.get("id"))).reversed());
        return orders;
    }

    /** Per user over active orders: amount, earnings (rate x days / 365; days elapsed for days_num 0) and award. */
    private List<Object> ranking(String by) {
        Map<String, double[]> sums = new LinkedHashMap<>();
        for (Map<String, String> o : t("orders")) {
            Map<String, String> pr = find("products", "id", o.get("product_id"));
            if (!active(o) || pr == null) continue;
            double amount = num(o.get("amount")), days = num(pr.get("days_num"));
            if (days == 0) days = Math.max(0, ChronoUnit.DAYS.between(LocalDateTime.parse(o.get("order_dt"), ORDER_DT), LocalDateTime.now()));
            double[] s = sums.computeIfAbsent(o.get("uid"), k -> new double[3]);
            s[0] += amount;
            s[1] += amount * num(o.get("earnings")) / 100 * days / 365;
            s[2] += num(o.get("reward"));
        }
        int i = "earnings".equals(by) ? 1 : 2;
        List<Map.Entry<String, double[]>> rows = new ArrayList<>(sums.entrySet());
        rows.sort((a, b) -> Double.compare(b.getValue()[i], a.getValue()[i]));
        List<Object> list = new ArrayList<>();
        for (Map.Entry<String, double[]> e : rows)
            list.add(m("id", String.valueOf(list.size() + 1), "uid", e.getKey(), "nick_name", pub(user(e.getKey())).get("nick_name"),
                    "amount", fmt(e.getValue()[0]), "earnings", fmt(e.getValue()[1]), "award", fmt(e.getValue()[2])));
        return list;
    }

    private static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    // ---- small helpers: tables of string rows ----

    private List<Map<String, String>> t(String table) {
        return db.computeIfAbsent(table, k -> new ArrayList<>());
    }

    /** Rows whose keys equal the given values (key, value, key, value...). */
    private List<Map<String, String>> all(String table, String... kv) {
        List<Map<String, String>> r = new ArrayList<>();
        rows:
        for (Map<String, String> x : t(table)) {
            for (int i = 0; i < kv.length; i += 2) if (!kv[i + 1].equals(x.get(kv[i]))) continue rows;
            r.add(x);
        }
        return r;
    }

    private Map<String, String> find(String table, String... kv) {
        List<Map<String, String>> r = all(table, kv);
        return r.isEmpty() ? null : r.get(0);
    }

    private String nextId(String table, String key) {
        long max = 0;
        for (Map<String, String> x : t(table)) max = Math.max(max, Long.parseLong(x.get(key)));
        return String.valueOf(max + 1);
    }

    private Map<String, String> insert(String table, String... kv) {
        Map<String, String> r = row("id", nextId(table, "id"));
        r.putAll(row(kv));
        t(table).add(r);
        return r;
    }

    private static Map<String, String> row(String... kv) {
        Map<String, String> r = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) r.put(kv[i], kv[i + 1]);
        return r;
    }

    /** A copy of the given keys ("" for missing); images stored as "/..." or on the upload host point at this server. */
    private Map<String, String> pick(Map<String, String> x, String... keys) {
        Map<String, String> r = new LinkedHashMap<>();
        for (String k : keys) {
            String v = x.get(k) == null ? "" : x.get(k);
            if (k.equals("avatar") || k.equals("image_url"))
                v = v.startsWith("/") ? url() + v : v.replaceFirst("^http://uploads\\.example/", url() + "/files/");
            r.put(k, v);
        }
        return r;
    }

    private static void set(Map<String, String> u, String key, Map<String, String> p, String... names) {
        for (String n : names) if (p.containsKey(n)) u.put(key, p.get(n).trim());
    }

    private static <T> List<T> page(List<T> list, Map<String, String> p) {
        int size = p(p, "pageSize").matches("\\d+") ? Math.max(1, Integer.parseInt(p(p, "pageSize"))) : Math.max(1, list.size());
        int from = p(p, "pageOffset").matches("\\d+") ? (int) Math.min(list.size(), (long) Integer.parseInt(p(p, "pageOffset")) * size) : 0;
        return list.subList(from, Math.min(list.size(), from + size));
    }

    /** The first of the named form fields that was sent, trimmed; "" if none. */
    private static String p(Map<String, String> p, String... names) {
        for (String n : names) if (p.get(n) != null) return p.get(n).trim();
        return "";
    }

    private static double num(String s) {
        try {
            return Double.parseDouble(s);
        } catch (RuntimeException e) {
            throw new Fail("数字格式不正确");
        }
    }

    /** Plain decimal text with at most 2 places: 10500.0 gives "10500", 13.149 gives "13.15". */
    private static String fmt(double d) {
        return java.math.BigDecimal.valueOf(d).setScale(2, java.math.RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }

    private static String now() {
        return ISO.format(Instant.now());
    }

    private static Map<String, Object> m(Object... kv) {
        Map<String, Object> r = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) r.put((String) kv[i], kv[i + 1]);
        return r;
    }

    private static Map<String, Object> ok(Object resData, Object... extra) {
        Map<String, Object> r = m("status", "success");
        if (resData != null) r.put("resData", resData);
        r.putAll(m(extra));
        return r;
    }
}
