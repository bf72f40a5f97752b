/*
 * Backend stand-in: stands in for the app's own backend (the bases uri_uoko, uri_uoko_oth,
 * uri_uoko_usercenter, uri_uoko_config and uri_uoko_h5 in res/values/uris.xml), for the place
 * search of the map stand-ins (/lbs), for the update check (/app) and for the payment gateway.
 * One JDK HttpServer on 127.0.0.1:18080; data from the stubserver/ resources beside it, state in
 * memory. See stubs/server/README.md.
 */
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.function.Predicate;

public class BackendServer {
    public static final int PORT = 18080;
    public static final String BASE = "http://127.0.0.1:" + PORT;
    static final long DAY = 86400000L;
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    static final byte[] PNG = Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAABAAAAAQCAIAAACQkWg2AAAAFElEQVR42mM4QyJgGNUwqmH4agAAWfdkH0+lDlAAAAAASUVORK5CYII=");
    static final String[] SIGNS = {"水瓶座", "双鱼座", "白羊座", "金牛座", "双子座", "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座"};
    static final int[] SIGN_START = {120, 219, 321, 420, 521, 622, 723, 823, 923, 1024, 1123, 1222};
    static final String[] LIVE = {"已出租", "随时入住", "一周内可入住", "一个月内可入住"};
    static final String[] PUBLIC = {"bathHeater", "waterHeater", "washer", "fridge", "mop", "broom", "microwaveOven", "publicKitchen", "wifi", "publicStorage", "diningTable", "diningChair"};

