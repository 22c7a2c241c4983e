/*
 * Parses each HTTP exchange into a Req (decoded query, JSON object body or multipart fields and
 * files, Range header). The synchronized dispatch then picks the caller's account from
 * account.accountId or userId and runs the handler registered for the exact path, falling back to
 * the file handler under /v1/files/. Because dispatch holds the server's lock, handlers share the
 * in-memory maps and lists without further locking. A handler's reply is sent as a 200 JSON reply
 * unless it is a Raw, and a thrown exception becomes an error envelope. The constructor creates
 * the seed accounts and registers every route before it starts listening.
 */
package com.bratevel.stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.imageio.ImageIO;

/**
 * The replacement of the app's API server (stands in for the real backend, which can't be had).
 * Plain JDK HTTP server on 127.0.0.1: every call POSTs a JSON body (or multipart form) and gets
 * {"status":1|0,"error":"...","data":...}; routes go by path only. State (accounts, favourites,
 * comments, likes, posts, messages, orders, analytics) lives in memory for the run; content comes
 * from seed.json beside this file. Billing stays unpaid; card, licence and redeem checks refuse.
 * The endpoints are listed in README.md beside this file.
 */
public final class StubServer {
    /** The key the client's DesUtil decrypts download URLs with. */
    private static final String DES_KEY = "DES_KEY_PLACEHOLDER";
    private static final int PAGE = 10;

    private final HttpServer http;
    private final String base;
    private final Map<String, Object> seed;
    private final Map<String, Function<Req, Object>> routes = new HashMap<>();
    private final Random random = new Random();
    private int nextId = 1;

    private final Map<String, Map<String, Object>> accounts = new LinkedHashMap<>();
    private final Map<String, String> phoneCodes = new HashMap<>();
    private final Map<String, String> wxTokens = new HashMap<>();
    private final Map<String, String> ssoBindings = new HashMap<>();
    private final Map<String, List<String>> favourites = new HashMap<>();
    private final Map<String, List<Map<String, Object>>> comments = new HashMap<>();
    private final Map<String, Set<String>> praises = new HashMap<>();
    /** The accounts that sent an activity's questionnaire, by activity. */
    private final Map<String, Set<String>> answered = new HashMap<>();
    private final List<Map<String, Object>> posts = new ArrayList<>();
    private final List<Map<String, Object>> boardPosts = new ArrayList<>();
    private final Map<String, List<Map<String, Object>>> inbox = new HashMap<>();
    private final List<Map<String, Object>> orders = new ArrayList<>();
    private final Map<String, Object> recommends = new HashMap<>();
    private final Map<String, Long> interactSeen = new HashMap<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    /** Analytics events and uploaded log files received, in arrival order. */
    public final List<Object> analytics = new ArrayList<>();

