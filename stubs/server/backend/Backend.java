/*
 * Stands in for the app's own server, which is not part of this project: a small HTTP server on the
 * loopback address that answers every call the app's jobs make, with real work over in-memory state
 * seeded from seed.json beside this file. Any /img/... URL answers the placeholder.png beside it;
 * uploads are kept and served under /up/; /page/NAME serves the settings' HTML pages; the release
 * download honours Range. Verification codes are not sent anywhere: they are logged to stdout and
 * readable through code(mobile).
 */
package backend;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public final class Backend {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final Pattern MOBILE = Pattern.compile("1\\d{10}");
    private static final Pattern PART_NAME = Pattern.compile("(?<!file)name=\"([^\"]*)\"");
    private static final Pattern PART_FILE = Pattern.compile("filename=\"([^\"]*)\"");

    private interface Call { Object run(Req r) throws Exception; }

    /** A refused call: answered with this HTTP status and {"msg": message}. */
    private static final class Fail extends RuntimeException {
        final int code;
        Fail(int code, String msg) { super(msg); this.code = code; }
    }

    /** Parameters of one call (query, form or multipart fields) and its uploaded files. */
    private static final class Req {
        final Map<String, String> p = new HashMap<>();
        final List<byte[]> files = new ArrayList<>();
        final List<String> fileNames = new ArrayList<>();
        String s(String k) { String v = p.get(k); return v == null ? "" : v.trim(); }
        double d(String k) { try { return Double.parseDouble(s(k)); } catch (NumberFormatException e) { return 0; } }
        long l(String k) { return (long) d(k); }
        int i(String k) { return (int) d(k); }
        boolean b(String k) { return s(k).equalsIgnoreCase("true") || s(k).equals("1"); }
    }

    private final HttpServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final String base;
    private final Map<String, Call> calls = new HashMap<>();
    private final Random random = new SecureRandom();
    private final byte[] secret = new byte[16], png, apk;
    private final JsonObject seed;
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private final Map<Long, String> cityNames = new HashMap<>();
    private final Map<Long, List<JsonObject>> citiesOf = new HashMap<>(), districtsOf = new HashMap<>();
    private final Map<Long, Long> industryOfCategory = new HashMap<>();
    private final List<JsonObject> provinces = new ArrayList<>(), districts = new ArrayList<>(), feedback = new ArrayList<>();
    private final List<JsonObject> shops, artificers, items, users, orders, messages, pointLogs, balanceLogs;
    private final Map<Long, Map<String, List<Long>>> favs = new HashMap<>();
    private long seq = 20000;

    private Backend(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        random.nextBytes(secret);
        png = resource("placeholder.png");
        seed = JsonParser.parseString(new String(resource("seed.json"), UTF_8).replace("~/", base)).getAsJsonObject();
        apk = new byte[seed.get("apkSize").getAsInt()];
        new Random(7).nextBytes(apk);
        load();
        shops = table("shops"); artificers = table("artificers"); items = table("items"); users = table("users");
        orders = table("orders"); messages = table("messages"); pointLogs = table("pointLogs"); balanceLogs = table("balanceLogs");
        for (JsonObject s : shops) s.addProperty("ImageUrl", base + "img/shop" + L(s, "ShopID") + ".png");
        for (JsonObject a : artificers) a.addProperty("HeadImageUrl", base + "img/artificer" + L(a, "ArtificerID") + ".png");
        for (JsonObject i : items) i.addProperty("ImageUrl", base + "img/item" + L(i, "ServiceItemID") + ".png");
        for (JsonObject o : orders) seedOrder(o);
        for (List<JsonObject> l : Arrays.asList(messages, pointLogs, balanceLogs)) {
            for (JsonObject o : l) {
                o.addProperty("ID", ++seq);
                o.addProperty("CreateTime", day(I(o, "Day")) + " 10:00:00");
                if (o.has("ImageUrl")) o.addProperty("ExtData", GSON.toJson(obj("ImageUrl", o.remove("ImageUrl"))));
                o.remove("Day");
            }
        }
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("collections").entrySet()) {
            for (Map.Entry<String, JsonElement> k : e.getValue().getAsJsonObject().entrySet()) {
                for (JsonElement id : k.getValue().getAsJsonArray()) favs(Long.parseLong(e.getKey()), k.getKey()).add(id.getAsLong());
            }
        }
        register();
        http.createContext("/", this::handle);
        http.setExecutor(pool);
    }

    /** Starts a backend on the loopback address; port 0 takes a free port. */
    public static Backend start(int port) throws IOException {
        Backend b = new Backend(port);
        b.http.start();
        return b;
    }

    /** Base URL ending in "/": the app sends each call to url() + method. */
    public String url() { return base; }

    /** The latest verification code created for that mobile, or null. */
    public synchronized String code(String mobile) { return codes.get(mobile); }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws Exception {
        Backend b = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("[backend] serving " + b.url() + " ; demo user 13800000000 / 123456");
        Thread.currentThread().join();
    }

    // ---------------------------------------------------------------- seed

    private static byte[] resource(String name) throws IOException {
        try (InputStream in = Backend.class.getResourceAsStream(name)) { return in.readAllBytes(); }
    }

    private List<JsonObject> table(String name) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray(name)) l.add(e.getAsJsonObject());
        return l;
    }

    private void load() {
        for (JsonElement pe : seed.getAsJsonArray("provinces")) {
            JsonObject p = pe.getAsJsonObject();
            List<JsonObject> cities = new ArrayList<>();
            provinces.add(obj("AreaID", L(p, "AreaID"), "AreaName", S(p, "AreaName")));
            citiesOf.put(L(p, "AreaID"), cities);
            for (JsonElement ce : p.getAsJsonArray("Cities")) {
                JsonObject c = ce.getAsJsonObject();
                long id = L(c, "AreaID");
                cityNames.put(id, S(c, "AreaName"));
                cities.add(obj("AreaID", id, "AreaName", S(c, "AreaName")));
                List<JsonObject> ds = new ArrayList<>();
                districtsOf.put(id, ds);
                for (JsonElement de : c.getAsJsonArray("Districts")) {
                    JsonArray d = de.getAsJsonArray();
                    JsonObject row = obj("CityID", id, "CityName", S(c, "AreaName"), "DistrictID", d.get(0).getAsLong(),
                            "DistrictName", d.get(1).getAsString(), "ProvinceName", S(p, "AreaName"),
                            "LNG", d.get(2).getAsDouble(), "LAT", d.get(3).getAsDouble());
                    ds.add(row);
                    districts.add(row);
                }
            }
        }
        for (JsonElement ie : seed.getAsJsonArray("industries")) {
            for (JsonElement c : ie.getAsJsonObject().getAsJsonArray("Categories")) {
                industryOfCategory.put(c.getAsJsonArray().get(0).getAsLong(), L(ie.getAsJsonObject(), "ID"));
            }
        }
    }

    /** Fills a seed order: "Day" is the booking day's offset from today. */
    private void seedOrder(JsonObject o) {
        JsonObject item = find(items, "ServiceItemID", L(o, "ServiceItemID"));
        int day = I(o, "Day"), status = I(o, "Status");
        String created = day(Math.min(day, 0) - 1) + " 20:00:00";
        o.addProperty("ArtificerID", L(item, "ArtificerID"));
        o.addProperty("BookingDate", day(day) + " 00:00:00");
        o.addProperty("CreateTime", created);
        o.addProperty("PointsPay", D(o, "PointsPay"));
        o.addProperty("BalancePay", 0.0);
        o.addProperty("Amount", D(item, "Price") - D(o, "PointsPay"));
        if (status >= 20) {
            o.addProperty("PayTime", created);
            o.addProperty("CashPay", D(o, "Amount"));
            o.addProperty("TradeMode", 1);
        }
        if (status == 30 || status == 100) o.addProperty("ConsumeTime", day(day) + " " + clock(D(o, "BookingTime")));
        if (status == 100) o.addProperty("CommentTime", day(day + 1) + " 12:00:00");
        o.remove("Day");
    }

    // ---------------------------------------------------------------- http

    private void handle(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getPath().substring(1);
            if (path.startsWith("img/")) {
                send(ex, 200, "image/png", png);
            } else if (path.startsWith("up/")) {
                byte[] b;
                synchronized (this) { b = uploads.get(path); }
                if (b == null) send(ex, 404, "text/plain", new byte[0]);
                else send(ex, 200, URLConnection.guessContentTypeFromName(path), b);
            } else if (path.startsWith("page/") && seed.getAsJsonObject("pages").has(path.substring(5))) {
                JsonArray pg = seed.getAsJsonObject("pages").getAsJsonArray(path.substring(5));
                String t = pg.get(0).getAsString();
                send(ex, 200, "text/html; charset=utf-8", ("<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                        + "<meta name=\"viewport\" content=\"width=device-width\"><title>" + t + "</title></head><body><h2>"
                        + t + "</h2><p>" + pg.get(1).getAsString() + "</p></body></html>").getBytes(UTF_8));
            } else if (path.equals("download/" + S(seed.getAsJsonObject("version"), "PackageName"))) {
                download(ex);
            } else {
                Req r = read(ex);
                Object out;
                int code = 200;
                try {
                    Call c = calls.get(path);
                    if (c == null) throw new Fail(404, "没有这个接口：" + path);
                    synchronized (this) { out = c.run(r); }
                } catch (Fail f) {
                    code = f.code;
                    out = obj("msg", f.getMessage());
                } catch (Exception e) {
                    code = 500;
                    out = obj("msg", "服务器出错：" + e);
                }
                send(ex, code, "application/json; charset=utf-8", GSON.toJson(out).getBytes(UTF_8));
            }
        } catch (IOException ignored) {
            // the client went away, as the downloader does after reading the size
        } finally {
            ex.close();
        }
    }

    private void download(HttpExchange ex) throws IOException {
        int from = 0, to = apk.length - 1, status = 200;
        String range = ex.getRequestHeaders().getFirst("Range");
        Matcher m = range == null ? null : Pattern.compile("bytes=(\\d+)-(\\d*)").matcher(range);
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        if (m != null && m.matches()) {
            from = Integer.parseInt(m.group(1));
            if (!m.group(2).isEmpty()) to = Math.min(to, Integer.parseInt(m.group(2)));
            if (from > to) {
                ex.getResponseHeaders().set("Content-Range", "bytes */" + apk.length);
                send(ex, 416, "text/plain", new byte[0]);
                return;
            }
            status = 206;
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + apk.length);
        }
        send(ex, status, "application/vnd.android.package-archive", Arrays.copyOfRange(apk, from, to + 1));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        ex.getResponseBody().write(body);
    }

    private static Req read(HttpExchange ex) throws IOException {
        Req r = new Req();
        form(r, ex.getRequestURI().getRawQuery());
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/")) multipart(r, body, type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1"));
        else form(r, new String(body, UTF_8));
        return r;
    }

    private static void form(Req r, String s) {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int eq = kv.indexOf('=');
            if (eq > 0) r.p.put(URLDecoder.decode(kv.substring(0, eq), UTF_8), URLDecoder.decode(kv.substring(eq + 1), UTF_8));
        }
    }

    private static void multipart(Req r, byte[] b, String boundary) {
        byte[] next = ("\r\n--" + boundary).getBytes(ISO_8859_1);
        int at = indexOf(b, Arrays.copyOfRange(next, 2, next.length), 0);
        while (at >= 0) {
            int start = at + next.length - 2;
            if (start + 1 >= b.length || b[start] == '-' && b[start + 1] == '-') break;
            int head = indexOf(b, "\r\n\r\n".getBytes(ISO_8859_1), start), end = head < 0 ? -1 : indexOf(b, next, head);
            if (end < 0) break;
            String headers = new String(b, start, head - start, UTF_8);
            byte[] content = Arrays.copyOfRange(b, head + 4, end);
            Matcher file = PART_FILE.matcher(headers), name = PART_NAME.matcher(headers);
            if (file.find()) {
                r.files.add(content);
                r.fileNames.add(file.group(1));
            } else if (name.find()) {
                r.p.put(name.group(1), new String(content, UTF_8));
            }
            at = end + 2;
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

    // ---------------------------------------------------------------- helpers

    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            String k = (String) kv[i];
            if (v instanceof JsonElement) o.add(k, (JsonElement) v);
            else if (v instanceof Number) o.addProperty(k, (Number) v);
            else if (v instanceof Boolean) o.addProperty(k, (Boolean) v);
            else if (v != null) o.addProperty(k, v.toString());
        }
        return o;
    }

    private static String S(JsonObject o, String k) { JsonElement e = o.get(k); return e == null || e.isJsonNull() ? "" : e.getAsString(); }
    private static double D(JsonObject o, String k) { JsonElement e = o.get(k); return e == null || e.isJsonNull() ? 0 : e.getAsDouble(); }
    private static long L(JsonObject o, String k) { return (long) D(o, k); }
    private static int I(JsonObject o, String k) { return (int) D(o, k); }

    private static JsonObject find(List<JsonObject> l, String k, long id) {
        for (JsonObject o : l) if (L(o, k) == id) return o;
        return null;
    }

    private static JsonObject need(List<JsonObject> l, String k, long id, String what) {
        JsonObject o = find(l, k, id);
        if (o == null) throw new Fail(404, what + "不存在");
        return o;
    }

    private static String day(int offset) { return LocalDate.now().plusDays(offset).toString(); }
    private static String now() { return LocalDateTime.now().format(TIME); }
    private static String clock(double h) { return String.format("%02d:%02d:00", (int) h, Math.round(h * 60) % 60); }

    private static double km(double lng1, double lat1, double lng2, double lat2) {
        double x = (lng2 - lng1) * Math.cos(Math.toRadians((lat1 + lat2) / 2)), y = lat2 - lat1;
        return Math.sqrt(x * x + y * y) * 111.2;
    }

    /** One page of a list: PageIndex from 1, PageSize 10 unless given. */
    private static JsonArray page(Stream<JsonObject> s, Req r) {
        int size = r.i("PageSize") > 0 ? r.i("PageSize") : 10, index = Math.max(1, r.i("PageIndex"));
        return array(s.skip((long) (index - 1) * size).limit(size));
    }

    private static JsonArray array(Stream<? extends JsonElement> s) {
        JsonArray a = new JsonArray();
        s.forEach(a::add);
        return a;
    }

    private static final Comparator<JsonObject> NEWEST = Comparator.comparing((JsonObject o) -> S(o, "CreateTime"))
            .thenComparingLong(o -> o.has("OrderID") ? L(o, "OrderID") : L(o, "ID")).reversed();

    private static Comparator<JsonObject> sort(int flag, String desc12, String desc34, String id) {
        switch (flag) {
            case 1: return Comparator.comparingDouble((JsonObject o) -> D(o, desc12)).reversed();
            case 2: return Comparator.comparingDouble(o -> D(o, desc12));
            case 3: return Comparator.comparingDouble((JsonObject o) -> D(o, desc34)).reversed();
            case 4: return Comparator.comparingDouble(o -> D(o, desc34));
            default: return Comparator.comparingLong(o -> L(o, id));
        }
    }

    /** An industry filter: 0, or a value that names no industry (the hire screen sends 1), matches any. */
    private long industry(Req r) {
        long want = r.l("IndustryType");
        return industryOfCategory.containsValue(want) ? want : 0;
    }

    private JsonObject shopOf(JsonObject artificer) { return find(shops, "ShopID", L(artificer, "ShopID")); }
    private JsonObject artificerOf(JsonObject o) { return find(artificers, "ArtificerID", L(o, "ArtificerID")); }
    private JsonObject itemOf(JsonObject o) { return find(items, "ServiceItemID", L(o, "ServiceItemID")); }

    private long id() { return ++seq; }

    // ---------------------------------------------------------------- users

    /** The caller, or null for a logged-out browse call (UserID 0); a wrong token is refused with 401. */
    private JsonObject optUser(Req r) {
        if (r.l("UserID") == 0) return null;
        JsonObject u = find(users, "UserID", r.l("UserID"));
        if (u == null || S(u, "Token").isEmpty() || !S(u, "Token").equals(r.s("Token"))) throw new Fail(401, "登录已失效，请重新登录");
        return u;
    }

    private JsonObject user(Req r) {
        JsonObject u = optUser(r);
        if (u == null) throw new Fail(401, "请先登录");
        return u;
    }

    private JsonObject login(JsonObject u) {
        byte[] t = new byte[16];
        random.nextBytes(t);
        u.addProperty("Token", HexFormat.of().formatHex(t));
        return me(u);
    }

    private JsonObject pub(JsonObject u) {
        return obj("UserID", L(u, "UserID"), "Nickname", S(u, "Nickname"), "HeadImageUrl", S(u, "HeadImageUrl"), "Sex", S(u, "Sex"));
    }

    private JsonObject me(JsonObject u) {
        JsonObject v = pub(u);
        for (String k : new String[]{"Mobile", "TrueName", "Birthday", "Token"}) v.addProperty(k, S(u, k));
        v.addProperty("PointsBalance", points(L(u, "UserID")));
        v.addProperty("Balance", sum(balanceLogs, L(u, "UserID")));
        return v;
    }

    private JsonObject byMobile(String mobile) {
        for (JsonObject u : users) if (S(u, "Mobile").equals(mobile)) return u;
        return null;
    }

    private static String mobile(Req r) {
        if (!MOBILE.matcher(r.s("Mobile")).matches()) throw new Fail(400, "手机号格式不正确");
        return r.s("Mobile");
    }

    private Object sendCode(String mobile, boolean voice) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(mobile, code);
        System.out.println("[backend] verification code for " + mobile + (voice ? " (voice)" : "") + ": " + code);
        return obj("Flag", true);
    }

    private void checkCode(String mobile, Req r) {
        if (r.s("CheckCode").isEmpty() || !r.s("CheckCode").equals(codes.get(mobile))) throw new Fail(400, "验证码错误");
    }

    private static String password(Req r, String key) {
        if (r.s(key).isEmpty()) throw new Fail(400, "密码不能为空");
        return r.s(key);
    }

    private String store(Req r, int i) {
        String name = r.fileNames.get(i), key = "up/" + id() + (name.contains(".") ? name.substring(name.lastIndexOf('.')) : ".jpg");
        uploads.put(key, r.files.get(i));
        return base + key;
    }

    private int points(long uid) { return (int) sum(pointLogs, uid); }

    private static double sum(List<JsonObject> logs, long uid) {
        return logs.stream().filter(o -> L(o, "UserID") == uid).mapToDouble(o -> D(o, "ChangeValue")).sum();
    }

    private void log(List<JsonObject> logs, long uid, int type, Number value) {
        logs.add(obj("ID", id(), "UserID", uid, "ChangeType", type, "ChangeValue", value, "CreateTime", now()));
    }

    private void notify(long uid, String imageUrl, String text) {
        messages.add(obj("ID", id(), "UserID", uid, "Content", text, "ExtData", GSON.toJson(obj("ImageUrl", imageUrl)),
                "MsgType", 0, "Status", 0, "CreateTime", now()));
    }

    private void notify(JsonObject order, String what) {
        notify(L(order, "UserID"), S(artificerOf(order), "HeadImageUrl"), "您的订单「" + S(itemOf(order), "ServiceItemName") + "」" + what);
    }

    private List<Long> favs(long uid, String kind) {
        return favs.computeIfAbsent(uid, k -> new HashMap<>()).computeIfAbsent(kind, k -> new ArrayList<>());
    }

    private boolean fav(JsonObject u, String kind, long id) { return u != null && favs(L(u, "UserID"), kind).contains(id); }

    // ---------------------------------------------------------------- views

    private Stream<JsonObject> comments(Predicate<JsonObject> of) {
        return orders.stream().filter(o -> I(o, "Status") == 100 && I(o, "CommentScore") > 0).filter(of);
    }

    private void score(JsonObject v, Predicate<JsonObject> of, String countKey) {
        DoubleSummaryStatistics st = comments(of).mapToDouble(o -> D(o, "CommentScore")).summaryStatistics();
        v.addProperty("CommentScore", Math.round(st.getAverage() * 10) / 10.0);
        v.addProperty(countKey, st.getCount());
    }

    private JsonObject shopView(JsonObject s, JsonObject u) {
        JsonObject v = s.deepCopy();
        JsonObject d = find(districts, "DistrictID", L(s, "DistrictID"));
        v.addProperty("CityName", cityNames.get(L(s, "CityID")));
        v.addProperty("DistrictName", d == null ? "" : S(d, "DistrictName"));
        v.addProperty("Status", 1);
        v.addProperty("CollectionFlag", fav(u, "shop", L(s, "ShopID")));
        return v;
    }

    private JsonObject artificerView(JsonObject a, JsonObject u) {
        JsonObject v = a.deepCopy(), shop = shopOf(a);
        long id = L(a, "ArtificerID");
        v.addProperty("CityID", L(shop, "CityID"));
        v.addProperty("ShopName", S(shop, "ShopName"));
        v.addProperty("AlbumUrlString", S(a, "AlbumUrlString"));
        v.addProperty("ServiceCount", items.stream().filter(i -> L(i, "ArtificerID") == id).count());
        v.addProperty("CollectionFlag", fav(u, "artificer", id));
        score(v, o -> L(o, "ArtificerID") == id, "CommentNum");
        return v;
    }

    private JsonObject itemView(JsonObject i, JsonObject u) {
        JsonObject v = i.deepCopy(), a = artificerOf(i), shop = shopOf(a);
        long id = L(i, "ServiceItemID");
        v.addProperty("ShopID", L(shop, "ShopID"));
        v.addProperty("ShopName", S(shop, "ShopName"));
        for (String k : new String[]{"ArtificerName", "HeadImageUrl", "Level", "OrderCount"}) v.add(k, a.get(k));
        if (!v.has("IsEnable")) v.addProperty("IsEnable", true);
        v.addProperty("CollectionFlag", fav(u, "item", id));
        score(v, o -> L(o, "ServiceItemID") == id, "CommentTotal");
        return v;
    }

    /** One view for Order, OrderDetail and OrderComment: the order joined with its item, artificer, shop and user. */
    private JsonObject orderView(JsonObject o) {
        JsonObject v = o.deepCopy(), i = itemOf(o), a = artificerOf(o), shop = shopOf(a), u = find(users, "UserID", L(o, "UserID"));
        LocalDateTime at = LocalDate.parse(S(o, "BookingDate").substring(0, 10)).atStartOfDay().plusMinutes(Math.round(D(o, "BookingTime") * 60));
        v.add("ServiceCategoryID", i.get("ServiceCategoryID"));
        v.addProperty("ShopID", L(shop, "ShopID"));
        v.addProperty("ShopName", S(shop, "ShopName"));
        v.addProperty("UserHeadImageUrl", S(u, "HeadImageUrl"));
        v.addProperty("Nickname", S(u, "Nickname"));
        v.addProperty("ArtificerName", S(a, "ArtificerName"));
        v.addProperty("ArtificerHeadImageUrl", S(a, "HeadImageUrl"));
        v.addProperty("ServiceItemName", S(i, "ServiceItemName"));
        v.addProperty("ServiceItemImageUrl", S(i, "ImageUrl"));
        v.addProperty("ServiceItemPrice", D(i, "Price"));
        v.addProperty("BookingIsExpired", at.isBefore(LocalDateTime.now()));
        return v;
    }

    // ---------------------------------------------------------------- orders

    private JsonObject own(Req r, JsonObject u, String key) {
        JsonObject o = find(orders, "OrderID", r.l(key));
        if (o == null || L(o, "UserID") != L(u, "UserID")) throw new Fail(404, "订单不存在");
        return o;
    }

    private static void expect(JsonObject o, String what, int... from) {
        for (int s : from) if (I(o, "Status") == s) return;
        throw new Fail(400, "订单当前状态不能" + what);
    }

    private boolean booked(long artificerID, String date, double time, long except) {
        return orders.stream().anyMatch(o -> L(o, "ArtificerID") == artificerID && S(o, "BookingDate").startsWith(date)
                && D(o, "BookingTime") == time && I(o, "Status") != 11 && I(o, "Status") != 22 && L(o, "OrderID") != except);
    }

    private static LocalDate date(Req r, String key) {
        try {
            return LocalDate.parse(r.s(key).length() > 10 ? r.s(key).substring(0, 10) : r.s(key));
        } catch (RuntimeException e) {
            throw new Fail(400, "日期格式不正确");
        }
    }

    /** Checks a booking slot (half hours within the artificer's work hours, in the future, free) and returns its time. */
    private double slot(JsonObject a, LocalDate date, double time, long except) {
        double h = Math.round(time * 2) / 2.0;
        if (Math.abs(h - time) > 0.01 || h < D(a, "GoToWorkTime") || h >= D(a, "GoOffWorkTime")) throw new Fail(400, "不在技师的工作时间内");
        if (!date.atStartOfDay().plusMinutes(Math.round(h * 60)).isAfter(LocalDateTime.now())) throw new Fail(400, "预约时间已过");
        if (booked(L(a, "ArtificerID"), date.toString(), h, except)) throw new Fail(400, "该时间已被预约");
        return h;
    }

    /** An own unpaid order named by TradeID, for the payment calls. */
    private JsonObject payable(Req r, JsonObject u) {
        if (r.i("TradeObject") != 1) throw new Fail(400, "不支持的交易类型");
        JsonObject o = own(r, u, "TradeID");
        expect(o, "支付", 10);
        return o;
    }

    private String sign(String content) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(secret, "HmacSHA256"));
        return HexFormat.of().formatHex(mac.doFinal(content.getBytes(UTF_8)));
    }

    // ---------------------------------------------------------------- calls

    private void register() {
        Map<String, List<JsonObject>> tables = Map.of("shop", shops, "artificer", artificers, "item", items);
        String[] kinds = {"shop", "artificer", "item"}, keys = {"ShopID", "ArtificerID", "ServiceItemID"};
        List<Function<JsonObject, Function<JsonObject, JsonObject>>> views = List.of(
                u -> s -> shopView(s, u), u -> a -> artificerView(a, u), u -> i -> itemView(i, u));

        calls.put("Area.Q1", r -> array(seed.getAsJsonArray("serviceCities").asList().stream()
                .map(c -> obj("AreaID", c.getAsLong(), "AreaName", cityNames.get(c.getAsLong())))));
        calls.put("Area.Q2", r -> {
            for (JsonObject p : provinces) {
                if (L(p, "AreaID") == r.l("ProvinceID") || S(p, "AreaName").equals(r.s("ProvinceName"))) return array(citiesOf.get(L(p, "AreaID")).stream());
            }
            throw new Fail(404, "省份不存在");
        });
        calls.put("Area.Q3", r -> array(seed.getAsJsonArray("hotCities").asList().stream().limit(r.i("Top") > 0 ? r.i("Top") : 99)
                .map(c -> obj("AreaID", c.getAsLong(), "AreaName", cityNames.get(c.getAsLong())))));
        calls.put("Area.Q4", r -> {
            for (Map.Entry<Long, String> c : cityNames.entrySet()) {
                if (c.getKey() == r.l("CityID") || c.getValue().equals(r.s("CityName"))) return array(districtsOf.get(c.getKey()).stream());
            }
            throw new Fail(404, "城市不存在");
        });
        calls.put("Area.Q5", r -> array(provinces.stream()));
        calls.put("LBS.Q1", r -> array(seed.getAsJsonArray("pois").asList().stream().map(JsonElement::getAsJsonArray)
                .filter(p -> km(p.get(1).getAsDouble(), p.get(2).getAsDouble(), r.d("LNG"), r.d("LAT")) < 20)
                .sorted(Comparator.comparingDouble(p -> km(p.get(1).getAsDouble(), p.get(2).getAsDouble(), r.d("LNG"), r.d("LAT"))))
                .limit(10).map(p -> p.get(0))));
        calls.put("LBS.Q2", r -> {
            JsonObject d = nearest(r);
            return obj("Province", S(d, "ProvinceName"), "City", S(d, "CityName"), "District", S(d, "DistrictName"),
                    "CityID", L(d, "CityID"), "DistrictID", L(d, "DistrictID"));
        });
        calls.put("LBS.Q3", r -> nearest(r));

        calls.put("SYS.A1", r -> array(table("adverts").stream().filter(a -> L(a, "Position") == r.l("Position"))));
        calls.put("SYS.CFG", r -> seed.get("config"));
        calls.put("SYS.VER", r -> seed.get("version"));
        calls.put("SYS.M1", r -> {
            String m = mobile(r);
            if (r.b("IsCheckExist") && byMobile(m) != null) throw new Fail(400, "该手机号已注册");
            return sendCode(m, r.b("IsVoice"));
        });
        calls.put("SYS.M3", r -> {
            if (byMobile(mobile(r)) == null) throw new Fail(400, "该手机号未注册");
            return sendCode(r.s("Mobile"), false);
        });
        calls.put("SYS.U1", r -> {
            JsonObject u = user(r);
            if (r.s("Content").isEmpty()) throw new Fail(400, "反馈内容不能为空");
            feedback.add(obj("UserID", L(u, "UserID"), "Content", r.s("Content"), "CreateTime", now()));
            return obj("Flag", true);
        });
        calls.put("SRV.T.2", r -> {
            DateTimeFormatter f = TIME;
            try { if (!r.s("format").isEmpty()) f = DateTimeFormatter.ofPattern(r.s("format")); } catch (IllegalArgumentException ignored) { }
            return obj("nowDate", LocalDateTime.now().format(f));
        });
        calls.put("Industry.Q1", r -> array(table("industries").stream().map(i -> { JsonObject v = i.deepCopy(); v.remove("Categories"); return v; })));
        calls.put("SC.Q1", r -> array(industryOfCategory.entrySet().stream().filter(e -> e.getValue() == r.l("IndustryType"))
                .map(Map.Entry::getKey).sorted().map(id -> obj("ID", id, "ImageUrl", base + "img/category" + id + ".png", "Memo", "",
                        "Name", table("industries").stream().flatMap(i -> i.getAsJsonArray("Categories").asList().stream())
                                .map(JsonElement::getAsJsonArray).filter(c -> c.get(0).getAsLong() == id).findFirst().get().get(1)))));

        // service items
        calls.put("SI.Q1", r -> {
            JsonObject u = optUser(r);
            long ind = industry(r), city = r.l("CityID"), district = r.l("DistrictID"), cat = r.l("CategoryID");
            return page(items.stream().filter(i -> {
                JsonObject shop = shopOf(artificerOf(i));
                return (ind == 0 || industryOfCategory.get(L(i, "ServiceCategoryID")) == ind) && (city == 0 || L(shop, "CityID") == city)
                        && (district == 0 || L(shop, "DistrictID") == district) && (cat == 0 || L(i, "ServiceCategoryID") == cat);
            }).map(i -> itemView(i, u)).sorted(sort(r.i("SortFlag"), "ConsumeTotal", "Price", "ServiceItemID")), r);
        });
        calls.put("SI.Q2", r -> itemView(need(items, "ServiceItemID", r.l("ServiceItemID"), "项目"), optUser(r)));
        calls.put("SI.Q4", r -> {
            optUser(r);
            return page(comments(o -> L(o, "ServiceItemID") == r.l("ServiceItemID") && I(o, "CommentScore") == r.i("CommentScore"))
                    .sorted(Comparator.comparing((JsonObject o) -> S(o, "CommentTime")).reversed()).map(this::orderView), r);
        });
        calls.put("SI.Q5", r -> {
            JsonObject u = optUser(r);
            return page(items.stream().filter(i -> L(i, "ArtificerID") == r.l("ArtificerID")).map(i -> itemView(i, u))
                    .sorted(sort(r.i("SortFlag"), "ConsumeTotal", "Price", "ServiceItemID")), r);
        });
        calls.put("SI.Q6", r -> {
            JsonObject u = optUser(r);
            long cat = r.l("CategoryID");
            return page(items.stream().filter(i -> L(shopOf(artificerOf(i)), "ShopID") == r.l("ShopID") && (cat == 0 || L(i, "ServiceCategoryID") == cat))
                    .map(i -> itemView(i, u)).sorted(sort(r.i("SortFlag"), "ConsumeTotal", "Price", "ServiceItemID")), r);
        });

        // artificers
        calls.put("ATC.Q1", r -> {
            JsonObject u = optUser(r);
            long ind = industry(r), city = r.l("CityID");
            return page(artificers.stream().filter(a -> (ind == 0 || L(shopOf(a), "IndustryType") == ind) && (city == 0 || L(shopOf(a), "CityID") == city))
                    .map(a -> artificerView(a, u)).sorted(sort(r.i("SortFlag"), "CommentScore", "OrderCount", "ArtificerID")), r);
        });
        calls.put("ATC.Q2", r -> artificerView(need(artificers, "ArtificerID", r.l("ArtificerID"), "技师"), optUser(r)));
        calls.put("ATC.Q3", r -> {
            JsonObject u = optUser(r);
            long ind = industry(r), city = r.l("CityID"), district = r.l("DistrictID");
            return array(artificers.stream().filter(a -> {
                JsonObject shop = shopOf(a);
                return (ind == 0 || L(shop, "IndustryType") == ind) && (city == 0 || L(shop, "CityID") == city)
                        && (district == 0 || L(shop, "DistrictID") == district);
            }).map(a -> artificerView(a, u)).sorted(sort(1, "CommentScore", "", "").thenComparing(sort(3, "", "OrderCount", "")))
                    .limit(r.i("Top") > 0 ? r.i("Top") : 10));
        });
        calls.put("ATC.Q4", r -> {
            JsonObject u = optUser(r);
            return page(artificers.stream().filter(a -> L(a, "ShopID") == r.l("ShopID")).map(a -> artificerView(a, u)), r);
        });
        calls.put("ATC.Q5", r -> {
            optUser(r);
            return page(comments(o -> L(o, "ArtificerID") == r.l("ArtificerID") && I(o, "CommentScore") == r.i("CommentScore"))
                    .sorted(Comparator.comparing((JsonObject o) -> S(o, "CommentTime")).reversed()).map(this::orderView), r);
        });

        // shops
        calls.put("Shop.Q1", r -> {
            JsonObject u = optUser(r);
            long ind = industry(r), city = r.l("CityID"), district = r.l("DistrictID");
            boolean near = r.d("LNG") != 0 || r.d("LAT") != 0;
            return page(shops.stream().filter(s -> (ind == 0 || L(s, "IndustryType") == ind) && (city == 0 || L(s, "CityID") == city)
                            && (district == 0 || L(s, "DistrictID") == district))
                    .sorted(near ? Comparator.comparingDouble((JsonObject s) -> km(D(s, "Longitude"), D(s, "Latitude"), r.d("LNG"), r.d("LAT")))
                            : Comparator.comparingLong((JsonObject s) -> L(s, "ShopID")))
                    .map(s -> shopView(s, u)), r);
        });
        calls.put("Shop.Q2", r -> {
            JsonObject s = need(shops, "ShopID", r.l("ShopID"), "门店"), v = shopView(s, optUser(r));
            v.addProperty("ArtificerTotal", artificers.stream().filter(a -> L(a, "ShopID") == L(s, "ShopID")).count());
            v.addProperty("ServiceItemTotal", items.stream().filter(i -> L(artificerOf(i), "ShopID") == L(s, "ShopID")).count());
            return v;
        });

        // favourites: C1/C2 shop, C3/C4 artificer, C5/C6 item; Q1..Q3 list them
        for (int k = 0; k < 3; k++) {
            String kind = kinds[k], key = keys[k];
            Function<JsonObject, Function<JsonObject, JsonObject>> view = views.get(k);
            for (boolean add : new boolean[]{true, false}) {
                calls.put("Collection.C" + (2 * k + (add ? 1 : 2)), r -> {
                    List<Long> l = favs(L(user(r), "UserID"), kind);
                    need(tables.get(kind), key, r.l("ID"), "收藏对象");
                    l.remove((Long) r.l("ID"));
                    if (add) l.add(0, r.l("ID"));
                    return obj("msg", add ? "收藏成功" : "已取消收藏");
                });
            }
            calls.put("Collection.Q" + (k + 1), r -> {
                JsonObject u = user(r);
                return page(favs(L(u, "UserID"), kind).stream().map(id -> find(tables.get(kind), key, id)).map(view.apply(u)), r);
            });
        }

        // orders
        calls.put("Order.C1", r -> {
            JsonObject u = user(r), i = need(items, "ServiceItemID", r.l("ServiceItemID"), "项目"), a = artificerOf(i);
            long uid = L(u, "UserID");
            if (r.l("ArtificerID") != L(a, "ArtificerID")) throw new Fail(400, "该技师不提供这个项目");
            double time = slot(a, date(r, "BookingDate"), r.d("BookingTime"), 0);
            int pts = (int) r.d("PointsPay");
            double bal = r.d("BalancePay"), price = D(i, "Price");
            if (pts < 0 || bal < 0 || pts + bal > price) throw new Fail(400, "抵扣金额不正确");
            if (pts > I(i, "AllowUsePoints") || pts > points(uid)) throw new Fail(400, "积分不足");
            if (bal > sum(balanceLogs, uid) + 1e-9) throw new Fail(400, "余额不足");
            JsonObject o = obj("OrderID", id(), "UserID", uid, "ServiceItemID", L(i, "ServiceItemID"), "ArtificerID", L(a, "ArtificerID"),
                    "BookingDate", date(r, "BookingDate") + " 00:00:00", "BookingTime", time, "Status", 10, "CreateTime", now(),
                    "Amount", price - pts - bal, "PointsPay", (double) pts, "BalancePay", bal, "CashPay", 0.0, "PromotionID", r.i("PromotionID"));
            orders.add(o);
            if (pts > 0) log(pointLogs, uid, 20, -pts);
            if (bal > 0) log(balanceLogs, uid, 2, -bal);
            a.addProperty("OrderCount", I(a, "OrderCount") + 1);
            i.addProperty("ConsumeTotal", I(i, "ConsumeTotal") + 1);
            notify(o, "已提交，请尽快完成支付。");
            return obj("OrderID", L(o, "OrderID"));
        });
        calls.put("Order.C2", r -> {
            JsonObject o = own(r, user(r), "OrderID");
            expect(o, "取消", 10);
            o.addProperty("Status", 11);
            notify(o, "已取消。");
            return obj("Flag", true);
        });
        calls.put("Order.C3", r -> {
            JsonObject o = own(r, user(r), "OrderID");
            expect(o, "删除", 11, 22, 100);
            orders.remove(o);
            return obj("Flag", true);
        });
        calls.put("Order.C4", r -> {
            JsonObject o = own(r, user(r), "OrderID");
            expect(o, "改期", 20);
            LocalDate d = date(r, "BookingDate");
            o.addProperty("BookingTime", slot(artificerOf(o), d, r.d("BookingTime"), L(o, "OrderID")));
            o.addProperty("BookingDate", d + " 00:00:00");
            notify(o, "预约时间已改为 " + d + " " + clock(D(o, "BookingTime")).substring(0, 5) + "。");
            return obj("Flag", true);
        });
        calls.put("Order.C5", r -> {
            JsonObject o = own(r, user(r), "OrderID");
            expect(o, "申请退款", 20);
            o.addProperty("Status", 21);
            notify(o, "已申请退款，正在处理中。");
            return obj("Flag", true);
        });
        calls.put("Order.C6", r -> {
            JsonObject o = own(r, user(r), "OrderID");
            expect(o, "确认消费", 20);
            o.addProperty("Status", 30);
            o.addProperty("ConsumeTime", now());
            notify(o, "已完成消费，评价可得积分。");
            return obj("Flag", true);
        });
        calls.put("Order.C7", r -> {
            JsonObject u = user(r), o = own(r, u, "OrderID");
            expect(o, "评价", 30);
            if (r.i("CommentScore") < 1 || r.i("CommentScore") > 5) throw new Fail(400, "请选择评分");
            o.addProperty("Status", 100);
            o.addProperty("CommentScore", r.i("CommentScore"));
            o.addProperty("CommentContent", r.s("Content"));
            o.addProperty("CommentTime", now());
            for (int i = 0; i < Math.min(3, r.files.size()); i++) o.addProperty("CommentImageUrl" + (i + 1), store(r, i));
            log(pointLogs, L(u, "UserID"), 12, 10);
            notify(o, "评价成功，赠送10积分。");
            return obj("Flag", true);
        });
        calls.put("Order.Q1", r -> {
            JsonObject u = user(r);
            int flag = r.i("Flag");
            return page(orders.stream().filter(o -> L(o, "UserID") == L(u, "UserID")).filter(o -> flag == 0
                    || flag == 1 && (I(o, "Status") == 10 || I(o, "Status") == 20 || I(o, "Status") == 21)
                    || flag == 2 && I(o, "Status") == 30).sorted(NEWEST).map(this::orderView), r);
        });
        calls.put("Order.Q2", r -> orderView(own(r, user(r), "OrderID")));
        calls.put("Order.Q3", r -> {
            optUser(r);
            JsonObject a = need(artificers, "ArtificerID", r.l("ArtificerID"), "技师");
            LocalDate d = date(r, "Date");
            JsonArray slots = new JsonArray();
            for (double h = D(a, "GoToWorkTime"); h < D(a, "GoOffWorkTime"); h += 0.5) {
                slots.add(obj("Date", d + " 00:00:00", "Time", String.valueOf(h), "Status", booked(L(a, "ArtificerID"), d.toString(), h, 0) ? 1 : 0));
            }
            return slots;
        });
        calls.put("Order.Q4", r -> {
            long uid = L(user(r), "UserID");
            return obj("Flag", orders.stream().anyMatch(o -> L(o, "UserID") == uid && I(o, "Status") == 10));
        });

        // payments
        calls.put("Pingpp.CreateCharge", r -> {
            JsonObject o = payable(r, user(r));
            if (!r.s("PayChannel").equals("alipay") && !r.s("PayChannel").equals("wx")) throw new Fail(400, "不支持的支付渠道");
            return obj("id", "ch_" + id(), "object", "charge", "created", System.currentTimeMillis() / 1000, "livemode", false,
                    "paid", false, "app", "app_enjoybeauty", "channel", r.s("PayChannel"), "order_no", String.valueOf(L(o, "OrderID")),
                    "amount", Math.round(D(o, "Amount") * 100), "currency", "cny", "subject", S(itemOf(o), "ServiceItemName"),
                    "body", S(itemOf(o), "ServiceItemName"), "credential", obj("object", "credential"));
        });
        // Alipay: P1 signs an order string; P2 takes back the SDK's result text, checks the signature and marks the order paid
        calls.put("Alipay.P1", r -> {
            JsonObject o = payable(r, user(r));
            String content = "out_trade_no=\"" + L(o, "OrderID") + "\"&subject=\"" + S(itemOf(o), "ServiceItemName")
                    + "\"&total_fee=\"" + String.format("%.2f", D(o, "Amount")) + "\"";
            return obj("Sign", content + "&sign=\"" + sign(content) + "\"&sign_type=\"HMAC-SHA256\"");
        });
        calls.put("Alipay.P2", r -> {
            JsonObject u = user(r);
            String text = r.s("Sign");
            int at = text.indexOf("&sign=\"");
            Matcher trade = Pattern.compile("out_trade_no=\"(\\d+)\"").matcher(text);
            if (at < 0 || !text.startsWith(sign(text.substring(0, at)), at + 7) || text.contains("success=\"false\"") || !trade.find()) {
                return obj("Flag", false);
            }
            r.p.put("TradeObject", "1");
            r.p.put("TradeID", trade.group(1));
            JsonObject o = payable(r, u);
            o.addProperty("Status", 20);
            o.addProperty("PayTime", now());
            o.addProperty("CashPay", D(o, "Amount"));
            o.addProperty("TradeMode", 1);
            notify(o, "已支付成功，期待您的光临。");
            return obj("Flag", true);
        });

        // users
        calls.put("User.A1", r -> {
            JsonObject u = byMobile(r.s("Mobile"));
            if (u == null || !S(u, "Pwd").equals(r.s("Pwd"))) throw new Fail(400, "手机号或密码错误");
            return login(u);
        });
        calls.put("User.A2", r -> me(user(r)));
        calls.put("User.A3", r -> {
            String m = mobile(r);
            if (byMobile(m) != null) throw new Fail(400, "该手机号已注册");
            checkCode(m, r);
            JsonObject u = obj("UserID", id(), "Mobile", m, "Pwd", password(r, "Pwd"), "Nickname", "用户" + m.substring(7));
            users.add(u);
            log(pointLogs, L(u, "UserID"), 10, 20);
            notify(L(u, "UserID"), base + "img/logo.png", "欢迎加入享得美，注册赠送的20积分已到账。");
            return login(u);
        });
        calls.put("User.A5", r -> {
            JsonObject u = user(r);
            if (!S(u, "Pwd").equals(r.s("OldPwd"))) throw new Fail(400, "原密码错误");
            u.addProperty("Pwd", password(r, "NewPwd"));
            return obj("Flag", true);
        });
        calls.put("User.A7", r -> {
            JsonObject u = byMobile(mobile(r));
            if (u == null) throw new Fail(400, "该手机号未注册");
            checkCode(S(u, "Mobile"), r);
            u.addProperty("Pwd", password(r, "NewPwd"));
            JsonObject me = login(u);
            return obj("Flag", true, "ID", L(u, "UserID"), "Token", S(me, "Token"));
        });
        calls.put("User.C1", r -> {
            JsonObject u = user(r);
            if (r.files.isEmpty()) throw new Fail(400, "请上传图片");
            u.addProperty("HeadImageUrl", store(r, 0));
            return obj("HeadImageUrl", S(u, "HeadImageUrl"));
        });
        calls.put("User.C2", r -> {
            JsonObject u = user(r);
            if (!Set.of("Nickname", "TrueName", "Sex", "Birthday").contains(r.s("FieldName"))) throw new Fail(400, "不能修改这一项");
            u.addProperty(r.s("FieldName"), r.s("FieldValue"));
            return obj("Flag", true);
        });
        calls.put("User.C3", r -> {
            JsonObject u = user(r);
            String m = mobile(r);
            if (byMobile(m) != null) throw new Fail(400, "该手机号已被使用");
            checkCode(m, r);
            u.addProperty("Mobile", m);
            return obj("Flag", true);
        });
        calls.put("User.C4", r -> {
            JsonObject u = user(r);
            if (r.s("Nickname").isEmpty()) throw new Fail(400, "昵称不能为空");
            for (String k : new String[]{"Nickname", "TrueName", "Sex", "Birthday"}) if (r.p.containsKey(k)) u.addProperty(k, r.s(k));
            if (!r.files.isEmpty()) u.addProperty("HeadImageUrl", store(r, 0));
            return obj("Flag", true);
        });
        calls.put("User.Q1", r -> me(user(r)));
        calls.put("User.Q2", r -> {
            optUser(r);
            return pub(need(users, "UserID", r.l("TargetUserID"), "用户"));
        });
        calls.put("User.Q3", r -> logs(balanceLogs, r));
        calls.put("User.Q4", r -> logs(pointLogs, r));

        // messages
        calls.put("MSG.Q1", r -> {
            long uid = L(user(r), "UserID");
            List<JsonObject> mine = messages.stream().filter(m -> L(m, "UserID") == uid).sorted(NEWEST).collect(Collectors.toList());
            return obj("Total", mine.size(), "PageIndex", Math.max(1, r.i("PageIndex")), "PageSize", r.i("PageSize") > 0 ? r.i("PageSize") : 10,
                    "Data", page(mine.stream(), r));
        });
        calls.put("MSG.C1", r -> {
            ownMessage(r).addProperty("Status", 1);
            return obj("Flag", true);
        });
        calls.put("MSG.C2", r -> obj("Flag", messages.remove(ownMessage(r))));
    }

    private JsonArray logs(List<JsonObject> logs, Req r) {
        long uid = L(user(r), "UserID");
        return page(logs.stream().filter(o -> L(o, "UserID") == uid).sorted(NEWEST), r);
    }

    private JsonObject ownMessage(Req r) {
        JsonObject m = find(messages, "ID", r.l("MessageID"));
        if (m == null || L(m, "UserID") != L(user(r), "UserID")) throw new Fail(404, "消息不存在");
        return m;
    }

    /** The district nearest to LNG/LAT, within 50 km. */
    private JsonObject nearest(Req r) {
        JsonObject d = districts.stream().min(Comparator.comparingDouble(o -> km(D(o, "LNG"), D(o, "LAT"), r.d("LNG"), r.d("LAT")))).get();
        if (km(D(d, "LNG"), D(d, "LAT"), r.d("LNG"), r.d("LAT")) > 50) throw new Fail(404, "无法识别当前位置");
        return d;
    }
}