    /** Starts the stand-in once per JVM (Robolectric sandboxes load this class more than once). */
    public static void start() {
        synchronized (System.getProperties()) {
            if (System.getProperty("stubs.server.running") != null) return;
            try {
                new BackendServer().listen();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            System.setProperty("stubs.server.running", BASE);
        }
    }

    public static void main(String[] args) {
        start();
        System.out.println("backend stand-in listening on " + BASE);
    }

    // ---- data ----
    static class City { int id, provinceId; String name, province; double lat, lng; LinkedHashMap<String, List<String>> regions; }
    static class TagCat { int id, code; String name; List<String> tags; }
    static class User { int id, sex, city, score, spent; String phone, password, nick, birthday, job, company, head, location, token; boolean tenant; Set<Integer> tags = new TreeSet<>(); }
    static class House { int id, city, type, floor, totalFloor; String region, plate, community, name, number, subway, pub; double lat, lng; List<JsonArray> rooms; }
    static class Room { House house; int id, tenant, live; String name, flags; double price, area; }
    static class Place { String name, category, city; double lat, lng; House near; }
    static class Bill { int id, user, type, state; String category, period, due, paid, coupon = ""; double amount, couponAmount; boolean canReject, paying; JsonArray lines; String reason; }
    static class Coupon { int id, category, city, mode, value, integral, give, pub, days, recommend, browse; String name, title, rule; List<Integer> billTypes; boolean withdrawn; }
    static class Receipt { int id, user, state; Coupon coupon; long created, end; String code, order; }
    static class Disc { int id, type, city, browse, praise, partake, limit = 100; String title, name, content; }
    static class Order { String number; Bill bill; User user; double amount; int payType, state; List<Receipt> coupons; }

    final List<City> cities = new ArrayList<>();
    final List<TagCat> tagCats = new ArrayList<>();
    final Map<Integer, User> users = new LinkedHashMap<>();
    final List<House> houses = new ArrayList<>();
    final Map<Integer, Room> rooms = new LinkedHashMap<>();
    final List<Place> places = new ArrayList<>();
    final Map<Integer, Bill> bills = new LinkedHashMap<>();
    final Map<Integer, Coupon> coupons = new LinkedHashMap<>();
    final List<Receipt> receipts = new ArrayList<>();
    final Map<Integer, Disc> discs = new LinkedHashMap<>();
    final List<JsonArray> banners = new ArrayList<>();
    final Map<String, Order> orders = new LinkedHashMap<>();
    final Map<Integer, Set<Integer>> favourites = new HashMap<>();
    final Map<Integer, Set<Integer>> applications = new HashMap<>(); // user -> room ids
    final Map<String, Set<Integer>> opts = new HashMap<>(); // user:disc -> opt types
    final Map<String, String> codes = new HashMap<>(); // phone:type -> sms code
    final List<Map<String, Object>> feedback = new ArrayList<>();
    final Map<String, Function<Req, Out>> routes = new HashMap<>();
    final Random random = new Random();
    JsonObject app;
    int nextUser = 1000, nextReceipt = 1, nextOrder = 1;

    BackendServer() {
        JsonObject h = parse("houses.json"), c = parse("content.json");
        for (JsonElement e : h.getAsJsonArray("cities")) cities.add(GSON.fromJson(e, City.class));
        for (JsonElement e : h.getAsJsonArray("tagCategories")) tagCats.add(GSON.fromJson(e, TagCat.class));
        for (JsonElement e : h.getAsJsonArray("users")) {
            User u = GSON.fromJson(e, User.class);
            if (u.phone == null) u.phone = String.format("139%08d", u.id);
            if (u.password == null) u.password = "123456";
            u.password = md5(u.phone + u.password);
            if (u.tags == null) u.tags = new TreeSet<>();
            if (u.company == null) u.company = "";
            if (u.head == null) u.head = "";
            users.put(u.id, u);
        }
        for (JsonElement e : h.getAsJsonArray("houses")) {
            House hs = GSON.fromJson(e, House.class);
            houses.add(hs);
            for (Map.Entry<String, List<String>> g : city(hs.city).regions.entrySet()) if (g.getValue().contains(hs.plate)) hs.region = g.getKey();
            int n = 0;
            for (JsonArray a : hs.rooms) {
                Room r = new Room();
                r.house = hs; r.id = hs.id * 10 + ++n; r.name = a.get(0).getAsString(); r.price = a.get(1).getAsDouble();
                r.area = a.get(2).getAsDouble(); r.flags = a.get(3).getAsString(); r.tenant = a.get(4).getAsInt(); r.live = a.get(5).getAsInt();
                rooms.put(r.id, r);
                if (r.tenant != 0) users.get(r.tenant).tenant = true;
            }
        }
        for (JsonElement e : h.getAsJsonArray("places")) {
            Place p = GSON.fromJson(e, Place.class);
            p.near = houses.get(0);
            for (House x : houses) if (metres(x.lat, x.lng, p.lat, p.lng) < metres(p.near.lat, p.near.lng, p.lat, p.lng)) p.near = x;
            p.city = city(p.near.city).name;
            places.add(p);
        }
        for (House x : houses) { // the line and station of the nearest metro station within 2 km
            x.subway = "";
            double best = 2000;
            for (Place p : places) if (p.category.equals("地铁站") && metres(x.lat, x.lng, p.lat, p.lng) < best) { best = metres(x.lat, x.lng, p.lat, p.lng); x.subway = p.name; }
        }
        for (JsonElement e : c.getAsJsonArray("bills")) {
            Bill b = GSON.fromJson(e, Bill.class);
            bills.put(b.id, b);
            if (b.paying) newOrder(b, users.get(b.user), b.amount, 9, new ArrayList<Receipt>());
        }
        for (JsonElement e : c.getAsJsonArray("coupons")) { Coupon cp = GSON.fromJson(e, Coupon.class); coupons.put(cp.id, cp); }
        for (JsonElement e : c.getAsJsonArray("wallet")) {
            JsonArray a = e.getAsJsonArray();
            Receipt r = receive(users.get(a.get(0).getAsInt()), coupons.get(a.get(1).getAsInt()), System.currentTimeMillis() - a.get(3).getAsInt() * DAY);
            r.state = a.get(2).getAsInt();
        }
        for (JsonElement e : c.getAsJsonArray("discoveries")) { Disc d = GSON.fromJson(e, Disc.class); discs.put(d.id, d); }
        for (JsonElement e : c.getAsJsonArray("banners")) banners.add(e.getAsJsonArray());
        app = c.getAsJsonObject("app");
        routes();
    }

    static JsonObject parse(String name) {
        return JsonParser.parseReader(new InputStreamReader(resource(name), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    static InputStream resource(String name) {
        return BackendServer.class.getResourceAsStream("/stubserver/" + name);
    }

    void listen() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 16);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "backend-stand-in"); t.setDaemon(true); return t; }));
        server.start();
    }

    // ---- http plumbing ----
    static class Req {
        String path; Map<String, String> p = new HashMap<>(); String body = "";
        String s(String k) { String v = p.get(k); return v == null ? "" : v.trim(); }
        int i(String k, int def) { try { return Integer.parseInt(s(k)); } catch (NumberFormatException e) { return def; } }
        double d(String k, double def) { try { return Double.parseDouble(s(k)); } catch (NumberFormatException e) { return def; } }
        boolean b(String k) { return Boolean.parseBoolean(s(k)); }
        int id() { return p.containsKey("id") ? i("id", 0) : i("", 0); } // some callers send the id under a blank key
    }

    static class Out {
        final int status; final String type; final byte[] body;
        Out(int status, String type, byte[] body) { this.status = status; this.type = type; this.body = body; }
    }

    void handle(HttpExchange ex) throws IOException {
        Out out;
        try {
            Req r = new Req();
            r.path = ex.getRequestURI().getPath();
            r.body = new String(read(ex.getRequestBody()), StandardCharsets.UTF_8);
            form(r.p, ex.getRequestURI().getRawQuery());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type == null || type.contains("x-www-form-urlencoded")) form(r.p, r.body);
            synchronized (this) { out = route(r); }
        } catch (RuntimeException e) {
            e.printStackTrace();
            out = text(500, "服务器错误");
        }
        ex.getResponseHeaders().set("Content-Type", out.type);
        ex.sendResponseHeaders(out.status, out.body.length == 0 ? -1 : out.body.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(out.body); }
    }

    Out route(Req r) {
        String p = r.path;
        Function<Req, Out> f = routes.get(p);
        if (f != null) return f.apply(r);
        // One PNG answers every path under /img/, whatever kind and id the path names, so every
        // house, room, head, banner and coupon picture the app loads is the same image.
        if (p.startsWith("/img/")) return new Out(200, "image/png", PNG);
        if (p.startsWith("/config/appconf/")) {
            InputStream in = p.contains("..") ? null : resource("appconf/" + p.substring(p.lastIndexOf('/') + 1));
            return in == null ? text(404, "未找到") : new Out(200, "application/json; charset=utf-8", read(in));
        }
        if (p.startsWith("/h5/discovery/details.html")) return discoveryPage(r, p.length() > 26 ? Integer.parseInt(p.substring(26)) : r.id());
        if (p.startsWith("/h5/selfservice/")) return selfService(p.substring(16));
        if (p.startsWith("/app/package/") && p.endsWith(".apk")) // any small file stands for the package
            return new Out(200, "application/vnd.android.package-archive", (app.get("name").getAsString() + " " + app.get("buildid").getAsString()).getBytes(StandardCharsets.UTF_8));
        return text(404, "未找到");
    }

    static void form(Map<String, String> m, String s) {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int eq = kv.indexOf('=');
            if (eq < 0) continue;
            try {
                m.put(URLDecoder.decode(kv.substring(0, eq), "UTF-8"), URLDecoder.decode(kv.substring(eq + 1), "UTF-8"));
            } catch (IOException | IllegalArgumentException ignored) {
                // not form data
            }
        }
    }

    static byte[] read(InputStream in) {
        try (InputStream i = in) {
            ByteArrayOutputStream o = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = i.read(buf)) > 0; ) o.write(buf, 0, n);
            return o.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static Out json(int status, Object o) { return new Out(status, "application/json; charset=utf-8", GSON.toJson(o).getBytes(StandardCharsets.UTF_8)); }
    static Out text(int status, String s) { return new Out(status, "text/plain; charset=utf-8", s.getBytes(StandardCharsets.UTF_8)); }
    static Out html(String title, String body) {
        return new Out(200, "text/html; charset=utf-8", ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title
                + "</title></head><body><h1>" + title + "</h1>" + body + "</body></html>").getBytes(StandardCharsets.UTF_8));
    }
    static Out uoko(Object data) { return json(200, m("code", 0, "message", "成功", "data", data)); }
    static Out uokoFail(String msg) { return json(200, m("code", 1, "message", msg, "data", null)); }
    static Out oth(Object data) { return json(200, m("code", "200", "msg", "成功", "message", "成功", "data", data)); }
    static Out othFail(String code, String msg) { return json(200, m("code", code, "msg", msg, "message", msg, "data", null)); }

    static <T> List<T> filter(Iterable<T> all, Predicate<T> keep) {
        List<T> l = new ArrayList<>();
        for (T t : all) if (keep.test(t)) l.add(t);
        return l;
    }

    static <T> List<T> page(List<T> l, int index, int size) {
        int from = Math.max(0, (index - 1) * size);
        return from >= l.size() ? new ArrayList<T>() : new ArrayList<>(l.subList(from, Math.min(l.size(), from + size)));
    }

    static int pages(int n, int size) { return (n + size - 1) / size; }

    static String md5(String s) {
        try {
            StringBuilder b = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) b.append(String.format("%02x", x));
            return b.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String now() { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()); }
    static String img(String kind, Object id) { return BASE + "/img/" + kind + "/" + id + ".png?id=" + id; }

    /** The user whose token matches, or null. */
    User auth(Req r, String uid, String tok) {
        User u = users.get(r.i(uid, 0));
        return u != null && u.token != null && u.token.equals(r.s(tok)) ? u : null;
    }

    City city(int id) { for (City c : cities) if (c.id == id) return c; return null; }

    // ---- routes ----
    void routes() {
        String u = "/uoko/api/";
        routes.put(u + "city/list", r -> uoko(cityList()));
        routes.put(u + "city/regions", r -> {
            City c = city(r.i("cityId", 0));
            return c == null ? uokoFail("没有该城市的区域") : uoko(m("regionList", new ArrayList<>(c.regions.keySet())));
        });
        routes.put(u + "city/tradings", r -> {
            for (City c : cities) if (c.regions.containsKey(r.s("regionName"))) return uoko(m("housingList", c.regions.get(r.s("regionName"))));
            return uokoFail("没有该区域的板块");
        });
        routes.put(u + "house/new", r -> {
            List<House> l = filter(houses, h -> h.city == r.i("cityId", 10000));
            l.sort((a, b) -> b.id - a.id); // the newest listed have the highest ids
            return uoko(houseList(page(l, 1, r.i("count", 5)), 1, 1));
        });
        routes.put(u + "house/list", r -> uoko(pagedHouses(r, search(r))));
        routes.put(u + "house/filter", r -> uoko(pagedHouses(r, search(r))));
        routes.put(u + "house/keywords", r -> json(200, keywords(r)));
        routes.put(u + "map/communities", r -> uoko(communities(r)));
        routes.put(u + "map/rooms", r -> uoko(pagedHouses(r, filter(houses, h -> h.community.equals(r.s("CommunityCode"))))));
        routes.put(u + "house/info", this::houseInfo);
        routes.put(u + "house/favorite", r -> favourite(r, true));
        routes.put(u + "house/unfavorite", r -> favourite(r, false));
        routes.put(u + "house/apply", this::apply);
        routes.put(u + "member/favorites", r -> {
            User me = auth(r, "userId", "token");
            if (me == null) return uokoFail("请先登录");
            return uoko(pagedHouses(r, filter(houses, h -> favs(me).contains(h.id))));
        });
        routes.put(u + "member/applications", r -> {
            Set<House> l = new LinkedHashSet<>();
            for (int id : applied(r.i("UserId", 0))) l.add(rooms.get(id).house);
            List<Object> data = new ArrayList<>();
            for (House h : l) data.add(houseBasic(h));
            return uoko(data);
        });
        routes.put(u + "member/info", r -> {
            User me = users.get(r.i("UserId", 0));
            return me == null ? uokoFail("用户不存在") : uoko(m("Member", member(me), "LookHouseNum", applied(me.id).size(), "CollectionHouseNum", favs(me).size()));
        });
        routes.put(u + "member/update", this::memberUpdate);
        routes.put(u + "feedback", r -> {
            if (r.s("Content").isEmpty()) return text(400, "反馈内容不能为空");
            feedback.add(m("ContactInfo", r.s("ContactInfo"), "PhoneInfo", r.s("PhoneInfo"), "Content", r.s("Content"), "Time", now()));
            System.out.println("[backend stand-in] 意见反馈: " + r.s("Content") + " " + r.s("PhoneInfo"));
            return uoko(null);
        });
        routes.put(u + "bill/list", this::billList);
        routes.put(u + "bill/unpaidCount", r -> {
            User me = auth(r, "UserId", "Token");
            return me == null ? text(401, "登录已失效,请重新登录") : json(200, filter(bills.values(), b -> b.user == me.id && b.state == 0).size());
        });
        routes.put(u + "bill/details", r -> {
            Bill b = myBill(r, "billId");
            return b == null ? text(404, "账单不存在") : json(200, billDetails(b));
        });
        routes.put(u + "bill/calculate", this::calculate);
        routes.put(u + "bill/reject", r -> {
            Bill b = myBill(r, "BillId");
            if (b == null) return text(404, "账单不存在");
            if (b.state != 0 || !b.canReject || b.paying) return text(400, "该账单不能回绝");
            b.state = 2; b.canReject = false; b.reason = r.s("Reason");
            return text(200, "回绝成功");
        });
        routes.put(u + "pay/order", this::payOrder);
        routes.put(u + "pay/notify", this::payNotify);
        routes.put(u + "pay/status", r -> {
            Order o = orders.get(r.s("orderNumber"));
            if (o == null) for (Order x : orders.values()) if (x.bill.id == r.i("billId", 0)) o = x;
            return o == null ? text(404, "订单不存在") : json(200, m("OrderNumber", o.number, "BillId", o.bill.id, "Amount", o.amount,
                    "PayType", o.payType, "State", o.state, "BillState", o.bill.state));
        });
        String a = u + "account/";
        routes.put(a + "code", this::smsCode);
        routes.put(a + "register", this::register);
        routes.put(a + "login", this::login);
        routes.put(a + "autologin", this::login);
        routes.put(a + "forget", r -> {
            User me = byPhone(r.s("phone"));
            if (me == null) return uokoFail("该手机号未注册");
            if (!checkCode(r.s("phone"), 2, r.s("code"))) return uokoFail("验证码错误");
            me.password = r.s("password");
            return uoko(session(me));
        });
        routes.put(a + "password", r -> {
            User me = auth(r, "userId", "token");
            if (me == null) return uokoFail("登录已失效,请重新登录");
            if (r.s("password").isEmpty()) return uokoFail("密码不能为空");
            me.password = r.s("password");
            return uoko(null);
        });
        routes.put(a + "update", r -> {
            User me = auth(r, "userId", "token");
            if (me == null) return uokoFail("登录已失效,请重新登录");
            me.nick = r.s("nickName"); me.sex = r.i("sex", me.sex); me.birthday = r.s("birthday").split("T")[0]; me.job = r.s("job");
            me.company = r.s("company"); me.head = r.s("headImageUrl"); me.city = city(r.i("cityId", 0)) != null ? r.i("cityId", 0) : me.city;
            return uoko(session(me));
        });

        String c = "/usercenter/api/";
        routes.put(c + "tags/all", r -> json(200, tagData(null)));
        routes.put(c + "tags/member", r -> json(200, tagData(users.get(r.i("memberId", 0)))));
        routes.put(c + "tags/update", r -> {
            User me = users.get(r.i("memberId", 0));
            if (me == null) return json(200, false);
            Set<Integer> ids = new TreeSet<>();
            try {
                for (JsonElement e : JsonParser.parseString(r.body).getAsJsonArray()) if (tag(e.getAsInt()) != null) ids.add(e.getAsInt());
            } catch (RuntimeException e) {
                return json(200, false);
            }
            me.tags = ids;
            return json(200, true);
        });
        routes.put(c + "member/score", r -> {
            User me = users.get(r.i("memberId", 0));
            if (me == null) return text(404, "用户不存在");
            City ct = city(me.city);
            return json(200, m("MemberId", me.id, "RealName", me.nick, "MemberType", me.tenant ? "租客" : "会员", "CityId", me.city,
                    "CityName", ct == null ? "" : ct.name, "Level", me.score >= 500 ? "黄金" : me.score >= 100 ? "白银" : "青铜",
                    "TotalScore", me.score, "LeftScore", me.score - me.spent, "ExpendScore", me.spent, "Id", me.id, "Remark", ""));
        });

        String o = "/oth/api/v1/";
        routes.put(o + "banner/list", r -> {
            List<Object> l = new ArrayList<>();
            for (JsonArray b : banners)
                if (b.get(0).getAsInt() == r.i("column", 1) && (b.get(1).getAsInt() == 0 || b.get(1).getAsInt() == r.i("cityId", 10000)))
                    l.add(m("title", b.get(2).getAsString(), "img", img("banner", l.size() + 1), "gotoType", b.get(3).getAsInt(), "gotoValue", b.get(4).getAsString()));
            return oth(paged(r, l));
        });
        routes.put(o + "discover/list", r -> feed(r, true, cp -> cp.recommend == 1));
        routes.put(o + "activity/list", r -> feed(r, true, cp -> false));
        routes.put(o + "amusement/list", r -> { // the Me tab's activities: Amusement {name, about, poster, url, startTime, stopTime}
            List<Object> l = new ArrayList<>();
            for (Disc d : discs.values())
                if (d.type == 1 && inCity(d.city, r))
                    l.add(m("name", d.title, "about", d.name, "poster", img("discovery", d.id), "url", BASE + "/h5/discovery/details.html?id=" + d.id, "startTime", -1, "stopTime", -1));
            return oth(paged(r, l));
        });
        routes.put(o + "coupon/receiveList", r -> feed(r, false, cp -> r.i("isRecommend", 0) == 0 || cp.recommend == 1));
        routes.put(o + "welfare/list", r -> feed(r, false, cp -> cp.category == r.i("category", 0) && (r.i("isRecommend", 0) == 0 || cp.recommend == 1)));
        routes.put("/stub/coupon/withdraw", r -> { // the stand-in's own control: withdraw=1 takes a coupon off the lists, 0 puts it back
            coupons.get(r.id()).withdrawn = r.i("withdraw", 1) == 1;
            return oth(null);
        });
        routes.put(o + "coupon/details", r -> {
            Coupon cp = coupons.get(r.id());
            if (cp == null) return othFail("404", "优惠券不存在");
            cp.browse++;
            return oth(coupon(cp, auth(r, "userId", "token")));
        });
        routes.put(o + "activity/details", r -> {
            Disc d = discs.get(r.id());
            if (d == null) return othFail("404", "活动不存在");
            d.browse++;
            return oth(disc(d, auth(r, "userId", "token")));
        });
        routes.put(o + "activity/opt", r -> opt(r, true));
        routes.put(o + "activity/optCancel", r -> opt(r, false));
        routes.put(o + "coupon/receive", this::receiveCoupon);
        routes.put(o + "myCoupon/list", r -> wallet(r, false));
        routes.put(o + "myCoupon/availableList", r -> wallet(r, true));
        routes.put(o + "push/tags", r -> {
            User me = auth(r, "userId", "token");
            if (me == null) return othFail("401", "登录已失效");
            List<String> tags = new ArrayList<>();
            tags.add("city_" + me.city);
            tags.add(me.tenant ? "tenant" : "member");
            return oth(tags);
        });

        routes.put("/h5/coupon/details.html", r -> {
            Coupon cp = coupons.get(r.id());
            return cp == null ? text(404, "优惠券不存在") : html(cp.title, "<p>" + cp.rule + "</p><p>已领取 " + cp.pub + " / " + cp.give + "</p>");
        });
        routes.put("/h5/pay.html", r -> {
            Order od = orders.get(r.s("orderNumber"));
            if (od == null) return text(404, "订单不存在");
            // These links call pay/notify straight from the browser, in place of the
            // server-to-server notice that WeChat Pay or Alipay sends the merchant after the user
            // pays on the gateway's own page.
            String n = "/uoko/api/pay/notify?orderNumber=" + od.number;
            return html("在线支付", "<p>" + od.bill.category + " 应付 " + String.format("%.2f", od.amount) + " 元</p>"
                    + (od.state == 0 ? "<p><a href=\"" + n + "&status=SUCCESS\">确认支付</a> <a href=\"" + n + "&status=FAIL\">取消</a></p>" : "<p>订单已结束</p>"));
        });
        routes.put("/lbs/poi", this::poi);
        routes.put("/lbs/cities", r -> {
            List<Object> l = new ArrayList<>();
            for (City ct : cities) l.add(m("id", ct.id, "name", ct.name, "lat", ct.lat, "lng", ct.lng));
            return json(200, l);
        });
        routes.put("/app/version", r -> {
            JsonObject v = app.deepCopy();
            v.addProperty("url", BASE + "/app/package/community-" + app.get("versionName").getAsString() + ".apk");
            return json(200, v);
        });
    }

    /** A discovery feed of the city: activities and topics if asked, then the coupons kept. */
    Out feed(Req r, boolean activities, Predicate<Coupon> keep) {
        User me = auth(r, "userId", "token");
        List<Object> l = new ArrayList<>();
        for (Disc d : discs.values()) if (activities && inCity(d.city, r)) l.add(disc(d, me));
        for (Coupon cp : coupons.values()) if (!cp.withdrawn && inCity(cp.city, r) && keep.test(cp)) l.add(coupon(cp, me));
        return oth(paged(r, l));
    }

    boolean inCity(int city, Req r) { return city == 0 || r.i("cityId", 0) == 0 || city == r.i("cityId", 0); }

    Map<String, Object> paged(Req r, List<Object> l) {
        int size = r.i("pageSize", 10), no = r.i("pageNo", 1);
        return m("list", page(l, no, size), "totalPage", pages(l.size(), size), "totalRow", l.size(), "pageIndex", no);
    }

    // ---- cities and houses ----
    List<Object> cityList() {
        List<Object> l = new ArrayList<>();
        for (City c : cities) l.add(m("CityId", c.id, "Name", c.name, "CenterLat", c.lat, "CenterLng", c.lng));
        return l;
    }

    List<Room> roomsOf(House h) { return filter(rooms.values(), x -> x.house == h); }

    /** The rooms a house is priced and filtered by: its vacant ones, or all when it is full. */
    List<Room> offered(House h) {
        List<Room> l = filter(roomsOf(h), x -> x.tenant == 0);
        return l.isEmpty() ? roomsOf(h) : l;
    }

    static String typeName(int type) { return type == 204 ? "整租" : type == 300 ? "公寓" : type == 205 ? "单间" : "合租"; }

    Map<String, Object> houseBasic(House h) {
        double lo = Double.MAX_VALUE, hi = 0;
        for (Room x : offered(h)) { lo = Math.min(lo, x.price); hi = Math.max(hi, x.price); }
        int boys = 0, girls = 0;
        for (Room x : roomsOf(h)) if (x.tenant != 0) { if (users.get(x.tenant).sex == 1) girls++; else boys++; }
        return m("houseId", h.id, "housingName", h.name + " " + h.number, "boysNumber", boys, "girlsNumber", girls, "loopLine", h.subway,
                "sampleDescription", h.region + h.plate + " " + typeName(h.type) + " " + roomsOf(h).size() + "室", "sampleImageUrl", img("house", h.id),
                "leastPrice", String.format("%.2f", lo), "mostPrice", String.format("%.2f", hi), "roomType", h.type);
    }

    Map<String, Object> houseList(List<House> l, int index, int count) {
        List<Object> content = new ArrayList<>();
        for (House h : l) content.add(houseBasic(h));
        return m("pageIndex", index, "pageCount", count, "content", content);
    }

    Map<String, Object> pagedHouses(Req r, List<House> l) {
        int size = r.i("pageSize", 10), index = Math.max(1, r.i("pageIndex", 1));
        return houseList(page(l, index, size), index, pages(l.size(), size));
    }

    static boolean any(String v) { return v.isEmpty() || v.equals("不限") || v.equals("全部"); }

    boolean matches(House h, String kw) {
        return kw.isEmpty() || (h.name + h.number + h.region + h.plate + h.subway + typeName(h.type)).contains(kw);
    }

    /** House list and filtered search: every parameter left out or blank matches all. */
    List<House> search(Req r) {
        int city = r.i("cityId", 10000);
        double least = r.d("leastPrice", 0), most = r.d("mostPrice", 0);
        if (most <= 0 || most >= 9999) most = Double.MAX_VALUE;
        String[] alloc = r.s("allocation").split(",");
        List<House> l = new ArrayList<>();
        for (House h : houses) {
            if (h.city != city || !matches(h, r.s("keyWord"))) continue;
            if (!r.s("type").isEmpty() && r.i("type", 0) != h.type) continue;
            if (!any(r.s("regionName")) && !r.s("regionName").equals(h.region)) continue;
            if (!any(r.s("plateName")) && !r.s("plateName").equals(h.plate)) continue;
            int ht = r.i("houseType", 0), n = roomsOf(h).size();
            if (ht >= 200 && ht != h.type || ht == 1 && n != 1 || ht == 2 && n != 2 || ht == 3 && n < 3) continue;
            Map<String, Object> b = houseBasic(h);
            int boys = (Integer) b.get("boysNumber"), girls = (Integer) b.get("girlsNumber"), mate = r.i("roomMate", 0);
            if (mate == 2 && girls > 0 || mate == 3 && boys > 0) continue; // 1 不限, 2 男生, 3 女生
            int live = r.i("liveDate", 0);
            boolean room = false;
            for (Room x : offered(h)) {
                boolean ok = x.price >= least && x.price <= most && (live <= 0 || x.tenant == 0 && x.live <= live);
                for (int i = 0; i < 3 && i < alloc.length; i++) if ("1".equals(alloc[i].trim()) && x.flags.charAt(i) != '1') ok = false;
                room |= ok;
            }
            if (room) l.add(h);
        }
        return l;
    }

    List<Object> keywords(Req r) {
        Set<String> names = new LinkedHashSet<>();
        String term = r.s("term");
        for (House h : houses)
            if (h.city == r.i("cityId", 10000) && !term.isEmpty())
                for (String s : new String[]{h.name, h.plate, h.region, h.subway}) if (s.contains(term)) names.add(s);
        List<Object> l = new ArrayList<>();
        for (String s : names) if (l.size() < r.i("maxResultCount", 5)) l.add(m("name", s));
        return l;
    }

    List<Object> communities(Req r) {
        double la1 = Math.min(r.d("fromLat", 0), r.d("toLat", 0)), la2 = Math.max(r.d("fromLat", 0), r.d("toLat", 0));
        double ln1 = Math.min(r.d("fromLng", 0), r.d("toLng", 0)), ln2 = Math.max(r.d("fromLng", 0), r.d("toLng", 0));
        Map<String, List<House>> by = new LinkedHashMap<>();
        for (House h : houses)
            if ((r.i("cityId", 0) == 0 || h.city == r.i("cityId", 0)) && h.lat >= la1 && h.lat <= la2 && h.lng >= ln1 && h.lng <= ln2 && matches(h, r.s("keyword")))
                by.computeIfAbsent(h.community, k -> new ArrayList<>()).add(h);
        List<Object> l = new ArrayList<>();
        for (List<House> hs : by.values()) {
            double lat = 0, lng = 0;
            int vacant = 0;
            for (House h : hs) { lat += h.lat / hs.size(); lng += h.lng / hs.size(); vacant += filter(roomsOf(h), x -> x.tenant == 0).size(); }
            l.add(m("id", hs.get(0).community, "name", hs.get(0).name, "roomCount", vacant, "lat", lat, "lng", lng));
        }
        return l;
    }

    static double metres(double lat1, double lng1, double lat2, double lng2) {
        double x = Math.toRadians(lng2 - lng1) * Math.cos(Math.toRadians((lat1 + lat2) / 2)), y = Math.toRadians(lat2 - lat1);
        return Math.sqrt(x * x + y * y) * 6371000;
    }

    Out houseInfo(Req r) {
        House h = null;
        for (House x : houses) if (x.id == r.i("SourceId", 0)) h = x;
        if (h == null) return uokoFail("房源不存在");
        User me = auth(r, "userId", "token");
        City c = city(h.city);
        Map<String, List<String>> near = new LinkedHashMap<>();
        for (Place p : places)
            if (p.city.equals(c.name) && metres(h.lat, h.lng, p.lat, p.lng) < 2000)
                near.computeIfAbsent(p.category.equals("公交站") ? "公交线路" : p.category, k -> new ArrayList<>()).add(p.name);
        List<Object> nearby = new ArrayList<>();
        for (Map.Entry<String, List<String>> e : near.entrySet()) nearby.add(m("Name", e.getKey(), "Value", String.join("、", e.getValue())));
        Map<String, Object> pub = new LinkedHashMap<>();
        for (int i = 0; i < PUBLIC.length; i++) pub.put(PUBLIC[i], h.pub.charAt(i) == '1');
        List<Object> roomList = new ArrayList<>();
        int applied = 0;
        for (Room x : roomsOf(h)) {
            for (Set<Integer> s : applications.values()) if (s.contains(x.id)) applied++;
            User t = users.get(x.tenant);
            roomList.add(m("price", x.price, "area", x.area, "roomImages", new String[]{img("room", x.id), img("room", x.id + "b")}, "roomid", x.id,
                    "renterHeadImageUrl", t == null ? "" : img("head", t.id), "isRental", t == null, "balcony", x.flags.charAt(0) == '1',
                    "bathRoom", x.flags.charAt(2) == '1', "bayWindow", x.flags.charAt(1) == '1', "renterGender", t == null ? -1 : t.sex,
                    "propleNumber", t == null ? 0 : 1, "airNumber", 1, "intakeInfo", LIVE[x.live], "roomName", x.name,
                    "Member", t == null ? null : m("Id", t.id, "TenantId", 5000 + t.id, "Sex", t.sex, "CityId", t.city, "NickName", t.nick,
                            "Phone", t.phone, "Birthday", birthday(t), "Job", t.job),
                    "Tag", t == null ? null : tagData(t)));
        }
        List<String> stores = near.containsKey("超市") ? near.get("超市") : new ArrayList<String>();
        return uoko(m("houseId", h.id, "isCollected", me != null && favs(me).contains(h.id), "housingName", h.name, "houseNumber", h.number,
                "applyInNumber", String.valueOf(applied), "locationInfo", c.name + h.region + h.plate + h.name,
                "nearbyStoreInfo", String.join("、", stores), "detailInfo", h.name + typeName(h.type) + "，共" + roomsOf(h).size() + "室，" + h.floor + "/" + h.totalFloor + "层，拎包入住",
                "nearbySubway", h.subway, "roomInfoContent", roomList, "detailImg", new String[]{img("house", h.id), img("house", h.id + "b"), img("house", h.id + "c")},
                "lat", h.lat, "lng", h.lng, "AllNearByInfos", nearby, "TotalFloor", h.totalFloor, "Floor", h.floor, "ExternalCode", "H" + h.id, "publicInfo", pub));
    }

    Set<Integer> favs(User u) { return favourites.computeIfAbsent(u.id, k -> new LinkedHashSet<>()); }
    Set<Integer> applied(int user) { return applications.computeIfAbsent(user, k -> new LinkedHashSet<>()); }

    Out favourite(Req r, boolean add) {
        User me = auth(r, "userId", "token");
        if (me == null) return uokoFail("请先登录");
        int id = r.i("SourceId", 0);
        if (filter(houses, h -> h.id == id).isEmpty()) return uokoFail("房源不存在");
        if (add) favs(me).add(id); else favs(me).remove(id);
        return uoko(null);
    }

    Out apply(Req r) {
        User me = auth(r, "userId", "token");
        if (me == null) return uokoFail("请先登录");
        Room x = rooms.get(r.i("roomId", 0));
        if (x == null) return uokoFail("房间不存在");
        if (x.tenant != 0) return uokoFail("该房间已出租");
        if (!applied(me.id).add(x.id)) return uokoFail("您已申请过该房间");
        return uoko(null);
    }

    // ---- members and tags ----
    static String birthday(User u) { return u.birthday == null || u.birthday.isEmpty() ? "0001-01-01T00:00:00" : u.birthday + "T00:00:00"; }

    Map<String, Object> member(User u) {
        City c = city(u.city);
        return m("Id", u.id, "NickName", u.nick, "Sex", Math.max(0, u.sex), "CompanyName", u.company, "Job", u.job, "CityId", u.city,
                "Birthday", birthday(u), "Location", u.location != null ? u.location : c == null ? "" : c.name, "Phone", u.phone, "HeadImageUrl", u.head);
    }

    static class MemberIn { Integer Id, Sex, CityId; String NickName, CompanyName, Job, Birthday, Location; }

    Out memberUpdate(Req r) {
        MemberIn j;
        try {
            j = GSON.fromJson(r.body, MemberIn.class);
        } catch (RuntimeException e) {
            return uokoFail("资料格式错误");
        }
        User u = j == null || j.Id == null ? null : users.get(j.Id);
        if (u == null) return uokoFail("用户不存在");
        if (j.NickName != null) u.nick = j.NickName;
        if (j.Sex != null) u.sex = j.Sex;
        if (j.CompanyName != null) u.company = j.CompanyName;
        if (j.Job != null) u.job = j.Job;
        if (j.CityId != null && city(j.CityId) != null) u.city = j.CityId;
        if (j.Location != null) u.location = j.Location;
        if (j.Birthday != null) u.birthday = j.Birthday.startsWith("0001") ? "" : j.Birthday.substring(0, Math.min(10, j.Birthday.length()));
        return json(200, m("code", 0, "message", "修改成功"));
    }

    static String sign(String birthday) {
        if (birthday == null || birthday.length() < 10) return null;
        int md = Integer.parseInt(birthday.substring(5, 7)) * 100 + Integer.parseInt(birthday.substring(8, 10)), i = SIGNS.length - 1;
        for (int k = 0; k < SIGN_START.length - 1; k++) if (md >= SIGN_START[k] && md < SIGN_START[k + 1]) i = k;
        return SIGNS[i];
    }

    TagCat tag(int id) { for (TagCat c : tagCats) if (id > (c.id - 1) * 4 && id <= (c.id - 1) * 4 + c.tags.size()) return c; return null; }

    /** AllUserTagData: every tag when u is null, else the categories in which u has tags. */
    Map<String, Object> tagData(User u) {
        List<Object> cats = new ArrayList<>();
        for (TagCat c : tagCats) {
            List<Object> tags = new ArrayList<>();
            for (int k = 0; k < c.tags.size(); k++) {
                int id = (c.id - 1) * 4 + k + 1;
                if (u == null || u.tags.contains(id))
                    tags.add(m("Id", id, "TagCategoryId", c.id, "TagName", c.tags.get(k), "CreateTime", "2026-01-01T00:00:00", "ModifyTime", "2026-01-01T00:00:00"));
            }
            if (!tags.isEmpty()) cats.add(m("Id", c.id, "Code", c.code, "CategoryName", c.name, "Tags", tags));
        }
        return m("Constellation", u == null ? null : sign(u.birthday), "MemberId", u == null ? 0 : u.id, "TagCategorys", cats);
    }

    // ---- accounts ----
    User byPhone(String phone) { for (User u : users.values()) if (u.phone.equals(phone)) return u; return null; }

    Map<String, Object> session(User u) {
        if (u.token == null) u.token = md5(u.phone + random.nextLong());
        City c = city(u.city);
        return m("userId", u.id, "token", u.token, "openid", md5("openid" + u.id).substring(0, 16), "phone", u.phone, "nickName", u.nick,
                "headImageUrl", u.head, "sex", u.sex, "cityId", u.city, "provinceId", c == null ? 0 : c.provinceId, "cityName", c == null ? "" : c.name,
                "provinceName", c == null ? "" : c.province, "job", u.job, "company", u.company, "birthday", u.birthday, "isTenant", u.tenant,
                "tenantID", u.tenant ? 5000 + u.id : 0);
    }

    Out smsCode(Req r) {
        String phone = r.s("phone");
        int type = r.i("type", 1);
        if (!phone.matches("1\\d{10}")) return uokoFail("手机号格式不正确");
        if (type == 1 && byPhone(phone) != null) return uokoFail("该手机号已注册");
        if (type == 2 && byPhone(phone) == null) return uokoFail("该手机号未注册");
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone + ":" + type, code);
        // The code is only printed to standard output and kept in codes; no SMS goes to the phone,
        // so this log line is the only place to read it.
        System.out.println("[backend stand-in] 短信验证码 " + phone + " (type " + type + "): " + code);
        return uoko(null);
    }

    boolean checkCode(String phone, int type, String code) {
        boolean ok = !code.isEmpty() && code.equals(codes.get(phone + ":" + type));
        if (ok) codes.remove(phone + ":" + type);
        return ok;
    }

    Out register(Req r) {
        String phone = r.s("phone");
        if (byPhone(phone) != null) return uokoFail("该手机号已注册");
        if (!checkCode(phone, 1, r.s("code"))) return uokoFail("验证码错误");
        if (r.s("password").isEmpty()) return uokoFail("密码不能为空");
        User u = new User();
        u.id = nextUser++; u.phone = phone; u.password = r.s("password"); u.sex = -1; u.nick = ""; u.birthday = ""; u.job = ""; u.company = ""; u.head = "";
        u.city = 10000;
        for (City c : cities) if (String.valueOf(c.id).equals(r.s("region")) || c.name.equals(r.s("region").replace("市", ""))) u.city = c.id;
        users.put(u.id, u);
        return uoko(session(u));
    }

    Out login(Req r) {
        User u = byPhone(r.s("phone"));
        if (u == null || !u.password.equalsIgnoreCase(r.s("password"))) return uokoFail("用户名或密码错误");
        return uoko(session(u));
    }

    // ---- bills and payment ----
    Bill myBill(Req r, String key) {
        User me = auth(r, "UserId", "Token");
        Bill b = bills.get(r.i(key, 0));
        return me != null && b != null && b.user == me.id ? b : null;
    }

    Map<String, Object> bill(Bill b) {
        return m("BillType", b.type, "Category", b.category, "Id", b.id, "Amount", b.state == 1 ? Math.round((b.amount - b.couponAmount) * 100) / 100.0 : b.amount, "PaymentDate", b.due, "UsingCouponCode", b.coupon,
                "ActualPayTime", b.paid, "State", b.state, "CanReject", b.canReject, "IsPaying", b.paying);
    }

    static List<Object> lines(JsonArray a) {
        List<Object> l = new ArrayList<>();
        for (JsonElement e : a) {
            JsonArray x = e.getAsJsonArray();
            l.add(m("Name", x.get(0).getAsString(), "Description", x.get(1).getAsString(), "Amount", x.get(2).getAsDouble(),
                    "ChildLines", x.size() > 3 ? lines(x.get(3).getAsJsonArray()) : new ArrayList<>()));
        }
        return l;
    }

    Map<String, Object> billDetails(Bill b) {
        Map<String, Object> d = bill(b);
        d.put("BillPeriod", b.period);
        d.put("BillNumber", "B" + b.due.replace("-", "") + String.format("%04d", b.id));
        d.put("PayInfo", b.state == 1 ? m("PayTime", b.paid, "CouponAmount", b.couponAmount) : null);
        d.put("Lines", lines(b.lines));
        return d;
    }

    Out billList(Req r) {
        User me = auth(r, "UserId", "Token");
        if (me == null) return text(401, "登录已失效,请重新登录");
        boolean paid = r.b("IsPaid"), paying = r.b("isPaying");
        List<Bill> l = filter(bills.values(), b -> b.user == me.id && (paid ? b.state == 1 : b.state != 1 && b.paying == paying));
        List<Object> out = new ArrayList<>();
        for (Bill b : page(l, r.i("PageIndex", 1), r.i("PageSize", 10))) out.add(bill(b));
        return json(200, m("TotalCount", l.size(), "Bills", out));
    }

    /** The user's unused, unexpired, unreserved coupons among the comma-separated codes; null if one is not usable. */
    List<Receipt> usable(User me, Bill b, String codeList, boolean[] expired) {
        List<Receipt> l = new ArrayList<>();
        for (String code : codeList.split(",")) {
            if (code.trim().isEmpty()) continue;
            Receipt x = null;
            for (Receipt y : receipts) if (y.user == me.id && y.code.equals(code.trim())) x = y;
            if (x == null || x.state != 1 || x.order != null && orders.get(x.order).state == 0 && !orders.get(x.order).bill.equals(b)) return null;
            if (!x.coupon.billTypes.isEmpty() && !x.coupon.billTypes.contains(b.type) || x.coupon.mode == 3) return null;
            if (System.currentTimeMillis() > x.end) expired[0] = true; else l.add(x);
        }
        return l;
    }

    static double discount(Bill b, List<Receipt> l) {
        double sum = 0;
        for (Receipt x : l) sum += x.coupon.mode == 1 ? x.coupon.value / 100.0 : b.amount * (100 - x.coupon.value) / 100.0;
        return Math.min(b.amount, Math.round(sum * 100) / 100.0);
    }

    Out calculate(Req r) {
        Bill b = myBill(r, "billId");
        if (b == null) return text(404, "账单不存在");
        boolean[] expired = {false};
        List<Receipt> l = usable(users.get(b.user), b, r.s("couponIdList"), expired);
        if (l == null) return text(400, "该优惠券不能用于此账单");
        double off = discount(b, l);
        return json(200, m("CouponAmount", off, "PayAmount", Math.round((b.amount - off) * 100) / 100.0, "IsCouponExpired", expired[0]));
    }

    Order newOrder(Bill b, User u, double amount, int payType, List<Receipt> l) {
        Order o = new Order();
        o.number = String.format("P%08d", nextOrder++); o.bill = b; o.user = u; o.amount = amount; o.payType = payType; o.coupons = l;
        for (Receipt x : l) x.order = o.number;
        b.paying = true;
        b.coupon = codes(l); // the coupons the open order holds
        orders.put(o.number, o);
        return o;
    }

    void settle(Bill b, List<Receipt> l, double off) {
        b.state = 1; b.paying = false; b.canReject = false; b.paid = now(); b.couponAmount = off;
        for (Receipt x : l) x.state = 2;
        b.coupon = codes(l);
    }

    static String codes(List<Receipt> l) {
        List<String> used = new ArrayList<>();
        for (Receipt x : l) used.add(x.code);
        return String.join(",", used);
    }

    Out payOrder(Req r) {
        User me = auth(r, "UserId", "Token");
        Bill b = myBill(r, "billId");
        if (b == null) return json(400, m("ExceptionMessage", me == null ? "登录已失效,请重新登录" : "账单不存在"));
        if (b.state != 0) return json(400, m("ExceptionMessage", "该账单不需要支付"));
        boolean[] expired = {false};
        List<Receipt> l = usable(me, b, r.s("couponIdList"), expired);
        if (l == null || expired[0]) return json(400, m("ExceptionMessage", "优惠券不可用"));
        for (Order o : orders.values()) if (o.bill == b && o.state == 0) close(o);
        double off = discount(b, l), pay = Math.round((b.amount - off) * 100) / 100.0;
        if (pay <= 0) {
            settle(b, l, off);
            return json(200, "支付成功");
        }
        int type = r.i("payType", 9);
        Order o = newOrder(b, me, pay, type, l);
        if (type == 8) {
            // prepayId is this server's order number from newOrder and sign an uppercase MD5 of
            // number, nonce and timestamp; WeChat Pay issues the prepay id from its unified order
            // call and signs the sorted payment fields with the merchant key.
            String nonce = md5(o.number).substring(0, 16), ts = String.valueOf(System.currentTimeMillis() / 1000);
            return json(200, m("prepayId", o.number, "noncestr", nonce, "timestamp", ts, "sign", md5(o.number + nonce + ts).toUpperCase(), "result", "SUCCESS"));
        }
        if (type == 3 || type == 7) return text(200, BASE + "/h5/pay.html?orderNumber=" + o.number);
        String info = "partner=\"stand-in\"&out_trade_no=\"" + o.number + "\"&subject=\"" + b.category + "\"&body=\"账单" + b.id + "\"&total_fee=\""
                + String.format("%.2f", pay) + "\"&notify_url=\"" + BASE + "/uoko/api/pay/notify\"&service=\"mobile.securitypay.pay\"&payment_type=\"1\"&_input_charset=\"utf-8\"";
        return text(200, info + "&sign=\"" + md5(info) + "\"&sign_type=\"MD5\"");
    }

    void close(Order o) {
        o.state = 2;
        o.bill.paying = false;
        o.bill.coupon = "";
        for (Receipt x : o.coupons) x.order = null;
    }

    Out payNotify(Req r) {
        // Reads form or query fields only; WeChat Pay's own notices arrive as XML bodies, which
        // this does not parse.
        Order o = orders.get(r.p.containsKey("out_trade_no") ? r.s("out_trade_no") : r.s("orderNumber"));
        if (o == null) return text(404, "订单不存在");
        if (o.state != 0) return text(400, "订单已结束");
        String status = r.p.containsKey("trade_status") ? r.s("trade_status") : r.s("status");
        // A notice with no status at all also settles the order, while gateway notices always name
        // the trade status.
        if (status.isEmpty() || status.matches("SUCCESS|TRADE_SUCCESS|TRADE_FINISHED|9000")) {
            o.state = 1;
            settle(o.bill, o.coupons, Math.round((o.bill.amount - o.amount) * 100) / 100.0);
        } else {
            close(o);
        }
        return text(200, "success");
    }

    // ---- coupons and discovery ----
    int received(User me, Coupon c) { return me == null ? 0 : filter(receipts, x -> x.user == me.id && x.coupon == c).size(); }

    Map<String, Object> coupon(Coupon c, User me) {
        return m("id", c.id, "img", img("coupon", c.id), "opt", new int[0], "type", 3, "title", c.title, "content", c.rule,
                "discountMode", c.mode, "discountValue", c.value, "integral", c.integral, "pubCount", c.pub, "receiveCount", received(me, c),
                "btnName", c.integral > 0 ? "立即兑换" : "立即领取", "useRule", c.rule, "name", c.name, "browseNo", Math.max(1, c.browse), "praiseNo", 0,
                "giveNo", c.give, "partakeNo", c.pub, "url", c.mode == 3 ? BASE + "/h5/coupon/details.html?id=" + c.id : "", "share", BASE + "/h5/share/coupon/" + c.id);
    }

    Map<String, Object> disc(Disc d, User me) {
        Set<Integer> mine = me == null ? new TreeSet<Integer>() : opts.getOrDefault(me.id + ":" + d.id, new TreeSet<Integer>());
        int[] opt = new int[mine.size()];
        int i = 0;
        for (int x : mine) opt[i++] = x;
        return m("id", d.id, "img", img("discovery", d.id), "opt", opt, "type", d.type, "title", d.title, "content", d.content, "discountMode", 0,
                "discountValue", 0, "integral", 0, "pubCount", d.partake, "receiveCount", 0, "btnName", d.type == 1 ? "我要报名" : "参与话题", "useRule", "",
                "name", d.name, "browseNo", Math.max(1, d.browse), "praiseNo", d.praise, "giveNo", d.limit, "partakeNo", d.partake,
                "url", BASE + "/h5/discovery/details.html?id=", "share", BASE + "/h5/share/discovery/" + d.id);
    }

    Out opt(Req r, boolean add) {
        User me = auth(r, "userId", "token");
        if (me == null) return othFail("401", "请先登录");
        Disc d = discs.get(r.id());
        int type = r.i("type", 2);
        if (d == null || type != 1 && type != 2) return othFail("404", "活动不存在");
        Set<Integer> mine = opts.computeIfAbsent(me.id + ":" + d.id, k -> new TreeSet<>());
        if (add && type == 1 && d.partake >= d.limit) return othFail("500", "报名人数已满");
        if (add ? !mine.add(type) : !mine.remove(type)) return othFail("500", add ? (type == 1 ? "您已报名" : "您已点过赞") : "操作失败");
        int delta = add ? 1 : -1;
        if (type == 1) d.partake += delta; else d.praise += delta;
        return oth(m("id", d.id, "type", type, "browseNo", Math.max(1, d.browse), "praiseNo", d.praise, "partakeNo", d.partake));
    }

    Receipt receive(User u, Coupon c, long when) {
        Receipt x = new Receipt();
        x.id = nextReceipt++; x.user = u.id; x.coupon = c; x.state = 1; x.created = when; x.end = when + c.days * DAY;
        x.code = String.format("CP%06d", x.id);
        receipts.add(x);
        return x;
    }

    Out receiveCoupon(Req r) {
        User me = auth(r, "userId", "token");
        if (me == null) return othFail("401", "请先登录");
        Coupon c = coupons.get(r.id());
        if (c == null) return othFail("404", "优惠券不存在");
        if (received(me, c) > 0) return othFail("500", "您已领取过该优惠券");
        if (c.pub >= c.give) return othFail("500", "优惠券已领完");
        if (me.score - me.spent < c.integral) return othFail("500", "U币不足");
        me.spent += c.integral;
        c.pub++;
        receive(me, c, System.currentTimeMillis());
        return oth(m("id", c.id, "giveNo", c.give, "pubCount", c.pub));
    }

    Out wallet(Req r, boolean usableOnly) {
        User me = auth(r, "userId", "token");
        if (me == null) return json(200, m("code", 401, "message", "请先登录", "time", System.currentTimeMillis(), "data", null));
        long now = System.currentTimeMillis();
        int billType = r.i("billType", 0);
        List<Object> l = new ArrayList<>();
        for (Receipt x : receipts)
            if (x.user == me.id && (!usableOnly || x.state == 1 && x.order == null && now <= x.end && x.coupon.mode != 3
                    && (x.coupon.billTypes.isEmpty() || x.coupon.billTypes.contains(billType))))
                l.add(m("createDate", x.created, "description", x.coupon.rule, "discountMode", x.coupon.mode, "discountValue", x.coupon.value,
                        "id", x.id, "name", x.coupon.name, "state", x.state, "validityBegin", x.created, "validityEnd", x.end, "code", x.code));
        int size = Math.max(1, r.i("pageSize", 20)), no = r.i("pageNo", 1);
        return json(200, m("code", 200, "message", "成功", "time", now, "data", m("totalRow", l.size(), "totalPage", pages(l.size(), size),
                "page", m("pageIndex", no, "pageSize", size), "list", page(l, no, size))));
    }

    // ---- places, pages, package ----
    Out poi(Req r) {
        String kw = r.s("keyword"), city = r.s("city").replace("市", "");
        double radius = r.d("radius", 3000);
        List<Object> l = new ArrayList<>();
        for (Place p : places) {
            if (!kw.isEmpty() && !p.name.contains(kw) && !p.category.contains(kw)) continue;
            if (r.p.containsKey("lat") ? metres(r.d("lat", 0), r.d("lng", 0), p.lat, p.lng) > radius : !city.isEmpty() && !p.city.equals(city)) continue;
            // The address is the city, region and plate of the house nearest the place, not the
            // street address Baidu's place search gives.
            l.add(m("name", p.name, "category", p.category, "address", p.city + p.near.region + p.near.plate, "city", p.city, "lat", p.lat, "lng", p.lng));
        }
        return json(200, l);
    }

    Out discoveryPage(Req r, int id) {
        Disc d = discs.get(id);
        if (d == null) return text(404, "活动不存在");
        d.browse++;
        User me = auth(r, "userId", "token");
        String mine = me == null ? "<p><a href=\"/h5/discovery/details.html?id=" + id + "&opt=login\">登录后参与</a></p>"
                : "<p>" + (opts.getOrDefault(me.id + ":" + id, new TreeSet<Integer>()).contains(1) ? "您已报名" : "您还未报名") + "</p>";
        return html(d.title, d.content + "<p>浏览 " + d.browse + " · 点赞 " + d.praise + " · 参与 " + d.partake + "</p>" + mine);
    }

    Out selfService(String page) {
        String[][] pages = {{"repair", "在线报修", "管家会在24小时内联系您。"}, {"cleaning", "预约保洁", "公共区域每月保洁两次。"}, {"checkout", "退租办理", "请提前30天申请退租。"}};
        String tel = "<p><a href=\"tel:4000000000\">联系管家 400-000-0000</a></p>";
        if (page.startsWith("index.html")) {
            StringBuilder b = new StringBuilder("<ul>");
            for (String[] p : pages) b.append("<li><a href=\"/h5/selfservice/").append(p[0]).append(".html\">").append(p[1]).append("</a></li>");
            return html("自助服务", b + "</ul>" + tel);
        }
        for (String[] p : pages) if (page.equals(p[0] + ".html")) return html(p[1], "<p>" + p[2] + "</p>" + tel);
        return text(404, "未找到");
    }
}