    private StubServer(int port, Map<String, Object> seed) throws IOException {
        this.seed = seed;
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        base = "http://127.0.0.1:" + http.getAddress().getPort();
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        }));
        http.createContext("/", this::exchange);
        for (Object o : list(seed.get("accounts"))) {
            Map<String, Object> a = newAccount(str(map(o).get("username")), str(map(o).get("password")), str(map(o).get("nickname")));
            a.put("companies", new ArrayList<>(list(map(o).get("companies"))));
            a.put("card", new LinkedHashMap<>(map(map(o).get("card"))));
        }
        routeAccounts();
        routeContent();
        routeCompany();
        routeBilling();
        http.start();
    }

    /** Starts the server on 127.0.0.1 (port 0 takes a free one) with the seed beside this class. */
    public static StubServer start(int port) throws IOException {
        InputStream in = StubServer.class.getResourceAsStream("seed.json");
        byte[] bytes = in != null ? in.readAllBytes()
                : Files.readAllBytes(Paths.get("stubs/server/com/bratevel/stubserver/seed.json"));
        return new StubServer(port, map(Json.parse(new String(bytes, StandardCharsets.UTF_8))));
    }

    /** Standalone: java com.bratevel.stubserver.StubServer [port] */
    public static void main(String[] args) throws Exception {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("API server at " + s.base());
        Thread.currentThread().join();
    }

    public String base() {
        return base;
    }

    public void stop() {
        http.stop(0);
    }

    /** The code the last /v1/phone/validateCode sent to the phone (the SMS, which goes nowhere). */
    public synchronized String phoneCode(String phone) {
        return phoneCodes.get(phone);
    }

    // ------------------------------------------------------------------ HTTP

    /** One request: path, query, JSON or multipart fields, uploaded files, the calling account. */
    static final class Req {
        String path;
        Map<String, String> query = new HashMap<>();
        Map<String, Object> body = new LinkedHashMap<>();
        Map<String, List<byte[]>> files = new LinkedHashMap<>();
        Map<String, Object> account;
        String range;

        String s(String k) {
            Object v = body.containsKey(k) ? body.get(k) : query.get(k);
            return v == null ? "" : v instanceof Double && (Double) v % 1 == 0 ? String.valueOf(((Double) v).longValue()) : v.toString();
        }

        int i(String k) {
            try {
                return (int) Double.parseDouble(s(k));
            } catch (NumberFormatException e) {
                return -1;
            }
        }
    }

    /** A reply that isn't the JSON envelope. */
    static final class Raw {
        final int code;
        final String type;
        final byte[] bytes;
        final Map<String, String> headers = new HashMap<>();

        Raw(int code, String type, byte[] bytes) {
            this.code = code;
            this.type = type;
            this.bytes = bytes;
        }
    }

    private void exchange(HttpExchange ex) throws IOException {
        Raw raw;
        try {
            Req r = new Req();
            r.path = ex.getRequestURI().getPath();
            String q = ex.getRequestURI().getRawQuery();
            if (q != null) {
                for (String kv : q.split("&")) {
                    int eq = kv.indexOf('=');
                    if (eq > 0) r.query.put(kv.substring(0, eq), URLDecoder.decode(kv.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
            r.range = ex.getRequestHeaders().getFirst("Range");
            byte[] in = ex.getRequestBody().readAllBytes();
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            if (type.startsWith("multipart/form-data")) {
                multipart(in, type.substring(type.indexOf("boundary=") + 9), r);
            } else {
                String text = new String(in, StandardCharsets.UTF_8).trim();
                if (text.startsWith("{")) r.body = map(Json.parse(text));
            }
            raw = dispatch(r);
        } catch (Exception e) {
            e.printStackTrace();
            raw = json(err("服务器错误: " + e));
        }
        ex.getResponseHeaders().set("Content-Type", raw.type);
        raw.headers.forEach((k, v) -> ex.getResponseHeaders().set(k, v));
        ex.sendResponseHeaders(raw.code, raw.bytes.length == 0 ? -1 : raw.bytes.length);
        OutputStream out = ex.getResponseBody();
        out.write(raw.bytes);
        out.close();
    }

    private synchronized Raw dispatch(Req r) {
        Object account = map(r.body.get("account")).get("accountId");
        if (account == null) account = r.body.get("userId");
        r.account = accounts.get(str(account));
        Function<Req, Object> f = routes.get(r.path);
        if (f == null && r.path.startsWith("/v1/files/")) f = this::file;
        if (f == null) {
            return new Raw(404, "application/json; charset=UTF-8", Json.write(err("无此接口: " + r.path)).getBytes(StandardCharsets.UTF_8));
        }
        Object reply = f.apply(r);
        return reply instanceof Raw ? (Raw) reply : json(reply);
    }

    private static Raw json(Object reply) {
        return new Raw(200, "application/json; charset=UTF-8", Json.write(reply).getBytes(StandardCharsets.UTF_8));
    }

    private static Raw html(String body) {
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"></head><body>" + body + "</body></html>";
        return new Raw(200, "text/html; charset=UTF-8", page.getBytes(StandardCharsets.UTF_8));
    }

    /** Splits a multipart body into text fields (nested names kept as "geo[city]") and files. */
    private static void multipart(byte[] in, String boundary, Req r) {
        String all = new String(in, StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0) continue;
            String headers = part.substring(0, head);
            String value = part.substring(head + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            if (!name.find()) continue;
            if (headers.contains("filename=")) {
                r.files.computeIfAbsent(name.group(1), k -> new ArrayList<>()).add(value.getBytes(StandardCharsets.ISO_8859_1));
            } else {
                r.body.put(name.group(1), new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    private void on(String path, Function<Req, Object> f) {
        routes.put(path, f);
    }

    // ------------------------------------------------------------------ helpers

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> map(Object o) {
        return o instanceof Map ? (Map<String, Object>) o : new LinkedHashMap<>();
    }

    @SuppressWarnings("unchecked")
    static List<Object> list(Object o) {
        return o instanceof List ? (List<Object>) o : new ArrayList<>();
    }

    static String str(Object o) {
        return o == null ? "" : o.toString();
    }

    static Map<String, Object> ok(Object data) {
        return m("status", 1, "error", "", "data", data);
    }

    /** Errors carry the text in "error" and in data.message, the two places the client reads it. */
    static Map<String, Object> err(String msg) {
        return m("status", 0, "error", msg, "data", m("message", msg));
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z").format(new Date());
    }

    /** Seed dates carry no zone; the client's date formats want one. */
    private static String date(Object seedDate) {
        return str(seedDate).isEmpty() ? "" : seedDate + " +0800";
    }

    private String id(String prefix) {
        return prefix + (nextId++);
    }

    private String img(Object name) {
        return str(name).isEmpty() ? "" : str(name).startsWith("http") ? str(name) : base + "/v1/files/" + name;
    }

    private List<Object> images(Object... names) {
        List<Object> media = new ArrayList<>();
        for (Object n : names) {
            if (!str(n).isEmpty()) media.add(m("id", str(n), "type", 1, "url", img(n), "w", 640, "h", 400));
        }
        return media;
    }

    /** One page of items: list, nextUrl (absolute, on this server) while more remain, total. */
    private Map<String, Object> page(Req r, List<?> items) {
        int p = Math.max(1, r.query.containsKey("page") ? Integer.parseInt(r.query.get("page")) : 1);
        int from = Math.min(items.size(), (p - 1) * PAGE), to = Math.min(items.size(), p * PAGE);
        String next = to < items.size() ? base + r.path + "?page=" + (p + 1) : "";
        return m("list", new ArrayList<>(items.subList(from, to)), "nextUrl", next, "total", items.size());
    }

    /** A page of list items under every key the list parsers read ("list", "lists", "local"). */
    private Map<String, Object> listPage(Req r, List<?> items) {
        Map<String, Object> d = page(r, items);
        d.put("lists", d.get("list"));
        d.put("local", d.get("list"));
        d.put("top", new ArrayList<>());
        return d;
    }

    private static Map<String, Object> withNext(Map<String, Object> reply) {
        reply.put("nextUrl", map(reply.get("data")).get("nextUrl"));
        return reply;
    }

    private static List<Map<String, Object>> seedList(Object o) {
        List<Map<String, Object>> l = new ArrayList<>();
        for (Object x : list(o)) l.add(map(x));
        return l;
    }

    private static Map<String, Object> find(Object items, String key, String id) {
        for (Map<String, Object> x : seedList(items)) {
            if (id.equals(str(x.get(key)))) return x;
        }
        return null;
    }

    private static String md5(String s) {
        try {
            StringBuilder b = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) b.append(String.format("%02x", x));
            return b.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ------------------------------------------------------------------ accounts

    private Map<String, Object> newAccount(String username, String password, String nickname) {
        String uid = id("u");
        Map<String, Object> a = m("accountId", uid, "username", username, "password", password,
                "nickname", nickname.isEmpty() ? username : nickname, "avatar", "", "companies", new ArrayList<>(),
                "card", new LinkedHashMap<>(), "cid", "", "invitation", String.format("%06X", random.nextInt(0x1000000)));
        accounts.put(uid, a);
        inbox.computeIfAbsent(uid, k -> new ArrayList<>()).add(m("id", id("msg"), "title", "欢迎",
                "content", "欢迎使用，" + a.get("nickname") + "！", "date", now(), "read", false));
        return a;
    }

    private Map<String, Object> byName(String username) {
        for (Map<String, Object> a : accounts.values()) {
            if (a.get("username").equals(username)) return a;
        }
        return null;
    }

    private Map<String, Object> company(String cid) {
        return find(seed.get("companies"), "eId", cid);
    }

    private Map<String, Object> enterprise(Map<String, Object> c) {
        return m("eId", c.get("eId"), "eName", c.get("eName"), "sName", c.get("sName"), "logo", img(c.get("logo")),
                "media", m("url", img(c.get("logo"))), "color", c.get("color"), "industryId", c.get("industryId"),
                "expired", str(c.get("end")).compareTo(new SimpleDateFormat("yyyy-MM-dd").format(new Date())) < 0 ? 1 : 0, "type", c.get("type"));
    }

    private Map<String, Object> userInfo(Map<String, Object> a) {
        Map<String, Object> card = map(a.get("card"));
        Map<String, Object> d = m("accountId", a.get("accountId"), "username", a.get("username"),
                "tel", a.get("username"), "nickname", a.get("nickname"), "password", md5(str(a.get("password"))),
                "balance", "0.00", "avatar", img(a.get("avatar")), "isBind", ssoBindings.containsValue(a.get("accountId")) ? 1 : 0,
                "realname", str(card.get("realname")), "isVip", "0", "vipTime", "", "invitation", a.get("invitation"), "level", "0", "success", 1);
        Map<String, Object> c = company(str(a.get("cid")));
        if (c != null) {
            Map<String, Object> e = enterprise(c);
            e.put("card", card);
            d.put("enterprise", e);
            d.put("menu", c.get("menu"));
        }
        return d;
    }

    private boolean codeMatches(String phone, String code) {
        return !code.isEmpty() && code.equals(phoneCodes.get(phone));
    }

    private static final Map<String, Object> LOGIN = err("请先登录");

    private void routeAccounts() {
        on("/v1/phone/validateCode", r -> {
            String phone = r.s("phone");
            if (!phone.matches("1\\d{10}")) return err("手机号码不正确");
            Map<String, Object> a = byName(phone);
            if (r.i("target") == 2 && a != null) return err("该手机号已注册");
            if (r.i("target") == 1 && a == null) return err("该手机号未注册");
            String code = String.format("%06d", random.nextInt(1000000));
            phoneCodes.put(phone, code);
            System.out.println("[stub-server] SMS to " + phone + ": " + code);
            return ok(m("registered", a == null ? 0 : 1, "success", 1));
        });
        on("/v1/user/register", r -> {
            String user = r.s("username");
            if (user.isEmpty() || r.s("password").isEmpty()) return err("用户名和密码不能为空");
            if (byName(user) != null) return err("该用户名已被注册");
            if (!codeMatches(user, r.s("code"))) return err("验证码错误");
            phoneCodes.remove(user);
            return ok(userInfo(newAccount(user, r.s("password"), r.s("nickname"))));
        });
        // the password, or its md5 as the user info gives it (the app keeps that for its next start)
        on("/v1/user/login", r -> {
            Map<String, Object> a = byName(r.s("username"));
            String pw = a == null ? null : str(a.get("password"));
            if (a == null || !pw.equals(r.s("password")) && !md5(pw).equals(r.s("password"))) return err("用户名或密码错误");
            return ok(userInfo(a));
        });
        on("/v1/user/profile", r -> r.account == null ? LOGIN : ok(userInfo(r.account)));
        on("/v1/user/profile/edit", r -> {
            if (r.account == null) return LOGIN;
            String data = str(map(r.body.get("avatar")).get("data"));
            if (!data.isEmpty()) {
                String name = id("avatar") + ".jpg";
                uploads.put(name, Base64.getMimeDecoder().decode(data));
                r.account.put("avatar", name);
            }
            if (!r.s("nickname").isEmpty()) r.account.put("nickname", r.s("nickname"));
            return ok(m("avatar", img(r.account.get("avatar")), "success", 1));
        });
        on("/v1/user/password/edit", r -> {
            if (r.account == null) return LOGIN;
            String pw = str(r.account.get("password"));
            if (!pw.equals(r.s("oldNoneMd5Password")) && !md5(pw).equals(r.s("oldPassword"))) return err("原密码错误");
            if (r.s("newPassword").isEmpty()) return err("新密码不能为空");
            r.account.put("password", r.s("newPassword"));
            return ok(m("success", 1));
        });
        on("/v1/user/password/find", r -> {
            Map<String, Object> a = byName(r.s("phone"));
            if (a == null) return err("该手机号未注册");
            if (!codeMatches(r.s("phone"), r.s("code"))) return err("验证码错误");
            if (r.s("password").isEmpty()) return err("新密码不能为空");
            phoneCodes.remove(r.s("phone"));
            a.put("password", r.s("password"));
            return ok(m("success", 1));
        });
        // third-party sign-in: type = platform, key = the platform's user id; an unbound one needs phone + code
        on("/v1/user/sso", r -> {
            if (r.s("key").isEmpty()) return err("第三方账号无效");
            String ext = r.s("type") + ":" + r.s("key");
            Map<String, Object> a = accounts.get(ssoBindings.get(ext));
            if (a == null && !r.s("phone").isEmpty()) {
                if (!codeMatches(r.s("phone"), r.s("code"))) return err("验证码错误");
                phoneCodes.remove(r.s("phone"));
                a = byName(r.s("phone"));
                if (a == null) a = newAccount(r.s("phone"), Long.toHexString(random.nextLong()), r.s("nickname"));
                ssoBindings.put(ext, str(a.get("accountId")));
            }
            // status 2: the platform's account is known, a phone is still to be bound
            return a == null ? m("status", 2, "error", "请绑定手机号", "data", m("accountId", ext)) : ok(userInfo(a));
        });
        // the sign-in platform's token and user-info calls (their host is routed here too)
        on("/sns/oauth2/access_token", r -> {
            if (r.s("code").isEmpty()) return m("errcode", 40029, "errmsg", "invalid code");
            String token = id("wxtoken"), openid = "wx" + md5(r.s("code")).substring(0, 12);
            wxTokens.put(token, openid);
            return m("access_token", token, "openid", openid, "expires_in", 7200);
        });
        on("/sns/userinfo", r -> {
            String openid = wxTokens.get(r.s("access_token"));
            if (openid == null || !openid.equals(r.s("openid"))) return m("errcode", 40001, "errmsg", "invalid access_token");
            return m("openid", openid, "nickname", "微信用户" + openid.substring(2, 6), "sex", 1, "headimgurl", img("wx-" + openid + ".png"));
        });
        on("/v1/push", r -> ok(m("success", 1)));
        on("/v1/user/hasNew", r -> {
            int unread = 0;
            for (Map<String, Object> msg : r.account == null ? List.<Map<String, Object>>of() : inbox.getOrDefault(r.account.get("accountId"), List.of())) {
                if (!(Boolean) msg.get("read")) unread++;
            }
            return ok(m("success", 1, "count", unread, "type", 1));
        });
        on("/v1/user/message/list", r -> {
            if (r.account == null) return LOGIN;
            List<Object> items = new ArrayList<>();
            List<Map<String, Object>> msgs = new ArrayList<>(inbox.getOrDefault(r.account.get("accountId"), List.of()));
            Collections.reverse(msgs);
            for (Map<String, Object> msg : msgs) {
                items.add(m("type", 1, "aId", msg.get("id"), "title", msg.get("title"), "summary", msg.get("content"),
                        "date", msg.get("date"), "des", (Boolean) msg.get("read") ? "1" : "0"));
            }
            Map<String, Object> d = page(r, items);
            d.put("name", "消息");
            return withNext(ok(d));
        });
        on("/v1/user/message/detail", r -> {
            if (r.account == null) return LOGIN;
            for (Map<String, Object> msg : inbox.getOrDefault(r.account.get("accountId"), List.of())) {
                if (msg.get("id").equals(r.s("id"))) {
                    msg.put("read", true);
                    return ok(m("aId", msg.get("id"), "title", msg.get("title"), "content", msg.get("content"), "date", msg.get("date"), "type", 1));
                }
            }
            return err("消息不存在");
        });
        // favourites and other per-user lists; purchases only come from paid orders (there are none)
        on("/v1/user/state", r -> {
            if (r.account == null) return LOGIN;
            int state = userList(r).contains(r.s("item")) ? 1 : 0;
            Map<String, Object> reply = ok(m("state", state, "isFavorite", state, "success", 1,
                    "commentCount", comments.getOrDefault(commentKind(r.s("type")) + ":" + r.s("item"), List.of()).size()));
            // for magazines the client takes the state from the status
            if ("magazine".equals(r.s("type"))) reply.put("status", state);
            return reply;
        });
        on("/v1/user/add", r -> {
            if (r.account == null) return LOGIN;
            if (r.s("item").isEmpty()) return err("参数错误");
            if (r.s("action").equals("purchase") || r.s("type").equals("order")) return err("购买须经支付完成");
            List<String> l = userList(r);
            if (!l.contains(r.s("item"))) l.add(0, r.s("item"));
            return ok(m("state", 1, "isFavorite", 1, "success", 1));
        });
        on("/v1/user/delete", r -> {
            if (r.account == null) return LOGIN;
            if (r.s("type").equals("order")) {
                for (Map<String, Object> o : orders) {
                    if (o.get("uid").equals(r.account.get("accountId")) && (o.get("_id").equals(r.s("item")) || o.get("item").equals(r.s("item")))
                            && o.get("status").equals(0)) {
                        orders.remove(o);
                        return ok(m("state", 0, "success", 1));
                    }
                }
                return err("订单不存在");
            }
            if (!userList(r).remove(r.s("item"))) return err("未收藏");
            return ok(m("state", 0, "isFavorite", 0, "success", 1));
        });
        on("/v1/user/list", r -> {
            if (r.account == null) return LOGIN;
            List<Object> items = new ArrayList<>();
            if (r.s("type").equals("order")) {
                int paid = r.s("action").equals("purchase") ? 1 : 0;
                for (Map<String, Object> o : orders) {
                    if (o.get("uid").equals(r.account.get("accountId")) && o.get("status").equals(paid)) items.add(o);
                }
            } else if (!r.s("action").equals("purchase")) {
                for (String id : userList(r)) {
                    Object item = r.s("type").equals("magazine") ? magazineItem(r, find(seed.get("magazines"), "magazineId", id)) : articleOrNewsItem(id);
                    if (item != null) items.add(item);
                }
            }
            Map<String, Object> d = page(r, items);
            d.put("name", r.s("action"));
            return withNext(ok(d));
        });
    }

    private List<String> userList(Req r) {
        return favourites.computeIfAbsent(r.account.get("accountId") + ":" + r.s("type") + ":" + r.s("action"), k -> new ArrayList<>());
    }

    private static String commentKind(String type) {
        return type.equals("magazine") ? "magazine" : type.equals("news") ? "news" : "article";
    }

    // ------------------------------------------------------------------ content

    private boolean member(Map<String, Object> a, String cid) {
        return a != null && list(a.get("companies")).contains(cid);
    }

    /** Free items only; a company's inner magazine only for its members. Nothing else is ever paid. */
    private boolean mayDownload(Req r, Map<String, Object> mg) {
        return Boolean.TRUE.equals(mg.get("free")) && (!mg.containsKey("inner") || member(r.account, str(mg.get("inner"))));
    }

    private Map<String, Object> magazineItem(Req r, Map<String, Object> mg) {
        if (mg == null) return null;
        String id = str(mg.get("magazineId"));
        String cover = img("cover-" + id + ".png");
        boolean free = Boolean.TRUE.equals(mg.get("free"));
        return m("type", 1, "brandId", mg.get("brandId"), "magazineId", id, "title", mg.get("title"),
                "thumbnail", cover, "thumbnailSmall", cover, "price", mg.get("price"), "pubDate", mg.get("pubDate"),
                "press", mg.get("press"), "period", mg.get("period"), "issue", mg.get("issue"), "des", mg.get("des"),
                "hasArt", articlesOf(id).isEmpty() ? 0 : 1, "hasArtFile", articlesOf(id).isEmpty() ? 0 : 1,
                "showPrice", free ? 0 : 1, "purchased", mayDownload(r, mg) ? "1" : "0", "isInner", mg.containsKey("inner") ? 1 : 0,
                "isBossRecommend", recommends.containsKey(id) ? 1 : 0, "media", images("cover-" + id + ".png"), "rawUrl", rawUrl("magazines", id),
                "commentCount", comments.getOrDefault("magazine:" + id, List.of()).size());
    }

    private List<Map<String, Object>> articlesOf(String magazineId) {
        List<Map<String, Object>> l = new ArrayList<>();
        for (Map<String, Object> a : seedList(seed.get("articles"))) {
            if (a.get("magazineId").equals(magazineId)) l.add(a);
        }
        return l;
    }

    private Map<String, Object> articleItem(Map<String, Object> a) {
        Map<String, Object> mg = find(seed.get("magazines"), "magazineId", str(a.get("magazineId")));
        return m("type", 1, "aId", a.get("articleId"), "articleId", a.get("articleId"), "magazineId", a.get("magazineId"),
                "title", a.get("title"), "summary", a.get("summary"), "magTitle", mg.get("title"), "rawUrl", rawUrl("articles", a.get("articleId")),
                "commentCount", comments.getOrDefault("article:" + a.get("articleId"), List.of()).size(),
                "praiseCount", praises.getOrDefault("2:" + a.get("articleId"), Set.of()).size());
    }

    private Map<String, Object> articleDetail(Map<String, Object> a) {
        Map<String, Object> mg = find(seed.get("magazines"), "magazineId", str(a.get("magazineId")));
        Map<String, Object> d = articleItem(a);
        d.putAll(m("content", a.get("content"), "des", a.get("summary"), "magIssue", mg.get("issue"),
                "magThumbnail", img("cover-" + mg.get("magazineId") + ".png"), "pubDate", mg.get("pubDate"),
                "date", date(mg.get("pubDate") + " 00:00:00"), "source", mg.get("press"), "forbiddenComment", 0, "forbiddenShare", 0));
        return d;
    }

    private Map<String, Object> newsItem(Map<String, Object> n) {
        Map<String, Object> item = m("type", n.get("type"), "aId", n.get("aId"), "articleId", n.get("aId"), "title", n.get("title"), "summary", n.get("summary"),
                "abstract", n.get("summary"), "source", n.get("source"), "date", date(n.get("date")), "media", images(n.get("image")),
                "rawUrl", rawUrl("news", n.get("aId")),
                "commentCount", comments.getOrDefault("news:" + n.get("aId"), List.of()).size(),
                "praiseCount", praises.getOrDefault("3:" + n.get("aId"), Set.of()).size());
        // a link (type 4) opens its page in the browser, a web page (5) in the app; a questionnaire (5) is an activity's, after login
        if (n.containsKey("page")) item.put(Long.valueOf(4).equals(n.get("type")) ? "appUrl" : "url", item.get("rawUrl"));
        if (n.containsKey("activity")) item.putAll(m("url", base + "/v1/action/wenjuan.html?id=" + n.get("activity"), "needLogin", 1));
        return item;
    }

    /** The item's web page on this server (seed list news, articles or magazines), which shares link to. */
    private String rawUrl(String list, Object id) {
        return base + "/share/" + list + ".html?id=" + id;
    }

    private Map<String, Object> articleOrNewsItem(String id) {
        Map<String, Object> n = find(seed.get("news"), "aId", id);
        if (n != null) return newsItem(n);
        Map<String, Object> a = find(seed.get("articles"), "articleId", id);
        return a == null ? null : articleItem(a);
    }

    private List<Object> news(String tag, boolean local) {
        List<Object> l = new ArrayList<>();
        for (Map<String, Object> n : seedList(seed.get("news"))) {
            if ((tag == null || tag.equals(n.get("tag"))) && local == Boolean.TRUE.equals(n.get("local"))) l.add(newsItem(n));
        }
        return l;
    }

    private List<Object> magazines(Req r, String field, String value) {
        List<Object> l = new ArrayList<>();
        for (Map<String, Object> mg : seedList(seed.get("magazines"))) {
            boolean visible = !mg.containsKey("inner") || member(r.account, str(mg.get("inner")));
            if (visible && (field == null || str(mg.get(field)).contains(value))) l.add(magazineItem(r, mg));
        }
        l.sort((a, b) -> str(map(b).get("pubDate")).compareTo(str(map(a).get("pubDate"))));
        return l;
    }

    /** The reading room: ads, and per category a row of magazines, then a row of articles. */
    private Map<String, Object> readingRoom(Req r) {
        List<Object> sections = new ArrayList<>();
        for (Map<String, Object> c : seedList(seed.get("categories"))) {
            sections.add(m("magazine", m("name", c.get("name"), "list", magazines(r, "category", str(c.get("_id"))))));
        }
        List<Object> arts = new ArrayList<>();
        for (Map<String, Object> a : seedList(seed.get("articles"))) {
            if (find(seed.get("magazines"), "magazineId", str(a.get("magazineId"))).containsKey("inner")) continue;
            Map<String, Object> item = articleItem(a);
            item.put("type", 7); // opened in the magazine reader
            arts.add(item);
        }
        sections.add(m("articles", m("name", "精选文章", "list", arts)));
        List<Object> ads = new ArrayList<>();
        for (Map<String, Object> ad : seedList(seed.get("ads"))) {
            ads.add(m("id", ad.get("id"), "type", ad.get("type"), "url", img(ad.get("image")), "target", ad.get("target"),
                    "action", ad.get("action"), "des", ad.get("des"), "w", 640, "h", 320));
        }
        return ok(m("ad", ads, "magazineNumber", magazines(r, null, null).size(), "section", sections));
    }

    private Map<String, Object> topic(Map<String, Object> t) {
        List<Object> groups = new ArrayList<>(), flat = new ArrayList<>();
        for (Map<String, Object> s : seedList(t.get("sections"))) {
            List<Object> items = new ArrayList<>();
            for (Object id : list(s.get("items"))) items.add(articleOrNewsItem(str(id)));
            groups.add(m("name", s.get("name"), "list", items));
            flat.addAll(items);
        }
        return ok(m("aId", t.get("id"), "_id", t.get("id"), "type", 1, "title", t.get("title"), "subTitle", "",
                "summary", t.get("summary"), "content", t.get("summary"), "date", date(t.get("date")),
                "media", images(t.get("image")), "list", groups, "lists", flat, "top", new ArrayList<>(), "nextUrl", ""));
    }

    private void routeContent() {
        on("/v1/springboard", r -> {
            Map<String, Object> s = map(seed.get("springboard"));
            return ok(m("id", s.get("id"), "type", s.get("type"), "url", img(s.get("image")), "action", s.get("action"),
                    "des", s.get("des"), "target", "", "w", 720, "h", 1280));
        });
        on("/v1/server", r -> ok(m("server", new ArrayList<>())));
        on("/v1/geo/list", r -> ok(m("checksum", seed.get("geo").hashCode(), "list", seed.get("geo"))));
        on("/v1/news/tags", r -> ok(seed.get("newsTags")));
        on("/v1/magazine/category", r -> ok(seed.get("categories")));
        on("/v1/news/local", r -> {
            // the news of the request's city (geo: geoCode, or the names of a located city); all without geo
            Map<String, Object> geo = map(r.body.get("geo"));
            List<Object> l = new ArrayList<>();
            for (Map<String, Object> n : seedList(seed.get("news"))) {
                if (Boolean.TRUE.equals(n.get("local")) && (geo.isEmpty() || inCity(geo, n))) l.add(newsItem(n));
            }
            Map<String, Object> reply = withNext(ok(listPage(r, l)));
            // the city's weather, if the seed has it (its link opens the local culture feed), and the local news as a block
            Map<String, Object> weather = ofCity(r, seed.get("weather"));
            if (weather != null) map(reply.get("data")).put("weather", weather);
            map(reply.get("data")).put("sections", List.of(m("type", 11, "data", m("name", "本地", "list", l))));
            return reply;
        });
        on("/v1/news/special", r -> {
            String tag = r.s("tagId").isEmpty() ? r.s("id") : r.s("tagId");
            if (find(seed.get("newsTags"), "_id", tag) == null) return err("栏目不存在");
            return withNext(ok(listPage(r, news(tag, false))));
        });
        on("/v1/news/topic", r -> {
            Map<String, Object> t = find(seed.get("topics"), "id", r.s("topicId").isEmpty() ? r.s("id") : r.s("topicId"));
            return t == null ? err("专题不存在") : topic(t);
        });
        on("/v1/news/detail", r -> {
            Map<String, Object> n = find(seed.get("news"), "aId", r.s("id"));
            if (n == null) return err("文章不存在");
            Map<String, Object> d = newsItem(n);
            List<Object> related = news(str(n.get("tag")), Boolean.TRUE.equals(n.get("local")));
            related.removeIf(x -> map(x).get("aId").equals(n.get("aId")));
            d.putAll(m("content", n.get("content"), "sourceUrl", "", "forbiddenComment", 0, "forbiddenShare", 0, "related", related));
            return ok(d);
        });
        on("/v1/magazine/main", this::readingRoom);
        on("/v1/enterprise/readingRoom", this::readingRoom);
        on("/v1/magazine/hot", r -> ok(seed.get("hot")));
        on("/v1/magazine/fuzzySearch", r -> {
            List<Object> l = new ArrayList<>();
            for (Object o : magazines(r, "title", r.s("key"))) l.add(m("sortId", map(o).get("magazineId"), "name", map(o).get("title")));
            return ok(r.s("key").isEmpty() ? new ArrayList<>() : l);
        });
        on("/v1/magazine/search", r -> withNext(ok(page(r, r.s("key").isEmpty() ? List.of() : magazines(r, "title", r.s("key"))))));
        // "list": the other issues of a press (the client sends the press name); anything else: a ranking by favourites
        on("/v1/magazine/sortinfo", r -> {
            if (r.s("type").equals("list")) return withNext(ok(page(r, magazines(r, "press", r.s("id")))));
            List<Object> l = magazines(r, null, null);
            l.sort((a, b) -> favouriteCount(str(map(b).get("magazineId"))) - favouriteCount(str(map(a).get("magazineId"))));
            return withNext(ok(page(r, l)));
        });
        on("/v1/magazine/list", r -> withNext(ok(page(r, magazines(r, "category", r.s("category"))))));
        on("/v1/magazine/detail", r -> {
            Map<String, Object> mg = find(seed.get("magazines"), "magazineId", r.s("id"));
            return mg == null ? err("杂志不存在") : ok(magazineItem(r, mg));
        });
        on("/v1/magazine/article/list", r -> {
            Map<String, Object> mg = find(seed.get("magazines"), "magazineId", r.s("id"));
            if (mg == null) return err("杂志不存在");
            List<Object> items = new ArrayList<>();
            for (Map<String, Object> a : articlesOf(r.s("id"))) items.add(articleItem(a));
            return ok(m("name", mg.get("title"), "list", items));
        });
        // the table of contents, grouped by section
        on("/v1/magazine/article/topic", r -> {
            String id = r.s("id").isEmpty() ? r.s("topicId") : r.s("id");
            Map<String, Object> mg = find(seed.get("magazines"), "magazineId", id);
            if (mg == null) return err("杂志不存在");
            Map<String, List<Object>> bySection = new LinkedHashMap<>();
            for (Map<String, Object> a : articlesOf(id)) bySection.computeIfAbsent(str(a.get("section")), k -> new ArrayList<>()).add(a.get("articleId"));
            List<Object> sections = new ArrayList<>();
            bySection.forEach((name, ids) -> sections.add(m("name", name, "items", ids)));
            return topic(m("id", id, "title", mg.get("title"), "summary", mg.get("des"), "date", mg.get("pubDate") + " 00:00:00",
                    "image", "cover-" + id + ".png", "sections", sections));
        });
        on("/v1/magazine/article/detail", r -> {
            Map<String, Object> a = find(seed.get("articles"), "articleId", r.s("id"));
            if (a == null) return err("文章不存在");
            if (!mayDownload(r, find(seed.get("magazines"), "magazineId", str(a.get("magazineId"))))) return err("请先购买本期杂志");
            return ok(articleDetail(a));
        });
        on("/v1/article/state", r -> ok(m("state", 1, "success", 1)));
        // downloads: DES-encrypted URLs (the protocol's encoding) of a PDF and a zip of the article JSON files
        on("/v1/magazine/download", r -> {
            Map<String, Object> mg = find(seed.get("magazines"), "magazineId", r.s("item"));
            if (mg == null) return err("杂志不存在");
            if (!mayDownload(r, mg)) return err("请先购买本期杂志");
            String id = str(mg.get("magazineId"));
            return ok(m("pdf", des(base + "/v1/files/" + id + ".pdf"), "xflag", "0", "xtype", "pdf", "fileSize", pdf(mg).length,
                    "article", m("file", des(base + "/v1/files/" + id + ".zip"), "fileSize", zip(r, mg).length, "xtype", "zip")));
        });
        for (String kind : new String[] {"news", "magazine", "magazine/article"}) {
            String k = kind.equals("magazine/article") ? "article" : kind;
            on("/v1/" + kind + "/getComment", r -> commentPage(r, k));
            on("/v1/" + kind + "/addComment", r -> addComment(r, k));
        }
        on("/v1/user/praise", r -> {
            if (r.account == null) return LOGIN;
            if (r.s("id").isEmpty()) return err("参数错误");
            Set<String> s = praises.computeIfAbsent(r.s("type") + ":" + r.s("id"), k -> new LinkedHashSet<>());
            String uid = str(r.account.get("accountId"));
            boolean on = r.s("action").isEmpty() ? !s.contains(uid) : r.i("action") == 1;
            if (on) s.add(uid); else s.remove(uid);
            return ok(m("state", on ? 1 : 0, "success", 1, "count", s.size()));
        });
        on("/v1/user/praise/list", r -> {
            List<Object> users = new ArrayList<>();
            for (String uid : praises.getOrDefault(r.s("type") + ":" + r.s("id"), Set.of())) {
                Map<String, Object> a = accounts.get(uid);
                users.add(m("uid", uid, "username", a.get("nickname"), "avatar", img(a.get("avatar"))));
            }
            Collections.reverse(users);
            return withNext(ok(page(r, users)));
        });
        on("/v1/Version/update", r -> {
            Map<String, Object> v = new LinkedHashMap<>(map(seed.get("version")));
            v.put("download_url", base + "/v1/files/update-" + v.get("number") + ".apk");
            return ok(v);
        });
        on("/v1/event", r -> {
            analytics.addAll(list(r.body.get("events")));
            return ok(m("success", 1));
        });
        on("/v1/upload", r -> {
            if (r.files.isEmpty()) return err("没有文件");
            r.files.values().forEach(analytics::addAll);
            return ok(m("success", 1));
        });
        for (String page : new String[] {"about", "aboutus", "feedback"}) {
            on("/v1/payment/" + page + ".html", r -> html(str(map(seed.get("pages")).get(page))));
        }
        // the micro post office page for what it is opened for: id "class", "order" or "detail", key a postal code or url
        on("/v1/post/micro", r -> {
            if (r.s("key").startsWith("http")) return ok(m("isAttach", 0, "url", r.s("key")));
            if (!map(map(seed.get("pages")).get("micro")).containsKey(r.s("id"))) return err("参数错误");
            return ok(m("isAttach", 0, "url", base + "/v1/post/micro.html?id=" + r.s("id") + "&key=" + r.s("key")));
        });
        // an item's web page (its rawUrl): the seed's page where it has one, else title and summary
        for (String[] s : new String[][] {{"news", "aId", "summary"}, {"articles", "articleId", "summary"}, {"magazines", "magazineId", "des"}}) {
            on("/share/" + s[0] + ".html", r -> {
                Map<String, Object> x = find(seed.get(s[0]), s[1], r.s("id"));
                if (x == null) return err("内容不存在");
                return html(x.containsKey("page") ? str(x.get("page")) : "<h1>" + x.get("title") + "</h1><p>" + x.get(s[2]) + "</p>");
            });
        }
        on("/v1/post/micro.html", r -> html(str(map(map(seed.get("pages")).get("micro")).get(r.s("id")))
                + (r.s("key").isEmpty() ? "" : "<p>邮编：" + r.s("key") + "</p>")));
    }

    private int favouriteCount(String magazineId) {
        int n = 0;
        for (Map.Entry<String, List<String>> e : favourites.entrySet()) {
            if (e.getKey().endsWith(":magazine:favorite") && e.getValue().contains(magazineId)) n++;
        }
        return n;
    }

    private boolean exists(String kind, String id) {
        switch (kind) {
            case "news": return find(seed.get("news"), "aId", id) != null;
            case "article": return find(seed.get("articles"), "articleId", id) != null;
            case "magazine": return find(seed.get("magazines"), "magazineId", id) != null;
            case "interact": return post(id) != null;
            default: return findCompanyItem(id) != null;
        }
    }

    private static String praiseType(String kind) {
        return kind.equals("news") ? "3" : kind.equals("article") ? "2" : kind.equals("interact") ? "4" : "1";
    }

    private Map<String, Object> commentOut(Map<String, Object> c, Map<String, Object> viewer) {
        Map<String, Object> a = accounts.get(str(c.get("uid")));
        Map<String, Object> o = new LinkedHashMap<>(c);
        o.put("username", a.get("nickname"));
        o.put("avatar", img(a.get("avatar")));
        o.put("canDelete", viewer != null && viewer.get("accountId").equals(c.get("uid")) ? 1 : 0);
        o.put("user", m("uid", c.get("uid"), "nickname", a.get("nickname"), "avatar", img(a.get("avatar"))));
        return o;
    }

    private Map<String, Object> commentPage(Req r, String kind) {
        if (!exists(kind, r.s("id"))) return err("内容不存在");
        List<Object> out = new ArrayList<>();
        List<Map<String, Object>> l = new ArrayList<>(comments.getOrDefault(kind + ":" + r.s("id"), List.of()));
        Collections.reverse(l);
        for (Map<String, Object> c : l) out.add(commentOut(c, r.account));
        Map<String, Object> d = page(r, out);
        Set<String> p = praises.getOrDefault(praiseType(kind) + ":" + r.s("id"), Set.of());
        d.put("praise", r.account != null && p.contains(r.account.get("accountId")) ? 1 : 0);
        d.put("praiseCount", p.size());
        return withNext(ok(d));
    }

    private Map<String, Object> addComment(Req r, String kind) {
        if (r.account == null) return LOGIN;
        if (r.s("content").trim().isEmpty()) return err("评论内容不能为空");
        if (!exists(kind, r.s("id"))) return err("内容不存在");
        Map<String, Object> c = m("_id", id("cm"), "uid", r.account.get("accountId"), "content", r.s("content"),
                "date", now(), "type", r.i("target"), "interact", kind.equals("interact") ? r.s("id") : "");
        String key = kind + ":" + r.s("id");
        for (Map<String, Object> to : comments.getOrDefault(key, List.of())) {
            if (to.get("_id").equals(r.s("commentId"))) {
                c.put("replyTo", List.of(m("uid", to.get("uid"), "username", accounts.get(str(to.get("uid"))).get("nickname"))));
            }
        }
        comments.computeIfAbsent(key, k -> new ArrayList<>()).add(c);
        Map<String, Object> post = kind.equals("interact") ? post(r.s("id")) : null;
        if (post != null && !post.get("uid").equals(r.account.get("accountId"))) {
            inbox.computeIfAbsent(str(post.get("uid")), k -> new ArrayList<>()).add(m("id", id("msg"), "title", "新评论",
                    "content", r.account.get("nickname") + "：" + r.s("content"), "date", now(), "read", false));
        }
        return ok(commentOut(c, r.account));
    }

    // ------------------------------------------------------------------ company culture

    /** Whether the request's geo (geoCode, or the names of a located city) is in the seed record's city. */
    private static boolean inCity(Map<String, Object> geo, Map<String, Object> x) {
        return !geo.isEmpty() && (str(geo.get("geoCode")).startsWith(str(x.get("geo"))) || str(x.get("city")).equals(geo.get("city")));
    }

    /** The seed record of the request's city in this list, or null. */
    private Map<String, Object> ofCity(Req r, Object records) {
        for (Map<String, Object> x : seedList(records)) {
            if (inCity(map(r.body.get("geo")), x)) return x;
        }
        return null;
    }

    /**
     * The culture a request reads: with target 2 (the local culture feed) that of its city, open to all;
     * else that of the company its cid names, for the company's members. Null for none.
     */
    private Map<String, Object> culture(Req r) {
        if (r.i("target") == 2) return ofCity(r, seed.get("cityCultures"));
        return member(r.account, r.s("cid")) ? company(r.s("cid")) : null;
    }

    /** Answers from the request's culture: a company's is refused to others, a city without one is empty. */
    private Object inCulture(Req r, Function<Map<String, Object>, Object> answer) {
        Map<String, Object> c = culture(r);
        if (c == null && r.i("target") != 2) return r.account == null ? LOGIN : err("您不是该企业的成员");
        return answer.apply(c == null ? m() : c);
    }

    private static final String[] COMPANY_LISTS = {"announcements", "activities", "history", "photos"};
    private static final int[] COMPANY_TYPES = {1, 4, 5, 3};

    /** The company or city culture an item (announcement, activity, history entry, photo) belongs to, or null. */
    private Map<String, Object> ownerOf(String id) {
        List<Map<String, Object>> cultures = seedList(seed.get("companies"));
        cultures.addAll(seedList(seed.get("cityCultures")));
        for (Map<String, Object> c : cultures) {
            for (String l : COMPANY_LISTS) {
                if (find(c.get(l), "_id", id) != null) return c;
            }
        }
        return null;
    }

    private Map<String, Object> activity(String id) {
        Map<String, Object> owner = ownerOf(id);
        return owner == null ? null : find(owner.get("activities"), "_id", id);
    }

    private Map<String, Object> findCompanyItem(String id) {
        Map<String, Object> c = ownerOf(id);
        for (int i = 0; c != null && i < COMPANY_LISTS.length; i++) {
            Map<String, Object> x = find(c.get(COMPANY_LISTS[i]), "_id", id);
            if (x != null) return companyItem(x, COMPANY_TYPES[i]);
        }
        return null;
    }

    private Map<String, Object> companyItem(Map<String, Object> x, int type) {
        Map<String, Object> o = m("_id", x.get("_id"), "aId", x.get("_id"), "type", type, "title", x.get("title"),
                "content", str(x.get("content")), "summary", str(x.get("content")), "date", date(x.get("date")),
                "media", images(x.get("image")), "commentCount", comments.getOrDefault("action:" + x.get("_id"), List.of()).size());
        if (x.containsKey("start")) {
            o.putAll(m("start", date(x.get("start")), "end", date(x.get("end")),
                    "where", m("address", x.get("address"), "location", x.get("location"))));
        }
        return o;
    }

    private List<Object> companyList(Map<String, Object> culture, int which) {
        List<Object> l = new ArrayList<>();
        for (Map<String, Object> x : seedList(culture.get(COMPANY_LISTS[which]))) l.add(companyItem(x, COMPANY_TYPES[which]));
        return l;
    }

    private Map<String, Object> post(String id) {
        for (Map<String, Object> p : posts) {
            if (p.get("_id").equals(id)) return p;
        }
        return null;
    }

    /** An interaction post as the feed shows it: author, media, likes and the latest comments. */
    private Map<String, Object> postOut(Map<String, Object> p, Map<String, Object> viewer) {
        Map<String, Object> o = new LinkedHashMap<>(p);
        Map<String, Object> a = accounts.get(str(p.get("uid")));
        o.put("user", m("uid", p.get("uid"), "nickname", a.get("nickname"), "avatar", img(a.get("avatar"))));
        o.put("canDelete", viewer != null && viewer.get("accountId").equals(p.get("uid")) ? 1 : 0);
        List<Object> praisers = new ArrayList<>();
        for (String uid : praises.getOrDefault("4:" + p.get("_id"), Set.of())) {
            praisers.add(m("uid", uid, "username", accounts.get(uid).get("nickname"), "avatar", img(accounts.get(uid).get("avatar"))));
        }
        o.put("praiseContent", praisers);
        o.put("praiseCount", praisers.size());
        List<Map<String, Object>> cs = comments.getOrDefault("interact:" + p.get("_id"), List.of());
        List<Object> latest = new ArrayList<>();
        for (Map<String, Object> c : cs.subList(Math.max(0, cs.size() - 3), cs.size())) latest.add(commentOut(c, viewer));
        o.put("commentContent", latest);
        o.put("commentCount", cs.size());
        return o;
    }

    /** The posts of a culture, newest first, all or one author's. */
    private List<Object> postsOut(Req r, Map<String, Object> culture, String uid) {
        List<Object> l = new ArrayList<>();
        for (int i = posts.size() - 1; i >= 0; i--) {
            Map<String, Object> p = posts.get(i);
            if (!str(culture.get("eId")).isEmpty() && p.get("culture").equals(culture.get("eId")) && (uid == null || p.get("uid").equals(uid))) l.add(postOut(p, r.account));
        }
        return l;
    }

    private Map<String, Object> feedPage(Req r, List<Object> items) {
        return withNext(ok(page(r, items)));
    }

    /** A block of the culture feed with its latest three entries. */
    private static Map<String, Object> block(int type, String title, List<Object> items) {
        return m("type", type, "title", title, "tagId", title, "icon", "", "list", new ArrayList<>(items.subList(0, Math.min(3, items.size()))));
    }

    private void routeCompany() {
        on("/v1/user/card/info", r -> err("卡号或密码错误"));
        on("/v1/user/card/use", r -> err("卡号或密码错误"));
        on("/v1/user/company/available", r -> {
            if (r.account == null) return LOGIN;
            List<Object> l = new ArrayList<>();
            for (Object cid : list(r.account.get("companies"))) l.add(enterprise(company(str(cid))));
            return withNext(ok(page(r, l)));
        });
        on("/v1/user/company/recover", r -> {
            if (r.account == null) return LOGIN;
            if (!member(r.account, r.s("cid"))) return err("您不是该企业的成员");
            r.account.put("cid", r.s("cid"));
            return ok(userInfo(r.account));
        });
        on("/v1/enterprise/identity/get", r -> {
            Map<String, Object> a = r.s("uid").isEmpty() ? r.account : accounts.get(r.s("uid"));
            if (a == null) return r.account == null ? LOGIN : err("用户不存在");
            Map<String, Object> c = company(str(a.get("cid")));
            return ok(m("success", 1, "card", a.get("card"), "menu", c == null ? m() : c.get("menu")));
        });
        on("/v1/enterprise/identity/edit", r -> {
            if (r.account == null) return LOGIN;
            if (r.s("realname").trim().isEmpty()) return err("姓名不能为空");
            Map<String, Object> card = map(r.account.get("card"));
            for (String k : new String[] {"realname", "title", "engName", "tel", "email"}) card.put(k, r.s(k));
            card.putIfAbsent("boss", 0);
            r.account.put("card", card);
            return ok(m("success", 1));
        });
        // the culture feed's blocks, typed as the client reads them (5 announcements, 2 interactions,
        // 4 activities, 3 photos, 6 the message board); the tag is the title of the page "more" opens
        on("/v1/enterprise/culture/new", r -> inCulture(r, c -> {
            List<Object> blocks = new ArrayList<>();
            blocks.add(block(5, "公告", companyList(c, 0)));
            blocks.add(block(2, "互动", postsOut(r, c, null)));
            blocks.add(block(4, "活动", companyList(c, 1)));
            blocks.add(block(3, "照片墙", companyList(c, 3)));
            List<Object> board = new ArrayList<>();
            for (int i = boardPosts.size() - 1; i >= 0; i--) {
                Map<String, Object> msg = commentOut(boardPosts.get(i), r.account);
                msg.put("type", 2); // the feed parses entries below type 5 only
                board.add(msg);
            }
            blocks.add(block(6, "留言板", board));
            List<Object> enter = new ArrayList<>();
            for (Map<String, Object> e : seedList(c.get("enter"))) enter.add(m("title", e.get("title"), "icon", img(e.get("icon")), "action", e.get("action"), "news", e.get("news")));
            return ok(m("title", str(c.get("eName")), "enter", enter, "list", c.isEmpty() ? List.of() : blocks));
        }));
        on("/v1/enterprise/culture/new1", r -> inCulture(r, c -> {
            List<Object> links = new ArrayList<>();
            for (Map<String, Object> e : seedList(c.get("enter"))) links.add(m("title", e.get("title"), "icon", img(e.get("icon")), "action", e.get("action"), "news", e.get("news")));
            return ok(m("title", c.get("eName"), "photos", m("list", companyList(c, 3)),
                    "sections", m("communication", new ArrayList<>(), "enterprise", links, "organization", new ArrayList<>())));
        }));
        on("/v1/enterprise/ann/list", r -> inCulture(r, c -> withNext(ok(listPage(r, companyList(c, 0))))));
        on("/v1/enterprise/action/list", r -> inCulture(r, c -> feedPage(r, companyList(c, 1))));
        on("/v1/enterprise/history/list", r -> inCulture(r, c -> feedPage(r, companyList(c, 2))));
        on("/v1/enterprise/photo/list", r -> inCulture(r, c -> feedPage(r, companyList(c, 3))));
        // a city's items are open to all, a company's to its members
        Function<Req, Object> detail = r -> {
            Map<String, Object> c = ownerOf(r.s("id"));
            if (c == null) return err("内容不存在");
            if (!c.containsKey("geo") && !member(r.account, str(c.get("eId")))) return r.account == null ? LOGIN : err("您不是该企业的成员");
            return ok(findCompanyItem(r.s("id")));
        };
        on("/v1/enterprise/ann/detail", detail);
        on("/v1/enterprise/action/detail", detail);
        // comments on activities are feed items; they arrive as multipart from the compose screen
        on("/v1/enterprise/action/comment/list", r -> {
            if (findCompanyItem(r.s("id")) == null) return err("活动不存在");
            List<Object> l = new ArrayList<>();
            List<Map<String, Object>> cs = new ArrayList<>(comments.getOrDefault("action:" + r.s("id"), List.of()));
            Collections.reverse(cs);
            for (Map<String, Object> c : cs) l.add(commentOut(c, r.account));
            return feedPage(r, l);
        });
        on("/v1/api/action/comment/add", r -> {
            if (r.account == null) return LOGIN;
            if (findCompanyItem(r.s("id")) == null) return err("活动不存在");
            if (r.s("content").trim().isEmpty() && r.files.isEmpty()) return err("评论内容不能为空");
            Map<String, Object> c = m("_id", id("cm"), "type", 2, "uid", r.account.get("accountId"), "content", r.s("content"),
                    "date", now(), "media", media(r));
            comments.computeIfAbsent("action:" + r.s("id"), k -> new ArrayList<>()).add(c);
            return ok(commentOut(c, r.account));
        });
        // whether the account took part in the activity, and the activity's prize
        on("/v1/action/result", r -> {
            Map<String, Object> act = activity(r.s("id"));
            if (act == null) return err("活动不存在");
            List<Map<String, Object>> cs = comments.getOrDefault("action:" + r.s("id"), List.of());
            boolean joined = r.account != null && (cs.stream().anyMatch(c -> c.get("uid").equals(r.account.get("accountId")))
                    || answered.getOrDefault(r.s("id"), Set.of()).contains(r.account.get("accountId")));
            return ok(m("isJoin", joined ? 1 : 0, "total", cs.size(), "prize", str(act.get("prize")),
                    "hasPrize", str(act.get("prize")).isEmpty() ? 0 : 1, "isAttach", 0, "url", ""));
        });
        // an activity's questionnaire page (opened with the account appended); its link sends it
        on("/v1/action/wenjuan.html", r -> {
            Map<String, Object> act = activity(r.s("id"));
            if (act == null) return err("活动不存在");
            String send = base + "/v1/action/wenjuan/send?id=" + r.s("id") + "&accountId=" + r.s("accountId");
            return html("<h3>" + act.get("title") + "</h3><p>您会来看吗？</p><a href=\"" + send + "\">提交</a>");
        });
        on("/v1/action/wenjuan/send", r -> {
            if (!accounts.containsKey(r.s("accountId")) || activity(r.s("id")) == null) return err("提交失败");
            answered.computeIfAbsent(r.s("id"), k -> new LinkedHashSet<>()).add(r.s("accountId"));
            return html("<p>提交成功</p>");
        });
        // interaction posts
        on("/v1/api/interact/add", r -> {
            if (r.account == null) return LOGIN;
            if (r.s("content").trim().isEmpty() && r.files.isEmpty()) return err("内容不能为空");
            // posted in the local culture feed (target 2) of the poster's city, else in the poster's current company
            Map<String, Object> city = ofCity(r, seed.get("cityCultures"));
            String culture = r.i("target") == 2 ? (city == null ? "" : str(city.get("eId"))) : str(r.account.get("cid"));
            Map<String, Object> p = m("_id", id("post"), "aId", "", "type", 2, "uid", r.account.get("accountId"), "culture", culture,
                    "content", r.s("content"), "date", now(), "created", System.nanoTime(), "media", media(r));
            p.put("aId", p.get("_id"));
            // a share of a magazine (4), article (5) or news item (6) carries that item, as the feed shows it
            if (r.i("listType") >= 4 && r.i("listType") <= 6) {
                Object item = r.i("listType") == 4 ? magazineItem(r, find(seed.get("magazines"), "magazineId", r.s("id"))) : articleOrNewsItem(r.s("id"));
                if (item == null) return err("内容不存在");
                p.putAll(m("type", r.i("listType"), "share", item));
            }
            posts.add(p);
            return ok(postOut(p, r.account));
        });
        on("/v1/enterprise/interact/listNew", r -> {
            if (r.account != null && !r.query.containsKey("page")) interactSeen.put(str(r.account.get("accountId")), System.nanoTime());
            return inCulture(r, c -> feedPage(r, postsOut(r, c, null)));
        });
        on("/v1/enterprise/track", r -> {
            Map<String, Object> a = accounts.get(r.s("uid"));
            if (a == null) return err("用户不存在");
            return inCulture(r, c -> {
                Map<String, Object> reply = feedPage(r, postsOut(r, c, r.s("uid")));
                map(reply.get("data")).put("user", m("uid", a.get("accountId"), "nickname", a.get("nickname"),
                        "title", str(map(a.get("card")).get("title")), "avatar", img(a.get("avatar"))));
                return reply;
            });
        });
        on("/v1/enterprise/interact/count", r -> {
            if (r.account == null) return LOGIN;
            long seen = interactSeen.getOrDefault(str(r.account.get("accountId")), 0L);
            return ok(m("count", posts.stream().filter(p -> (Long) p.get("created") > seen && !p.get("uid").equals(r.account.get("accountId"))).count()));
        });
        // what others did on my posts: their comments, and the posts concerned
        on("/v1/enterprise/interact/new", r -> {
            if (r.account == null) return LOGIN;
            List<Object> cs = new ArrayList<>(), ps = new ArrayList<>();
            for (Object o : postsOut(r, m("eId", r.account.get("cid")), str(r.account.get("accountId")))) {
                boolean touched = false;
                for (Map<String, Object> c : comments.getOrDefault("interact:" + map(o).get("_id"), List.of())) {
                    if (!c.get("uid").equals(r.account.get("accountId"))) {
                        cs.add(commentOut(c, r.account));
                        touched = true;
                    }
                }
                if (touched) ps.add(o);
            }
            Map<String, Object> d = page(r, cs);
            d.put("interactList", ps);
            return withNext(ok(d));
        });
        // an interaction post, or with target 3 a message of the board
        on("/v1/enterprise/interact/delete", r -> {
            if (r.account == null) return LOGIN;
            List<Map<String, Object>> from = r.i("target") == 3 ? boardPosts : posts;
            Map<String, Object> p = find(from, "_id", r.s("id"));
            if (p == null) return err("内容不存在");
            if (!p.get("uid").equals(r.account.get("accountId"))) return err("只能删除自己发布的内容");
            from.remove(p);
            return ok(m("success", 1));
        });
        on("/v1/enterprise/interact/comment/list", r -> commentPage(r, "interact"));
        on("/v1/enterprise/interact/comment/add", r -> addComment(r, "interact"));
        on("/v1/enterprise/interact/comment/delete", r -> {
            if (r.account == null) return LOGIN;
            for (List<Map<String, Object>> l : comments.values()) {
                for (Map<String, Object> c : l) {
                    if (c.get("_id").equals(r.s("id"))) {
                        if (!c.get("uid").equals(r.account.get("accountId"))) return err("只能删除自己的评论");
                        l.remove(c);
                        return ok(m("success", 1));
                    }
                }
            }
            return err("评论不存在");
        });
        // message board
        on("/v1/enterprise/message/post", r -> {
            if (r.account == null) return LOGIN;
            if (r.s("content").trim().isEmpty()) return err("留言内容不能为空");
            Map<String, Object> msg = m("_id", id("board"), "type", 6, "uid", r.account.get("accountId"), "content", r.s("content"), "date", now());
            for (Map<String, Object> to : boardPosts) {
                if (to.get("_id").equals(r.s("commentId")) || to.get("_id").equals(r.s("id"))) {
                    msg.put("replyTo", List.of(m("uid", to.get("uid"), "username", accounts.get(str(to.get("uid"))).get("nickname"))));
                }
            }
            boardPosts.add(msg);
            return ok(commentOut(msg, r.account));
        });
        on("/v1/enterprise/message/list", r -> {
            List<Object> l = new ArrayList<>();
            for (int i = boardPosts.size() - 1; i >= 0; i--) l.add(commentOut(boardPosts.get(i), r.account));
            return feedPage(r, l);
        });
        on("/v1/enterprise/recommend/edit", this::recommend);
        on("/v1/enterprise/recommend/push", this::recommend);
    }

    /** A boss's recommendation of a magazine (id; action and bid as the client sends them). */
    private Object recommend(Req r) {
        if (r.account == null) return LOGIN;
        if (!str(map(r.account.get("card")).get("boss")).equals("1")) return err("只有企业负责人可以推荐");
        if (find(seed.get("magazines"), "magazineId", r.s("id")) == null) return err("杂志不存在");
        recommends.put(r.s("id"), m("uid", r.account.get("accountId"), "content", r.s("bid")));
        return ok(m("success", 1));
    }

    /** Stores the uploaded images (imgFiles[]) or the video and its thumbnail as media entries. */
    private List<Object> media(Req r) {
        List<Object> media = new ArrayList<>();
        for (byte[] b : r.files.getOrDefault("imgFiles[]", List.of())) {
            String name = id("img") + ".jpg";
            uploads.put(name, b);
            int[] size = imageSize(b);
            media.add(m("id", name, "type", 1, "url", img(name), "w", size[0], "h", size[1]));
        }
        if (r.files.containsKey("videoFile")) {
            String video = id("video") + ".mp4", thumb = id("thumb") + ".jpg";
            uploads.put(video, r.files.get("videoFile").get(0));
            uploads.put(thumb, r.files.getOrDefault("videoThumb", List.of(new byte[0])).get(0));
            int[] size = imageSize(uploads.get(thumb));
            media.add(m("id", video, "type", 2, "url", img(thumb), "target", img(video), "w", size[0], "h", size[1]));
        }
        return media;
    }

    private static int[] imageSize(byte[] b) {
        try {
            BufferedImage i = ImageIO.read(new java.io.ByteArrayInputStream(b));
            return i == null ? new int[2] : new int[] {i.getWidth(), i.getHeight()};
        } catch (IOException e) {
            return new int[2];
        }
    }

    // ------------------------------------------------------------------ billing (always unpaid)

    private Map<String, Object> order(Req r, String item, String orderId) {
        for (Map<String, Object> o : orders) {
            if (o.get("_id").equals(orderId) && o.get("uid").equals(r.account.get("accountId"))) return o;
        }
        Map<String, Object> mg = find(seed.get("magazines"), "magazineId", item);
        Map<String, Object> vip = find(seed.get("vip"), "productid", item);
        if (mg == null && vip == null) return null;
        Map<String, Object> o = m("_id", id("order"), "item", item, "name", (mg != null ? mg : vip).get(mg != null ? "title" : "name"),
                "price", (mg != null ? mg : vip).get("price"), "uid", r.account.get("accountId"), "status", 0, "date", now());
        orders.add(o);
        return o;
    }

    private void routeBilling() {
        // the purchase page the client shows in a WebView: it creates an unpaid order and offers the two ways to pay
        on("/v1/buy/purchase", r -> {
            if (r.account == null) return html("<p>请先登录</p><a href=\"payfail://login\">返回</a>");
            Map<String, Object> o = order(r, r.s("item"), r.s("orderId"));
            if (o == null) return html("<p>商品不存在</p><a href=\"payfail://item\">返回</a>");
            Map<String, Object> support = map(r.body.get("support"));
            StringBuilder b = new StringBuilder("<h3>" + o.get("name") + "</h3><p>价格：￥" + o.get("price") + "</p><p>订单号：" + o.get("_id") + "</p>");
            if (!"0".equals(str(support.get("alipay")))) b.append("<p><a href=\"payment://useAlipay?orderId=" + o.get("_id") + "\">支付宝支付</a></p>");
            if (!"0".equals(str(support.get("wechat")))) b.append("<p><a href=\"payment://useWechat?orderId=" + o.get("_id") + "\">微信支付</a></p>");
            return html(b.toString());
        });
        // pay parameters for the pay SDK; the order stays unpaid (no payment is ever confirmed here)
        on("/v1/buy/pay", r -> {
            if (r.account == null) return LOGIN;
            Map<String, Object> o = order(r, r.s("item"), r.s("orderId"));
            if (o == null) return err("商品不存在");
            String params = "out_trade_no=" + o.get("_id") + "&subject=" + o.get("name") + "&total_fee=" + o.get("price");
            Map<String, Object> d = m("alipay", params, "params", params, "orderId", o.get("_id"));
            if (r.i("type") == 1) {
                d.put("wechat", m("appid", "", "noncestr", md5(params).substring(0, 16), "package", "Sign=WXPay", "partnerid", "",
                        "prepayid", o.get("_id"), "sign", "", "timestamp", String.valueOf(System.currentTimeMillis() / 1000)));
            }
            return ok(d);
        });
        on("/v1/user/order/recharge", r -> {
            if (r.account == null) return LOGIN;
            List<Object> l = new ArrayList<>();
            for (Map<String, Object> o : orders) {
                if (o.get("uid").equals(r.account.get("accountId"))) l.add(o);
            }
            return withNext(ok(page(r, l)));
        });
        on("/v1/user/product", r -> ok(m("title", "会员", "current", m("level", "0", "endTime", "", "last", "0"), "vip", seed.get("vip"))));
    }

    // ------------------------------------------------------------------ files

    /** GET of a stored upload, a magazine's PDF or zip, or a generated image, honouring Range: bytes=N-. */
    private Object file(Req r) {
        String name = r.path.substring("/v1/files/".length());
        byte[] bytes = uploads.get(name);
        String type = "application/octet-stream";
        Map<String, Object> mg = find(seed.get("magazines"), "magazineId", name.replaceAll("\\.(pdf|zip)$", ""));
        if (bytes == null && mg != null) {
            if (!mayDownload(r, mg)) return new Raw(403, "text/plain", "forbidden".getBytes(StandardCharsets.UTF_8));
            bytes = name.endsWith(".pdf") ? pdf(mg) : zip(r, mg);
            type = name.endsWith(".pdf") ? "application/pdf" : "application/zip";
        } else if (bytes == null && name.endsWith(".apk")) {
            bytes = zipOf(Map.of("README.txt", ("update " + map(seed.get("version")).get("number")).getBytes(StandardCharsets.UTF_8)));
        } else if (bytes == null && name.endsWith(".png")) {
            bytes = png(name);
            type = "image/png";
        } else if (bytes == null) {
            return new Raw(404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
        long from = 0;
        if (r.range != null && r.range.matches("(?i)bytes=\\d+-\\d*")) from = Long.parseLong(r.range.replaceAll("(?i)bytes=(\\d+)-\\d*", "$1"));
        if (from >= bytes.length && from > 0) {
            Raw raw = new Raw(416, type, new byte[0]);
            raw.headers.put("Content-Range", "bytes */" + bytes.length);
            return raw;
        }
        Raw raw = new Raw(r.range == null ? 200 : 206, type, java.util.Arrays.copyOfRange(bytes, (int) from, bytes.length));
        raw.headers.put("Accept-Ranges", "bytes");
        if (r.range != null) raw.headers.put("Content-Range", "bytes " + from + "-" + (bytes.length - 1) + "/" + bytes.length);
        return raw;
    }

    /** Hex of DES (ECB, PKCS5) as the client's DesUtil decrypts it. */
    static String des(String text) {
        try {
            Cipher c = Cipher.getInstance("DES");
            c.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(DES_KEY.getBytes())));
            StringBuilder b = new StringBuilder();
            for (byte x : c.doFinal(text.getBytes())) b.append(String.format("%02X", x));
            return b.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A three-page PDF naming the magazine on its first page. */
    static byte[] pdf(Map<String, Object> mg) {
        String text = "Magazine " + mg.get("magazineId") + " issue " + mg.get("issue");
        String stream = "BT /F1 24 Tf 72 720 Td (" + text.replaceAll("[^ -~]|[()\\\\]", "") + ") Tj ET";
        String[] objs = {
            "<< /Type /Catalog /Pages 2 0 R >>",
            "<< /Type /Pages /Kids [3 0 R 6 0 R 7 0 R] /Count 3 >>",
            "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
            "<< /Length " + stream.length() + " >>\nstream\n" + stream + "\nendstream",
            "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>",
            "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] >>",
            "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] >>"};
        StringBuilder b = new StringBuilder("%PDF-1.4\n");
        List<Integer> offsets = new ArrayList<>();
        for (int i = 0; i < objs.length; i++) {
            offsets.add(b.length());
            b.append(i + 1).append(" 0 obj\n").append(objs[i]).append("\nendobj\n");
        }
        int xref = b.length();
        b.append("xref\n0 ").append(objs.length + 1).append("\n0000000000 65535 f \n");
        for (int o : offsets) b.append(String.format("%010d 00000 n \n", o));
        b.append("trailer\n<< /Size ").append(objs.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return b.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    /** The offline reader's files: index.json (the contents) and one JSON file per article, as replies. */
    private byte[] zip(Req r, Map<String, Object> mg) {
        Map<String, byte[]> files = new LinkedHashMap<>();
        List<Object> items = new ArrayList<>();
        for (Map<String, Object> a : articlesOf(str(mg.get("magazineId")))) {
            items.add(articleItem(a));
            files.put(a.get("articleId") + ".json", Json.write(ok(articleDetail(a))).getBytes(StandardCharsets.UTF_8));
        }
        files.put("index.json", Json.write(ok(m("name", mg.get("title"), "list", items))).getBytes(StandardCharsets.UTF_8));
        return zipOf(files);
    }

    private static byte[] zipOf(Map<String, byte[]> files) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ZipOutputStream zip = new ZipOutputStream(out);
            for (Map.Entry<String, byte[]> f : files.entrySet()) {
                ZipEntry e = new ZipEntry(f.getKey());
                e.setTime(0);
                zip.putNextEntry(e);
                zip.write(f.getValue());
                zip.closeEntry();
            }
            zip.close();
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A solid image whose colour comes from its name. */
    private static byte[] png(String name) {
        try {
            BufferedImage i = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
            java.awt.Graphics g = i.getGraphics();
            g.setColor(new Color(name.hashCode() & 0xffffff));
            g.fillRect(0, 0, 64, 64);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(i, "png", out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
