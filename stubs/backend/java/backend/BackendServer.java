// Stand-in for the app's own server: answers the AppApi endpoints, pages, images and update file from an in-memory state.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.function.IntBinaryOperator;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static backend.State.money;
import static backend.State.num;
import static backend.State.s;

/**
 * Every endpoint is a form POST to /guake/api/&lt;AppApi path&gt; answered with the envelope
 * {"status","errCode","errMsg","data"} that HttpRequest parses: status 1 carries the data the
 * caller parses, status 2 carries the reason in errMsg. The user is the one named by the common
 * "userId" parameter. Also served: the *_XY pages and a few share pages under /guake/h5/, images
 * under /guake/img/&lt;name&gt;.png (uploads, a user's QR code, or a generated colour square for any other name) and
 * the update package named by VERSION.
 */
public class BackendServer {

    /** AppApi constant, path under /guake/api/. */
    private static final String[][] API_PATHS = {
            {"ADD_COLLECT", "shop/collect"}, {"ADD_COMMENT", "comment/add"},
            {"ADD_FEEDBACK", "feedback/add"}, {"APPLY_JOBBYSYS", "job/apply"},
            {"BALANCE_GB", "pay/balance"}, {"BIND_BANK", "bank/bind"},
            {"BIND_PHONE", "user/bindPhone"}, {"BIND_WECHAT_QQ", "user/bindWechatQq"},
            {"CAPTCHA_CODE", "user/captchaCode"}, {"CATEGORY_STORE", "home/categoryStore"},
            {"CHONGZHI_GB", "pay/rechargeCoin"}, {"COLLECT_LIST", "shop/collectList"},
            {"COMMENT_LIST", "comment/list"}, {"COMMENT_LIST_DETAIL", "comment/detailList"},
            {"COUPON_DETAIL", "coupon/detail"}, {"COUPON_LIST", "coupon/list"},
            {"CUSTOM_SHOP_BY_ID", "shop/byId"}, {"DELETE_BANK", "bank/delete"},
            {"DICTIONARY", "merchant/dictionary"}, {"FANS_CONSUMPTION", "fans/consumption"},
            {"FEEDBACK_LIST", "feedback/list"}, {"GET_CITY", "area/list"},
            {"GONGGAO_NOTICE", "notice/public"}, {"GROUPSINGLE", "shop/groupSingle"},
            {"GROUP_PAY", "pay/group"}, {"HOME_INFO", "home/info"},
            {"JOBBYSYS", "job/info"}, {"LOGIN", "user/login"},
            {"LOGIN_CAPTCHA_CODE", "user/loginCaptchaCode"}, {"MY_FANS", "fans/list"},
            {"MY_INTEGRAL", "integral/list"}, {"MY_MSG_NOTICE", "notice/personal"},
            {"MY_QRCODE", "user/qrcode"}, {"MY_USERINFO", "user/info"},
            {"NEARBY_CATEGORY_STORE", "home/nearbyCategoryStore"}, {"NEARBY_INFO", "home/nearbyInfo"},
            {"NO_SINGLE_LIST", "coupon/freeList"}, {"ORDER_DETAIL", "order/detail"},
            {"ORDER_LIST", "order/list"}, {"ORDER_REFUND", "order/refund"},
            {"READ_PACKET", "redpacket/read"}, {"RECEIVE_QUAN", "redpacket/receiveCoupon"},
            {"RECEIVE_REDPACKET", "redpacket/receive"}, {"REPLY_COMMENT", "comment/reply"},
            {"SEARCH_BANK", "bank/list"}, {"SEARCH_GB", "coin/list"},
            {"SEARCH_SALESMAN", "merchant/salesman"}, {"SEARCH_SHOPIN", "merchant/info"},
            {"SHOP_DETAIL", "shop/detail"}, {"SHOP_FOOT_PRINT", "shop/footprint"},
            {"SHOP_PAY", "pay/shop"}, {"SHOW_ORDER_COUPON", "order/coupon"},
            {"SLIDESSHOW_BANNER", "home/slideshowBanner"}, {"SOUSUO_INFO", "home/search"},
            {"STORE_APPLY", "merchant/apply"}, {"UPDATA_PAY_PSW", "user/updatePayPassword"},
            {"UPDATA_PHONE", "user/updatePhone"}, {"UPDATA_PHONE_CODE", "user/updatePhoneCode"},
            {"UPDATA_PSW_LOGIN", "user/updatePassword"}, {"UPDATA_USERINFO", "user/updateInfo"},
            {"UPLOAD_IMG", "upload/img"}, {"VERIFY_BANK", "bank/verify"},
            {"VERIFY_CODE", "user/verifyCode"}, {"VERSION", "app/version"},
            {"WALLET_HISTORY_JIAOYI", "wallet/historyRecords"}, {"WALLET_JIAOYI", "wallet/records"},
            {"WALLET_PROFITCHART", "wallet/profitChart"}, {"WALLET_WITHDRAWTO", "wallet/withdraw"},
    };
    // The *_XY pages (gb, jf, jz, md, reg, sjrz, yhq .html) are entries of "pages" in data.json,
    // served at /guake/h5/<name> like every other page there.

    private static final String DEFAULT_LAT = "34.341568";
    private static final String DEFAULT_LNG = "108.940174";
    private static final long CODE_LIFE_MS = 5 * 60 * 1000;

    /** One endpoint: computes the data of a successful answer, or throws Fail. */
    interface Api {
        JsonElement answer(Req r);
    }

    /** A refused request: errCode and the errMsg the app toasts. */
    static class Fail extends RuntimeException {
        final String code;

        Fail(String code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** The form fields and uploaded files of one request. */
    static class Req {
        final Map<String, String> p = new HashMap<>();
        final List<String[]> fileNames = new ArrayList<>();
        final List<byte[]> files = new ArrayList<>();

        String get(String k) {
            String v = p.get(k);
            return v == null ? "" : v.trim();
        }

        String need(String k) {
            String v = get(k);
            if (v.isEmpty())
                throw new Fail("400", "缺少参数：" + k);
            return v;
        }

        double amount(String k) {
            String v = get(k);
            try {
                return v.isEmpty() ? 0 : Double.parseDouble(v);
            } catch (NumberFormatException e) {
                throw new Fail("400", "金额格式错误：" + k);
            }
        }

        int intOf(String k, int dflt) {
            try {
                return get(k).isEmpty() ? dflt : Integer.parseInt(get(k));
            } catch (NumberFormatException e) {
                throw new Fail("400", "参数错误：" + k);
            }
        }
    }

    private final HttpServer http;
    private final ExecutorService pool;
    private final String base;
    private final State st;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Map<String, Api> handlers = new HashMap<>();
    private final Map<String, Api> routes = new HashMap<>();
    /** phone -> {code, expiry millis} of the last SMS code sent to it. */
    private final Map<String, String[]> codes = new HashMap<>();
    /** Uploaded files by name (e.g. "up5001.png") and generated images by name. */
    private final Map<String, byte[]> images = new HashMap<>();
    private final Random random = new Random();
    private byte[] apk;

    private BackendServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        st = new State(base);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-http");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::serve);
        register();
        for (String[] a : API_PATHS)
            routes.put("/guake/api/" + a[1], handlers.get(a[0]));
    }

    /** Starts the server on 127.0.0.1; port 0 picks a free port. */
    public static BackendServer start(int port) {
        try {
            BackendServer server = new BackendServer(port);
            server.http.start();
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The address in the form of AppApi.BASE_IP, e.g. "http://127.0.0.1:8080/". */
    public String baseIp() {
        return base;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** The SMS code last sent to this phone (the server's outbox), or null. */
    public synchronized String lastCode(String phone) {
        String[] c = codes.get(phone);
        return c == null ? null : c[0];
    }

    public static void main(String[] args) {
        BackendServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("backend stand-in listening at " + server.baseIp() + " (API: "
                + server.baseIp() + "guake/api/)");
    }

    // ------------------------------------------------------------------ HTTP

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Api api = routes.get(path);
            if (api != null) {
                answerApi(ex, api);
            } else if (path.startsWith("/guake/img/")) {
                byte[] img = image(path.substring("/guake/img/".length()));
                send(ex, 200, contentType(path), img);
            } else if (path.equals("/guake/download/guake.apk")) {
                send(ex, 200, "application/vnd.android.package-archive", apk());
            } else if (path.startsWith("/guake/h5/")) {
                String html = html(path.substring("/guake/h5/".length()), query(ex));
                if (html == null)
                    send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
                else
                    send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private void answerApi(HttpExchange ex, Api api) throws IOException {
        Req r = new Req();
        r.p.putAll(query(ex));
        byte[] body = readAll(ex.getRequestBody());
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (type.startsWith("multipart/form-data"))
            parseMultipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), r);
        else
            r.p.putAll(parseForm(new String(body, StandardCharsets.UTF_8)));
        JsonObject env = new JsonObject();
        synchronized (this) {
            try {
                JsonElement data = api.answer(r);
                env.addProperty("status", 1);
                env.addProperty("errCode", "0");
                env.addProperty("errMsg", "成功");
                env.add("data", data);
            } catch (Fail f) {
                env.addProperty("status", 2);
                env.addProperty("errCode", f.code);
                env.addProperty("errMsg", f.getMessage());
                env.add("data", new JsonObject());
            }
        }
        send(ex, 200, "application/json; charset=utf-8", gson.toJson(env).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; )
            out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static Map<String, String> query(HttpExchange ex) {
        String q = ex.getRequestURI().getRawQuery();
        return q == null ? new HashMap<String, String>() : parseForm(q);
    }

    private static Map<String, String> parseForm(String s) {
        Map<String, String> map = new HashMap<>();
        for (String pair : s.split("&")) {
            if (pair.isEmpty())
                continue;
            int eq = pair.indexOf('=');
            try {
                map.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return map;
    }

    /** Splits a multipart/form-data body: text parts become fields, file parts files. */
    private static void parseMultipart(byte[] body, String boundary, Req r) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 >= body.length || (body[start] == '-' && body[start + 1] == '-'))
                break;
            int headEnd = indexOf(body, blank, start);
            int next = indexOf(body, delim, headEnd + 4);
            if (headEnd < 0 || next < 0)
                break;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, headEnd + 4, next - 2);
            String name = headerParam(head, "name");
            String fileName = headerParam(head, "filename");
            if (fileName == null) {
                r.p.put(name, new String(content, StandardCharsets.UTF_8));
            } else {
                r.fileNames.add(new String[]{name, fileName});
                r.files.add(content);
            }
            pos = next;
        }
    }

    private static String headerParam(String head, String key) {
        int i = head.indexOf("; " + key + "=\"");
        if (i < 0)
            return null;
        int from = i + key.length() + 4;
        return head.substring(from, head.indexOf('"', from));
    }

    private static int indexOf(byte[] data, byte[] pat, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pat.length; i++) {
            for (int j = 0; j < pat.length; j++)
                if (data[i + j] != pat[j])
                    continue outer;
            return i;
        }
        return -1;
    }

    private static String contentType(String path) {
        String p = path.toLowerCase(Locale.US);
        return p.endsWith(".jpg") || p.endsWith(".jpeg") ? "image/jpeg"
                : p.endsWith(".gif") ? "image/gif" : p.endsWith(".png") ? "image/png" : "application/octet-stream";
    }

    // ------------------------------------------------------------------ images, update file, pages

    /**
     * An uploaded file; for "qrcode_&lt;userId&gt;.png" the QR code of that user's share link; else a
     * solid colour square (with a lighter centre) generated for the name.
     */
    private synchronized byte[] image(String name) {
        byte[] img = images.get(name);
        if (img == null && name.startsWith("qrcode_")) {
            img = qrPng(base + "guake/h5/share?userId=" + name.substring(7, name.lastIndexOf('.')));
            images.put(name, img);
        } else if (img == null) {
            int[][] palette = {{0xE8, 0x5D, 0x4A}, {0xF2, 0xA5, 0x3A}, {0x4C, 0xAF, 0x50}, {0x26, 0x9E, 0xD8},
                    {0x8E, 0x5C, 0xC9}, {0xE0, 0x5A, 0x9A}, {0x3B, 0xB8, 0xA8}, {0x79, 0x86, 0x98}};
            int[] rgb = palette[(name.hashCode() & 0x7fffffff) % palette.length];
            img = png(160, 160, (x, y) -> {
                boolean centre = x > 40 && x < 120 && y > 40 && y < 120;
                int colour = 0;
                for (int c : rgb)
                    colour = colour << 8 | (centre ? c + (255 - c) / 3 : c);
                return colour;
            });
            images.put(name, img);
        }
        return img;
    }

    private static byte[] qrPng(String text) {
        try {
            BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
            return png(m.getWidth(), m.getHeight(), (x, y) -> m.get(x, y) ? 0 : 0xFFFFFF);
        } catch (WriterException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A PNG of w x h pixels, each 0xRRGGBB from rgbAt(x, y). */
    private static byte[] png(int w, int h, IntBinaryOperator rgbAt) {
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            for (int y = 0; y < h; y++) {
                raw.write(0);
                for (int x = 0; x < w; x++) {
                    int c = rgbAt.applyAsInt(x, y);
                    raw.write(c >> 16 & 255);
                    raw.write(c >> 8 & 255);
                    raw.write(c & 255);
                }
            }
            Deflater deflater = new Deflater();
            deflater.setInput(raw.toByteArray());
            deflater.finish();
            ByteArrayOutputStream z = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            while (!deflater.finished())
                z.write(buf, 0, deflater.deflate(buf));
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 137, 80, 78, 71, 13, 10, 26, 10});
            ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
            DataOutputStream d = new DataOutputStream(ihdr);
            d.writeInt(w);
            d.writeInt(h);
            d.write(new byte[]{8, 2, 0, 0, 0});
            chunk(out, "IHDR", ihdr.toByteArray());
            chunk(out, "IDAT", z.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        DataOutputStream d = new DataOutputStream(out);
        byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        d.writeInt(data.length);
        d.write(t);
        d.write(data);
        d.writeInt((int) crc.getValue());
    }

    /** The update package of the VERSION answer: a zip holding the release notes and a payload. */
    private synchronized byte[] apk() throws IOException {
        if (apk == null) {
            JsonObject v = st.db.getAsJsonObject("version");
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(out)) {
                zip.putNextEntry(new ZipEntry("update.txt"));
                zip.write((s(v, "versionName") + "\n" + s(v, "versionContent")).getBytes(StandardCharsets.UTF_8));
                zip.putNextEntry(new ZipEntry("payload.bin"));
                byte[] payload = new byte[48 * 1024];
                new Random(Long.parseLong(s(v, "versionCode"))).nextBytes(payload);
                zip.write(payload);
            }
            apk = out.toByteArray();
        }
        return apk;
    }

    /** A page of data.json "pages", or the share page of a user or a shop; null if unknown. */
    private synchronized String html(String name, Map<String, String> q) {
        String title;
        List<String> lines = new ArrayList<>();
        if (name.equals("share")) {
            JsonObject u = st.find("users", "userId", String.valueOf(q.get("userId")));
            if (u == null)
                return null;
            title = "好友邀请";
            lines.add(s(u, "nickname") + " 邀请你一起逛本地好店，领幸运红包。");
            lines.add("注册后消费即可获得积分，满100积分领取幸运红包。");
        } else if (name.equals("shop")) {
            JsonObject shop = st.find("shops", "shopId", String.valueOf(q.get("shopId")));
            if (shop == null)
                return null;
            title = s(shop, "shopName");
            lines.add("地址：" + s(shop, "address"));
            lines.add("营业时间：" + s(shop, "businessHours"));
            lines.add(s(shop, "shopNote"));
        } else {
            JsonObject p = st.db.getAsJsonObject("pages").getAsJsonObject(name);
            if (p == null)
                return null;
            title = s(p, "title");
            for (JsonElement e : p.getAsJsonArray("body"))
                lines.add(e.getAsString());
        }
        StringBuilder sb = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\"><title>")
                .append(esc(title)).append("</title></head><body><h3>").append(esc(title)).append("</h3>");
        for (String line : lines)
            sb.append("<p>").append(esc(line)).append("</p>");
        return sb.append("</body></html>").toString();
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    // ------------------------------------------------------------------ helpers

    private static JsonObject obj(String... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2)
            o.addProperty(kv[i], kv[i + 1]);
        return o;
    }

    /** A copy of the named fields; missing ones become "". */
    private static JsonObject pick(JsonObject src, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) {
            JsonElement e = src.get(k);
            if (e == null || e.isJsonNull())
                o.addProperty(k, "");
            else
                o.add(k, e.deepCopy());
        }
        return o;
    }

    private static List<JsonObject> newestFirst(List<JsonObject> rows) {
        List<JsonObject> list = new ArrayList<>(rows);
        Collections.reverse(list);
        return list;
    }

    /** The "page" (0-based) of "rows" items (default 10), each mapped by f. */
    private static JsonArray page(List<JsonObject> items, Req r, Function<JsonObject, JsonElement> f) {
        int rows = r.intOf("rows", 10);
        int from = r.intOf("page", 0) * rows;
        JsonArray a = new JsonArray();
        for (int i = Math.max(from, 0); i < items.size() && i < from + rows; i++)
            a.add(f.apply(items.get(i)));
        return a;
    }

    private static JsonArray strings(List<String> list) {
        JsonArray a = new JsonArray();
        for (String x : list)
            a.add(x);
        return a;
    }

    private static List<String> strings(JsonArray a) {
        List<String> list = new ArrayList<>();
        if (a != null)
            for (JsonElement e : a)
                list.add(e.getAsString());
        return list;
    }

    /** Parses the JSON-array text the app sends for photo lists ("[]" when none). */
    private static JsonArray jsonList(String text) {
        if (text.isEmpty())
            return new JsonArray();
        try {
            return JsonParser.parseString(text).getAsJsonArray();
        } catch (RuntimeException e) {
            throw new Fail("400", "图片参数格式错误");
        }
    }

    private JsonObject user(Req r) {
        String id = r.get("userId");
        if (id.isEmpty())
            throw new Fail("401", "请先登录");
        JsonObject u = st.find("users", "userId", id);
        if (u == null)
            throw new Fail("401", "用户不存在，请重新登录");
        return u;
    }

    private JsonObject optUser(Req r) {
        return st.find("users", "userId", r.get("userId"));
    }

    private JsonObject shop(String shopId) {
        JsonObject shop = st.find("shops", "shopId", shopId);
        if (shop == null)
            throw new Fail("404", "店铺不存在");
        return shop;
    }

    private JsonObject ownOrder(JsonObject u, String orderId) {
        JsonObject o = st.find("orders", "orderId", orderId);
        if (o == null || !s(o, "userId").equals(s(u, "userId")))
            throw new Fail("404", "订单不存在");
        return o;
    }

    private static void add(JsonObject o, String key, double delta) {
        o.addProperty(key, money(num(o, key) + delta));
    }

    private void message(JsonObject u, String title, String content) {
        st.insert("messages", obj("userId", s(u, "userId"), "title", title, "content", content,
                "createdTime", State.now()));
    }

    private void walletRecord(JsonObject u, String type, double amount, boolean in) {
        st.insert("walletRecords", obj("userId", s(u, "userId"), "type", type, "money", money(amount),
                "status", in ? "1" : "0", "createdTime", State.now()));
    }

    private void coinRecord(JsonObject u, String type, double amount, boolean in) {
        st.insert("gbRecords", obj("userId", s(u, "userId"), "typeName", type, "money", money(amount),
                "status", in ? "1" : "0", "createdTime", State.now()));
    }

    // ---- users and SMS codes

    private JsonObject userInfo(JsonObject u) {
        JsonObject o = pick(u, "userId", "phone", "nickname", "headImg", "birthday", "openId", "qqOpenId", "vipLv");
        int free = 0;
        for (JsonObject c : st.where("coupons", "userId", s(u, "userId")))
            if (s(c, "type").equals("1"))
                free++;
        o.addProperty("aggregateAvoidCount", String.valueOf(free));
        o.addProperty("myShareUrl", base + "guake/h5/share?userId=" + s(u, "userId"));
        o.addProperty("qrcodeImg", base + "guake/img/qrcode_" + s(u, "userId") + ".png");
        return o;
    }

    private JsonObject newUser(String phone) {
        JsonObject u = obj("userId", st.nextId("u"), "phone", phone, "password", "", "payPassword", "",
                "nickname", "用户" + phone.substring(phone.length() - 4),
                "headImg", base + "guake/img/avatar_default.png", "birthday", "", "openId", "", "qqOpenId", "",
                "vipLv", "0", "balance", "0.00", "surplusgb", "0.00", "integralBalance", "0.00",
                "integralTotal", "0.00", "luckyCount", "0", "redPacketCount", "0", "inviter", "",
                "partTimeState", "");
        u.add("collects", new JsonArray());
        u.add("footprints", new JsonArray());
        st.insert("users", u);
        return u;
    }

    private JsonObject issueCode(String phone) {
        if (!phone.matches("1\\d{10}"))
            throw new Fail("400", "手机号格式不正确");
        String code = String.format(Locale.US, "%06d", random.nextInt(1000000));
        codes.put(phone, new String[]{code, String.valueOf(System.currentTimeMillis() + CODE_LIFE_MS)});
        System.out.println("[backend] SMS to " + phone + ": 验证码 " + code);
        return obj("code", code);
    }

    private void checkCode(String phone, String code) {
        String[] c = codes.get(phone);
        if (c == null || !c[0].equals(code))
            throw new Fail("403", "验证码错误");
        codes.remove(phone);
        if (Long.parseLong(c[1]) < System.currentTimeMillis())
            throw new Fail("403", "验证码已过期，请重新获取");
    }

    private void checkPayPassword(JsonObject u, String md5) {
        if (s(u, "payPassword").isEmpty())
            throw new Fail("403", "未设置支付密码");
        if (!s(u, "payPassword").equalsIgnoreCase(md5))
            throw new Fail("403", "支付密码错误");
    }

    // ---- shops

    private String score(JsonObject shop) {
        List<JsonObject> cs = st.where("comments", "shopId", s(shop, "shopId"));
        if (cs.isEmpty())
            return s(shop, "merchantScore");
        double sum = 0;
        for (JsonObject c : cs)
            sum += num(c, "score");
        return String.format(Locale.US, "%.1f", sum / cs.size());
    }

    /** Metres from the caller's latitudeApp/longitudeApp (Xi'an centre when absent) to the shop. */
    private static double distance(JsonObject shop, Req r) {
        double lat1 = coord(r.get("latitudeApp"), DEFAULT_LAT), lng1 = coord(r.get("longitudeApp"), DEFAULT_LNG);
        double lat2 = num(shop, "latitude"), lng2 = num(shop, "longitude");
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static double coord(String v, String dflt) {
        try {
            return Double.parseDouble(v.isEmpty() ? dflt : v);
        } catch (NumberFormatException e) {
            return Double.parseDouble(dflt);
        }
    }

    private JsonObject shopItem(JsonObject shop, Req r) {
        JsonObject o = pick(shop, "shopId", "shopName", "shopBookImg", "categoryName2", "address", "fRatio",
                "salesVolume", "latitude", "longitude", "mapIcon", "activityInfo");
        o.addProperty("merchantScore", score(shop));
        o.addProperty("shopDistance", String.valueOf(Math.round(distance(shop, r))));
        return o;
    }

    /** sortType "1" nearest first, "2" best score first, otherwise ("0") most sold first. */
    private List<JsonObject> sorted(List<JsonObject> shops, final String sortType, final Req r) {
        List<JsonObject> list = new ArrayList<>(shops);
        Comparator<JsonObject> c;
        if (sortType.equals("1"))
            c = Comparator.comparingDouble(x -> distance(x, r));
        else if (sortType.equals("2"))
            c = Comparator.comparingDouble(x -> -Double.parseDouble(score(x)));
        else
            c = Comparator.comparingDouble(x -> -num(x, "salesVolume"));
        list.sort(c);
        return list;
    }

    private JsonObject shopList(List<JsonObject> shops, Req r) {
        JsonObject d = new JsonObject();
        d.add("shopJSONArray", page(shops, r, x -> shopItem(x, r)));
        return d;
    }

    private List<JsonObject> inCategory(String categoryId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject shop : st.rows("shops"))
            if (categoryId.isEmpty() || s(shop, "categoryId").equals(categoryId)
                    || s(shop, "categoryId2").equals(categoryId))
                list.add(shop);
        return list;
    }

    private List<JsonObject> shopsById(JsonArray ids) {
        List<JsonObject> list = new ArrayList<>();
        for (String id : strings(ids)) {
            JsonObject shop = st.find("shops", "shopId", id);
            if (shop != null)
                list.add(shop);
        }
        return list;
    }

    private JsonArray banners(String type) {
        JsonArray a = new JsonArray();
        for (JsonObject b : st.where("banners", "slideshowType", type))
            a.add(pick(b, "slideshowImg", "linkType", "shopId", "h5Url"));
        return a;
    }

    private JsonArray categories(boolean topOnly) {
        JsonArray a = new JsonArray();
        for (JsonObject c : st.rows("categories"))
            if (!topOnly || s(c, "categoryLevel").equals("1"))
                a.add(c.deepCopy());
        return a;
    }

    private JsonObject group(JsonObject shop, String groupId) {
        for (JsonObject g : State.rows(shop.getAsJsonArray("groups")))
            if (s(g, "groupId").equals(groupId))
                return g;
        throw new Fail("404", "套餐不存在");
    }

    // ---- comments

    private String nameOf(String id) {
        JsonObject u = st.find("users", "userId", id);
        if (u != null)
            return s(u, "nickname");
        JsonObject shop = st.find("shops", "shopId", id);
        return shop == null ? "" : s(shop, "shopName");
    }

    private String headOf(String id) {
        JsonObject u = st.find("users", "userId", id);
        if (u != null)
            return s(u, "headImg");
        JsonObject shop = st.find("shops", "shopId", id);
        return shop == null ? "" : s(shop, "shopBookImg");
    }

    private JsonObject commentThread(JsonObject c) {
        JsonObject o = pick(c, "commentId", "orderId", "content", "createdTime", "score");
        o.addProperty("createdName", nameOf(s(c, "userId")));
        o.addProperty("createdHeadImg", headOf(s(c, "userId")));
        o.addProperty("imgs", c.getAsJsonArray("imgs").toString());
        JsonArray replies = new JsonArray();
        for (JsonObject rep : State.rows(c.getAsJsonArray("replies"))) {
            JsonObject x = pick(rep, "created", "isShop", "content", "createdTime");
            x.addProperty("createdName", nameOf(s(rep, "created")));
            x.addProperty("createdHeadImg", headOf(s(rep, "created")));
            x.addProperty("replyUserName", s(rep, "replyUserId").isEmpty() ? "" : nameOf(s(rep, "replyUserId")));
            replies.add(x);
        }
        o.add("replyCommentList", replies);
        return o;
    }

    // ---- coupons

    /** couponStatus as shown: an unused coupon past its end date counts as expired ("0"). */
    private static String couponStatus(JsonObject c) {
        String status = s(c, "couponStatus");
        if (status.equals("1") && !s(c, "endTime").isEmpty() && s(c, "endTime").compareTo(State.today()) < 0)
            return "0";
        return status;
    }

    private List<JsonObject> usableCoupons(JsonObject u) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject c : st.where("coupons", "userId", s(u, "userId")))
            if (s(c, "type").equals("4") && couponStatus(c).equals("1"))
                list.add(c);
        list.sort(Comparator.comparingDouble(c -> -num(c, "money")));
        return list;
    }

    private int queueLength() {
        int n = 0;
        for (JsonObject c : st.where("coupons", "type", "1"))
            n = Math.max(n, Integer.parseInt(s(c, "lineupNo")));
        return n;
    }

    // ---- payments

    /**
     * Creates the order of a group buy or a bill and pays it. Coins and wallet are paid here (pay
     * password checked); a WeChat or Alipay part leaves the order waiting ("1") for the payment
     * service, whose result never comes back to this stand-in, and nothing is taken.
     */
    private JsonElement pay(Req r, JsonObject u, JsonObject shop, double due, JsonObject order, String paidStatus) {
        double guabi = r.amount("guabi"), wallet = r.amount("balance");
        double wx = r.amount("weChatPay"), ali = r.amount("aliPay");
        double real = r.amount("realPayment");
        if (real <= 0 || Math.abs(guabi + wallet + wx + ali - real) > 0.01)
            throw new Fail("400", "支付金额有误");
        JsonObject coupon = null;
        if (!r.get("couponId").isEmpty()) {
            coupon = st.find("coupons", "couponId", r.get("couponId"));
            if (coupon == null || !s(coupon, "userId").equals(s(u, "userId")) || !s(coupon, "type").equals("4")
                    || !couponStatus(coupon).equals("1"))
                throw new Fail("409", "优惠券不可用");
            due -= num(coupon, "money");
        }
        if (Math.abs(due - real) > 0.05)
            throw new Fail("400", "支付金额有误，应付" + money(due) + "元");
        if (guabi > 0 || wallet > 0)
            checkPayPassword(u, r.get("payPwd"));
        if (guabi > 0 && !s(shop, "guabiRatio").equals("100"))
            throw new Fail("409", "该店铺不支持呱币支付");
        if (guabi > num(u, "surplusgb") + 0.001)
            throw new Fail("402", "呱币余额不足");
        if (wallet > num(u, "balance") + 0.001)
            throw new Fail("402", "钱包余额不足");
        String payType = guabi > 0 ? "1" : wallet > 0 ? (wx > 0 ? "5" : ali > 0 ? "6" : "2") : wx > 0 ? "3" : "4";
        String orderId = st.nextId("o");
        order.addProperty("orderId", orderId);
        order.addProperty("userId", s(u, "userId"));
        order.addProperty("shopId", s(shop, "shopId"));
        order.addProperty("shopPrice", money(r.amount("shopPrice") > 0 ? r.amount("shopPrice") : real));
        order.addProperty("realPayment", money(real));
        order.addProperty("payType", payType);
        order.addProperty("payGuabi", money(guabi));
        order.addProperty("payBurse", money(wallet));
        order.addProperty("payWechat", money(wx));
        order.addProperty("payAli", money(ali));
        order.addProperty("couponId", coupon == null ? "" : s(coupon, "couponId"));
        order.addProperty("payTime", String.valueOf(System.currentTimeMillis()));
        order.addProperty("status", "1");
        st.insert("orders", order);
        if (wx + ali == 0)
            paid(u, shop, order, coupon, paidStatus);
        JsonObject d = obj("orderId", orderId);
        if (ali > 0)
            d.addProperty("signature", alipayOrder(orderId, ali, s(shop, "shopName")));
        if (wx > 0)
            d.add("signMap", wechatSign(orderId, wx));
        return d;
    }

    /** Settles a paid order: takes coins/wallet, uses the coupon, returns integral and a cash coupon. */
    private void paid(JsonObject u, JsonObject shop, JsonObject order, JsonObject coupon, String status) {
        double real = num(order, "realPayment");
        if (num(order, "payGuabi") > 0) {
            add(u, "surplusgb", -num(order, "payGuabi"));
            coinRecord(u, "消费支付", num(order, "payGuabi"), false);
        }
        if (num(order, "payBurse") > 0) {
            add(u, "balance", -num(order, "payBurse"));
            walletRecord(u, "订单支付", num(order, "payBurse"), false);
        }
        if (coupon != null)
            coupon.addProperty("couponStatus", "3");
        order.addProperty("status", status);
        int count = Integer.parseInt(s(order, "goodsNum"));
        shop.addProperty("salesVolume", String.valueOf(Integer.parseInt(s(shop, "salesVolume")) + 1));
        if (s(order, "orderType").equals("1")) {
            JsonObject g = group(shop, s(order, "groupId"));
            g.addProperty("soldCount", String.valueOf(Integer.parseInt(s(g, "soldCount")) + count));
            JsonArray codesOf = new JsonArray();
            for (int i = 0; i < count; i++)
                codesOf.add(obj("groupCode", String.format(Locale.US, "%012d", 100000000000L
                        + (long) random.nextInt(900000000) * 1000 + i), "isValid", "1"));
            order.add("codes", codesOf);
        }
        // The shop's return ratio (fRatio %) of the amount paid comes back as integral and as a
        // cash coupon; every 100 integral turn into one lucky free-order voucher.
        double ratio = num(shop, "fRatio");
        double integral = Math.round(real * ratio) / 100.0;
        if (integral > 0) {
            st.insert("integralRecords", obj("userId", s(u, "userId"), "orderId", s(order, "orderId"),
                    "money", money(real), "returnRatio", s(shop, "fRatio") + "%", "integral", money(integral),
                    "cretateDate", State.now()));
            add(u, "integralTotal", integral);
            add(u, "integralBalance", integral);
            while (num(u, "integralBalance") >= 100) {
                add(u, "integralBalance", -100);
                u.addProperty("luckyCount", String.valueOf(Integer.parseInt(s(u, "luckyCount")) + 1));
            }
            Calendar end = Calendar.getInstance();
            end.add(Calendar.DAY_OF_MONTH, 30);
            String couponId = st.nextId("cp");
            st.insert("coupons", obj("couponId", couponId, "userId", s(u, "userId"), "type", "4",
                    "money", money(integral), "lineupNo", "", "couponStatus", "1", "createdTime", State.now(),
                    "startTime", State.today(),
                    "endTime", new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(end.getTime())));
            order.addProperty("rewardCouponId", couponId);
        }
        if (!s(u, "inviter").isEmpty())
            st.insert("fansConsume", obj("userId", s(u, "inviter"), "fansId", s(u, "userId"),
                    "orderNo", s(order, "orderId"), "monetary", money(real), "consumptionTime", State.now()));
        message(u, "支付成功", "您在" + s(shop, "shopName") + "的订单" + s(order, "orderId") + "已支付" + money(real) + "元。");
    }

    /**
     * Alipay's app-pay order string differs from this one. Alipay expects the business fields
     * inside a biz_content JSON value and a sign_type field, with URL-encoded values. It is signed
     * with the merchant's RSA key (RSA2). Here the fields are flat and unencoded, app_id is fixed,
     * and the sign is only the MD5 hex of the text before it.
     */
    private static String alipayOrder(String orderId, double amount, String subject) {
        String content = "app_id=2019000000000000&method=alipay.trade.app.pay&charset=utf-8&out_trade_no="
                + orderId + "&total_amount=" + money(amount) + "&subject=" + subject + "&timestamp=" + State.now();
        return content + "&sign=" + State.md5(content);
    }

    /**
     * WeChat Pay's APP sign is made differently from the one built below. WeChat appends
     * key=<merchant API key> to the ASCII-sorted key=value pairs before hashing. Here the six
     * pairs are hashed in insertion order with a trailing '&' and no merchant key. That order is
     * already ASCII order: appid, noncestr, package, partnerid, prepayid, timestamp. The appid and
     * partnerid are fixed.
     */
    private JsonObject wechatSign(String orderId, double amount) {
        Map<String, String> m = new LinkedHashMap<>();
        m.put("appid", "wx0000000000000000");
        m.put("noncestr", Long.toHexString(random.nextLong()));
        m.put("package", "Sign=WXPay");
        m.put("partnerid", "1500000000");
        // In WeChat Pay the prepayid is returned by the unified order call. Here it is made up
        // locally from the order id and the amount in fen, so 12.34 yuan gives "wx" + orderId +
        // "1234".
        m.put("prepayid", "wx" + orderId + Math.round(amount * 100));
        m.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        StringBuilder sb = new StringBuilder();
        JsonObject o = new JsonObject();
        for (Map.Entry<String, String> e : m.entrySet()) {
            sb.append(e.getKey()).append('=').append(e.getValue()).append('&');
            o.addProperty(e.getKey(), e.getValue());
        }
        o.addProperty("sign", State.md5(sb.toString()).toUpperCase(Locale.US));
        return o;
    }

    // ------------------------------------------------------------------ endpoints

    private void on(String name, Api api) {
        handlers.put(name, api);
    }

    private void register() {
        // ---- account

        on("VERIFY_CODE", r -> issueCode(r.need("phone")));
        on("LOGIN_CAPTCHA_CODE", r -> issueCode(r.need("phone")));
        on("CAPTCHA_CODE", r -> {
            JsonObject u = user(r);
            if (!r.need("phone").equals(s(u, "phone")))
                throw new Fail("403", "手机号与账号不符");
            return issueCode(r.get("phone"));
        });
        on("UPDATA_PHONE_CODE", r -> {
            user(r);
            if (st.find("users", "phone", r.need("phone")) != null)
                throw new Fail("409", "该手机号已注册");
            return issueCode(r.get("phone"));
        });

        on("LOGIN", r -> {
            String wx = r.get("wxOpenId"), qq = r.get("qqOpenId");
            if (!wx.isEmpty() || !qq.isEmpty()) {
                JsonObject u = !wx.isEmpty() ? st.find("users", "openId", wx) : st.find("users", "qqOpenId", qq);
                if (u != null)
                    return userInfo(u);
                // Not bound yet: an empty phone sends the app to bind one (BIND_PHONE).
                return obj("userId", "", "phone", "", "nickname", "", "headImg", "", "birthday", "",
                        "openId", wx, "qqOpenId", qq, "vipLv", "0", "aggregateAvoidCount", "0",
                        "myShareUrl", "", "qrcodeImg", "");
            }
            String phone = r.need("phone");
            JsonObject u = st.find("users", "phone", phone);
            if (!r.get("password").isEmpty()) {
                if (u == null)
                    throw new Fail("404", "该手机号未注册");
                if (s(u, "password").isEmpty())
                    throw new Fail("403", "未设置登录密码，请使用验证码登录");
                if (!s(u, "password").equalsIgnoreCase(r.get("password")))
                    throw new Fail("403", "密码错误");
                return userInfo(u);
            }
            checkCode(phone, r.need("captcha"));
            return userInfo(u != null ? u : newUser(phone));
        });

        on("BIND_PHONE", r -> {
            String phone = r.need("phone");
            String wx = r.get("wxOpenId"), qq = r.get("qqOpenId");
            if (wx.isEmpty() && qq.isEmpty())
                throw new Fail("400", "缺少参数：wxOpenId/qqOpenId");
            checkCode(phone, r.need("captcha"));
            JsonObject u = st.find("users", "phone", phone);
            if (u == null) {
                u = newUser(phone);
                try {
                    JsonObject info = JsonParser.parseString(wx.isEmpty() ? r.get("qqContent") : r.get("wxContent"))
                            .getAsJsonObject();
                    if (!s(info, "nickname").isEmpty())
                        u.addProperty("nickname", s(info, "nickname"));
                    String head = s(info, wx.isEmpty() ? "figureurl_qq_2" : "headimgurl");
                    if (!head.isEmpty())
                        u.addProperty("headImg", head);
                } catch (RuntimeException ignored) {
                    // no readable profile: the defaults stay
                }
            }
            if (!wx.isEmpty()) {
                if (!s(u, "openId").isEmpty() && !s(u, "openId").equals(wx))
                    throw new Fail("409", "该手机号已绑定其他微信");
                u.addProperty("openId", wx);
            }
            if (!qq.isEmpty()) {
                if (!s(u, "qqOpenId").isEmpty() && !s(u, "qqOpenId").equals(qq))
                    throw new Fail("409", "该手机号已绑定其他QQ");
                u.addProperty("qqOpenId", qq);
            }
            return userInfo(u);
        });

        on("BIND_WECHAT_QQ", r -> {
            JsonObject u = user(r);
            String wx = r.get("wxOpenId"), qq = r.get("qqOpenId");
            if (wx.isEmpty() && qq.isEmpty())
                throw new Fail("400", "缺少参数：wxOpenId/qqOpenId");
            if (!wx.isEmpty()) {
                JsonObject other = st.find("users", "openId", wx);
                if (other != null && other != u)
                    throw new Fail("409", "该微信已绑定其他账号");
                u.addProperty("openId", wx);
            }
            if (!qq.isEmpty()) {
                JsonObject other = st.find("users", "qqOpenId", qq);
                if (other != null && other != u)
                    throw new Fail("409", "该QQ已绑定其他账号");
                u.addProperty("qqOpenId", qq);
            }
            return new JsonObject();
        });

        on("MY_USERINFO", r -> userInfo(user(r)));
        on("MY_QRCODE", r -> userInfo(user(r)));

        on("UPDATA_USERINFO", r -> {
            JsonObject u = user(r);
            String type = r.need("type");
            if (type.equals("0")) {
                u.addProperty("headImg", r.need("headImg"));
            } else if (type.equals("1")) {
                if (r.need("nickname").length() > 16)
                    throw new Fail("400", "昵称不能超过16个字");
                u.addProperty("nickname", r.get("nickname"));
            } else if (type.equals("2")) {
                if (!r.need("birthday").matches("\\d{4}-\\d{2}-\\d{2}"))
                    throw new Fail("400", "生日格式不正确");
                u.addProperty("birthday", r.get("birthday"));
            } else {
                throw new Fail("400", "参数错误：type");
            }
            return new JsonObject();
        });

        on("UPDATA_PSW_LOGIN", r -> changePassword(r, "password"));
        on("UPDATA_PAY_PSW", r -> changePassword(r, "payPassword"));

        on("UPDATA_PHONE", r -> {
            JsonObject u = user(r);
            String phone = r.need("phone");
            if (st.find("users", "phone", phone) != null)
                throw new Fail("409", "该手机号已注册");
            checkCode(phone, r.need("captcha"));
            u.addProperty("phone", phone);
            return new JsonObject();
        });

        on("VERSION", r -> {
            JsonObject v = st.db.getAsJsonObject("version").deepCopy();
            v.addProperty("versionUrl", base + "guake/download/guake.apk");
            return v;
        });

        on("UPLOAD_IMG", r -> {
            if (r.files.isEmpty())
                throw new Fail("400", "请选择图片");
            JsonArray urls = new JsonArray();
            for (int i = 0; i < r.files.size(); i++) {
                String fileName = r.fileNames.get(i)[1];
                int dot = fileName.lastIndexOf('.');
                String name = st.nextId("up") + (dot < 0 ? ".png" : fileName.substring(dot).toLowerCase(Locale.US));
                images.put(name, r.files.get(i));
                urls.add(base + "guake/img/" + name);
            }
            return urls;
        });

        // ---- home, nearby, search, shops

        on("HOME_INFO", r -> {
            JsonObject d = new JsonObject();
            d.add("lbtJSONArray", banners("1"));
            d.add("categorysHomeJSONArray", categories(true));
            d.add("shopJSONArray", page(sorted(st.rows("shops"), "1", r), r, x -> shopItem(x, r)));
            JsonArray featured = new JsonArray();
            for (JsonObject f : st.rows("featured"))
                featured.add(f.deepCopy());
            d.add("featuredFirstJSONArray", featured);
            d.add("categorysJSONArray", categories(false));
            return d;
        });

        on("NEARBY_INFO", r -> {
            JsonObject d = new JsonObject();
            d.add("categorysJSONArray", categories(false));
            d.add("lbtJSONArray", banners("3"));
            return d;
        });

        on("SLIDESSHOW_BANNER", r -> {
            JsonObject d = new JsonObject();
            d.add("lbtJSONArray", banners(r.get("slideshowType").isEmpty() ? "2" : r.get("slideshowType")));
            return d;
        });

        on("CATEGORY_STORE", r -> shopList(sorted(inCategory(r.get("categoryIdn")), r.get("sortType"), r), r));

        // hotId is the "热门" tag of a top category: its shops, most sold first.
        on("NEARBY_CATEGORY_STORE", r -> !r.get("hotId").isEmpty()
                ? shopList(sorted(inCategory(r.get("hotId")), "0", r), r)
                : shopList(sorted(inCategory(r.get("categoryIdn")), r.get("sortType"), r), r));

        on("SOUSUO_INFO", r -> {
            String kw = r.get("keywords");
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject shop : st.rows("shops")) {
                StringBuilder text = new StringBuilder(s(shop, "shopName") + s(shop, "categoryName2") + s(shop, "address"));
                for (JsonObject g : State.rows(shop.getAsJsonArray("groups")))
                    text.append(s(g, "groupName"));
                if (text.toString().contains(kw))
                    found.add(shop);
            }
            return shopList(sorted(found, r.get("sortType"), r), r);
        });

        on("SHOP_DETAIL", r -> {
            JsonObject shop = shop(r.need("shopId"));
            JsonObject d = shopItem(shop, r);
            for (String k : new String[]{"bossMobile", "businessHours", "shopNote"})
                d.addProperty(k, s(shop, k));
            d.addProperty("shareUrl", base + "guake/h5/shop?shopId=" + s(shop, "shopId"));
            JsonArray groups = new JsonArray();
            int sold = 0;
            for (JsonObject g : State.rows(shop.getAsJsonArray("groups"))) {
                groups.add(pick(g, "groupId", "groupName", "groupPrice", "validTime", "goodsImg", "soldCount"));
                sold += Integer.parseInt(s(g, "soldCount"));
            }
            d.addProperty("soldCount", String.valueOf(sold));
            d.add("groupJSONArray", groups);
            d.add("environmentJSONArray", shop.getAsJsonArray("environment").deepCopy());
            d.add("shopSeverJSONArray", shop.getAsJsonArray("services").deepCopy());
            JsonArray comments = new JsonArray();
            for (JsonObject c : newestFirst(st.where("comments", "shopId", s(shop, "shopId"))))
                if (comments.size() < 3)
                    comments.add(oldComment(c));
            d.add("commentJSONArray", comments);
            JsonObject u = optUser(r);
            d.addProperty("isCollect", u != null && strings(u.getAsJsonArray("collects")).contains(s(shop, "shopId")) ? "1" : "0");
            if (u != null) {
                List<String> track = strings(u.getAsJsonArray("footprints"));
                track.remove(s(shop, "shopId"));
                track.add(s(shop, "shopId"));
                u.add("footprints", strings(track));
            }
            return d;
        });

        on("CUSTOM_SHOP_BY_ID", r -> {
            JsonObject shop = st.find("shops", "qrId", r.need("id"));
            if (shop == null)
                throw new Fail("404", "无效的收款码");
            return obj("shopId", s(shop, "shopId"));
        });

        on("GROUPSINGLE", r -> {
            JsonObject shop = shop(r.need("shopId"));
            JsonObject g = group(shop, r.need("groupId"));
            JsonObject d = pick(g, "groupId", "groupName", "groupPrice", "startTime", "endTime", "soldCount",
                    "lifeStartTimer", "lifeEndTimer", "lifeTimerTypeName", "imgs");
            d.addProperty("shopId", s(shop, "shopId"));
            d.add("ruleValueJOSNArray", g.getAsJsonArray("rules").deepCopy());
            d.add("groupSingleJSONArray", g.getAsJsonArray("items").deepCopy());
            JsonArray all = new JsonArray();
            for (JsonObject x : State.rows(shop.getAsJsonArray("groups")))
                all.add(pick(x, "groupId", "groupName"));
            d.add("groupJSONArray", all);
            return d;
        });

        on("ADD_COLLECT", r -> {
            JsonObject u = user(r);
            String shopId = s(shop(r.need("shopId")), "shopId");
            List<String> ids = strings(u.getAsJsonArray("collects"));
            boolean collect = !ids.remove(shopId);
            if (collect)
                ids.add(shopId);
            u.add("collects", strings(ids));
            return obj("isCollect", collect ? "1" : "0");
        });

        on("COLLECT_LIST", r -> shopList(newestFirst(shopsById(user(r).getAsJsonArray("collects"))), r));
        on("SHOP_FOOT_PRINT", r -> shopList(newestFirst(shopsById(user(r).getAsJsonArray("footprints"))), r));

        // ---- comments

        on("COMMENT_LIST", r -> {
            JsonObject d = new JsonObject();
            d.add("commentJSONArray", page(newestFirst(st.where("comments", "shopId", r.need("shopId"))), r,
                    this::oldComment));
            return d;
        });

        on("COMMENT_LIST_DETAIL", r -> {
            List<JsonObject> list;
            if (!r.get("commentId").isEmpty()) {
                JsonObject c = st.find("comments", "commentId", r.get("commentId"));
                if (c == null)
                    throw new Fail("404", "评价不存在");
                list = Collections.singletonList(c);
            } else {
                list = newestFirst(st.where("comments", "shopId", r.need("shopId")));
            }
            JsonObject d = new JsonObject();
            d.addProperty("commenCount", String.valueOf(r.get("shopId").isEmpty() ? list.size()
                    : st.where("comments", "shopId", r.get("shopId")).size()));
            d.add("commentJSONArray", page(list, r, this::commentThread));
            return d;
        });

        on("ADD_COMMENT", r -> {
            JsonObject u = user(r);
            JsonObject order = ownOrder(u, r.need("orderId"));
            if (!s(order, "status").equals("8"))
                throw new Fail("409", "该订单不可评价");
            int score = r.intOf("score", 0);
            if (score < 1 || score > 5)
                throw new Fail("400", "请选择评分");
            JsonObject c = obj("commentId", st.nextId("c"), "shopId", s(order, "shopId"), "orderId", s(order, "orderId"),
                    "userId", s(u, "userId"), "content", r.get("commentContent"), "score", String.valueOf(score),
                    "createdTime", State.now());
            c.add("imgs", jsonList(r.get("commentImgs")));
            c.add("replies", new JsonArray());
            st.insert("comments", c);
            order.addProperty("status", "9");
            order.addProperty("commentId", s(c, "commentId"));
            return new JsonObject();
        });

        on("REPLY_COMMENT", r -> {
            JsonObject u = user(r);
            JsonObject c = st.find("comments", "commentId", r.need("parentCommentId"));
            if (c == null)
                throw new Fail("404", "评价不存在");
            c.getAsJsonArray("replies").add(obj("created", s(u, "userId"), "replyUserId", r.get("replyUserId"),
                    "isShop", "0", "content", r.need("commentContent"), "createdTime", State.now()));
            return new JsonObject();
        });

        // ---- orders and payments

        on("BALANCE_GB", r -> {
            JsonObject u = user(r);
            JsonObject shop = r.get("shopId").isEmpty() ? null : shop(r.get("shopId"));
            List<JsonObject> coupons = usableCoupons(u);
            JsonArray list = new JsonArray();
            for (JsonObject c : coupons) {
                JsonObject x = pick(c, "couponId", "startTime", "endTime");
                x.addProperty("couponMoney", s(c, "money"));
                list.add(x);
            }
            JsonObject d = obj("surplusgb", s(u, "surplusgb"), "fRatio", shop == null ? "0" : s(shop, "guabiRatio"),
                    "balance", s(u, "balance"), "isPayPwd", s(u, "payPassword").isEmpty() ? "0" : "1",
                    "isCoupon", coupons.isEmpty() ? "0" : "1",
                    "isBank", st.where("bankCards", "userId", s(u, "userId")).isEmpty() ? "0" : "1");
            d.add("couponList", list);
            return d;
        });

        on("GROUP_PAY", r -> {
            JsonObject u = user(r);
            JsonObject shop = shop(r.need("shopId"));
            JsonObject g = group(shop, r.need("groupId"));
            int count = r.intOf("count", 1);
            if (count < 1)
                throw new Fail("400", "购买数量有误");
            JsonObject order = obj("orderType", "1", "groupId", s(g, "groupId"), "goodsName", s(g, "groupName"),
                    "goodsNum", String.valueOf(count), "goodsImg", s(g, "goodsImg"));
            return pay(r, u, shop, num(g, "groupPrice") * count, order, "2");
        });

        on("SHOP_PAY", r -> {
            JsonObject u = user(r);
            JsonObject shop = shop(r.need("shopId"));
            double total = r.amount("totalConsumption"), excluded = r.amount("notActiveAmount");
            if (total <= 0 || excluded > total)
                throw new Fail("400", "消费金额有误");
            // The shop's offer: "每满m减j" on the discountable part, or "zk折" on it.
            JsonObject act = shop.getAsJsonObject("activityInfo");
            double due = total;
            if (!s(act, "m").isEmpty() && total - excluded >= num(act, "m"))
                due = total - num(act, "j") * (int) ((total - excluded) / num(act, "m"));
            else if (!s(act, "zk").isEmpty())
                due = (total - excluded) * num(act, "zk") / 10 + excluded;
            JsonObject order = obj("orderType", "2", "groupId", "", "goodsName", "到店买单", "goodsNum", "1",
                    "goodsImg", s(shop, "shopBookImg"), "totalConsumption", money(total),
                    "notActiveAmount", money(excluded));
            return pay(r, u, shop, due, order, "8");
        });

        on("CHONGZHI_GB", r -> {
            JsonObject u = user(r);
            double wx = r.amount("weChatPay"), ali = r.amount("aliPay");
            if ((wx > 0) == (ali > 0))
                throw new Fail("400", "请选择微信或支付宝支付");
            double amount = wx + ali;
            if (Math.abs(r.amount("realPayment") - amount) > 0.01)
                throw new Fail("400", "支付金额有误");
            String orderId = st.nextId("r");
            st.insert("recharges", obj("orderId", orderId, "userId", s(u, "userId"), "money", money(amount),
                    "payType", wx > 0 ? "3" : "4", "status", "1", "createdTime", State.now()));
            JsonObject d = obj("orderId", orderId);
            if (ali > 0)
                d.addProperty("signature", alipayOrder(orderId, ali, "呱币充值"));
            else
                d.add("signMap", wechatSign(orderId, wx));
            return d;
        });

        on("ORDER_LIST", r -> {
            JsonObject u = user(r);
            String status = r.need("status");
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject o : st.where("orders", "userId", s(u, "userId")))
                if (s(o, "status").equals(status) || (status.equals("10") && s(o, "status").equals("11")))
                    list.add(o);
            list.sort(Comparator.comparingLong(o -> -Long.parseLong(s(o, "payTime"))));
            JsonObject d = new JsonObject();
            d.add("orderJSONArray", page(list, r, o -> {
                JsonObject x = pick(o, "orderId", "shopId", "shopPrice", "orderType", "goodsName", "goodsNum",
                        "goodsImg", "status");
                x.addProperty("shopName", s(st.find("shops", "shopId", s(o, "shopId")), "shopName"));
                return x;
            }));
            return d;
        });

        on("ORDER_DETAIL", r -> {
            JsonObject o = ownOrder(user(r), r.need("orderId"));
            JsonObject d = pick(o, "orderId", "shopId", "shopPrice", "payTime", "orderType", "status", "goodsName",
                    "goodsNum", "goodsImg", "payType", "payBurse", "payWechat", "payAli");
            d.addProperty("shopName", s(st.find("shops", "shopId", s(o, "shopId")), "shopName"));
            JsonArray codesOf = new JsonArray();
            if (o.has("codes"))
                for (JsonObject c : State.rows(o.getAsJsonArray("codes"))) {
                    JsonObject x = pick(c, "groupCode", "isValid");
                    x.addProperty("groupQrCode", base + "guake/img/qr_" + s(c, "groupCode") + ".png");
                    codesOf.add(x);
                }
            d.add("orderCodeVoList", codesOf);
            JsonArray comments = new JsonArray();
            JsonObject c = st.find("comments", "orderId", s(o, "orderId"));
            if (c != null)
                comments.add(obj("createdName", nameOf(s(c, "userId")), "commentContent", s(c, "content"),
                        "createdTime", s(c, "createdTime"), "createdHeadImg", headOf(s(c, "userId")),
                        "score", s(c, "score"), "commentImgs", c.getAsJsonArray("imgs").toString()));
            d.add("orderCommentVoList", comments);
            return d;
        });

        on("ORDER_REFUND", r -> {
            JsonObject u = user(r);
            JsonObject o = ownOrder(u, r.need("orderId"));
            if (!s(o, "status").equals("2"))
                throw new Fail("409", "该订单不可退款");
            boolean toWallet = r.need("type").equals("0");
            double outside = num(o, "payWechat") + num(o, "payAli");
            if (toWallet) {
                // Everything goes back to the wallet at once.
                add(u, "balance", num(o, "realPayment") - num(o, "payGuabi"));
                walletRecord(u, "订单退款", num(o, "realPayment") - num(o, "payGuabi"), true);
            } else if (num(o, "payBurse") > 0) {
                add(u, "balance", num(o, "payBurse"));
                walletRecord(u, "订单退款", num(o, "payBurse"), true);
            }
            if (num(o, "payGuabi") > 0) {
                add(u, "surplusgb", num(o, "payGuabi"));
                coinRecord(u, "订单退款", num(o, "payGuabi"), true);
            }
            // Back the original way, a WeChat/Alipay part waits for the payment service.
            o.addProperty("status", !toWallet && outside > 0 ? "10" : "11");
            o.addProperty("refundType", toWallet ? "0" : "1");
            if (o.has("codes"))
                for (JsonObject c : State.rows(o.getAsJsonArray("codes")))
                    c.addProperty("isValid", "0");
            JsonObject coupon = st.find("coupons", "couponId", s(o, "couponId"));
            if (coupon != null)
                coupon.addProperty("couponStatus", "1");
            message(u, "退款通知", "您的订单" + s(o, "orderId") + "已申请退款，退款金额" + s(o, "realPayment") + "元。");
            return new JsonObject();
        });

        on("SHOW_ORDER_COUPON", r -> {
            JsonObject o = ownOrder(user(r), r.need("orderId"));
            JsonObject coupon = st.find("coupons", "couponId", s(o, "rewardCouponId"));
            if (coupon == null || s(o, "rewardShown").equals("1"))
                return obj("isCoupon", "0", "couponMoney", "");
            o.addProperty("rewardShown", "1");
            return obj("isCoupon", "1", "couponMoney", s(coupon, "money"));
        });

        // ---- coupons and red packets

        on("COUPON_DETAIL", r -> {
            JsonObject u = user(r);
            int[] mine = new int[5];
            for (JsonObject c : st.where("coupons", "userId", s(u, "userId")))
                mine[Integer.parseInt(s(c, "type"))]++;
            return obj("lineupNum", String.valueOf(st.where("coupons", "type", "1").size()),
                    "cashNum", String.valueOf(st.where("coupons", "type", "3").size()),
                    "openNum", String.valueOf(st.where("coupons", "type", "2").size()),
                    "one", String.valueOf(mine[1]), "two", String.valueOf(mine[2]),
                    "three", String.valueOf(mine[3]), "four", String.valueOf(mine[4]));
        });

        on("COUPON_LIST", r -> {
            JsonObject u = user(r);
            String type = r.need("type");
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject c : st.where("coupons", "userId", s(u, "userId")))
                if (s(c, "type").equals(type))
                    list.add(c);
            JsonObject d = new JsonObject();
            d.add("luckyCouponList", page(newestFirst(list), r, this::couponItem));
            return d;
        });

        on("NO_SINGLE_LIST", r -> {
            JsonObject d = new JsonObject();
            d.add("luckyCouponList", page(newestFirst(st.where("coupons", "type", "3")), r, this::couponItem));
            return d;
        });

        on("READ_PACKET", r -> {
            JsonObject u = user(r);
            String lucky = s(u, "luckyCount"), packets = s(u, "redPacketCount");
            boolean any = Integer.parseInt(lucky) > 0 || Integer.parseInt(packets) > 0;
            return obj("isRedPacket", any ? "1" : "0", "isLuckyVoucher", Integer.parseInt(lucky) > 0 ? "1" : "0",
                    "luckyCount", lucky, "redPacketCount", packets, "redPacketAll", packets);
        });

        on("RECEIVE_QUAN", r -> {
            JsonObject u = user(r);
            int lucky = Integer.parseInt(s(u, "luckyCount"));
            if (lucky == 0)
                throw new Fail("409", "暂无可领取的幸运券");
            int next = queueLength();
            for (int i = 1; i <= lucky; i++)
                st.insert("coupons", obj("couponId", st.nextId("cp"), "userId", s(u, "userId"), "type", "1",
                        "money", "100.00", "lineupNo", String.valueOf(next + i), "couponStatus", "1",
                        "createdTime", State.now(), "startTime", "", "endTime", ""));
            u.addProperty("luckyCount", "0");
            return obj("luckyCount", String.valueOf(lucky), "redPacketAll", s(u, "redPacketCount"));
        });

        on("RECEIVE_REDPACKET", r -> {
            JsonObject u = user(r);
            int left = Integer.parseInt(s(u, "redPacketCount"));
            if (left == 0)
                throw new Fail("409", "红包已领完");
            double amount = (10 + random.nextInt(491)) / 100.0;
            u.addProperty("redPacketCount", String.valueOf(left - 1));
            add(u, "balance", amount);
            walletRecord(u, "红包收益", amount, true);
            return obj("treasureSize", String.valueOf(left - 1), "treasureMoney", money(amount));
        });

        // ---- wallet, coins, integral, bank cards

        on("WALLET_PROFITCHART", r -> {
            JsonObject u = user(r);
            List<JsonObject> earnings = earnings(u);
            double total = 0;
            String last = State.today();
            for (JsonObject w : earnings) {
                total += num(w, "money");
                last = s(w, "createdTime").substring(0, 10);
            }
            // The seven days up to the latest earning (today when there is none).
            JsonArray chart = new JsonArray();
            try {
                SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                Calendar cal = Calendar.getInstance();
                cal.setTime(day.parse(last));
                cal.add(Calendar.DAY_OF_MONTH, -6);
                for (int i = 0; i < 7; i++, cal.add(Calendar.DAY_OF_MONTH, 1)) {
                    String date = day.format(cal.getTime());
                    double sum = 0;
                    for (JsonObject w : earnings)
                        if (s(w, "createdTime").startsWith(date))
                            sum += num(w, "money");
                    chart.add(obj("earningsDate", date.substring(5), "earningsAmount", money(sum)));
                }
            } catch (java.text.ParseException e) {
                throw new IllegalStateException(e);
            }
            boolean pending = false;
            for (JsonObject w : st.where("withdrawals", "userId", s(u, "userId")))
                pending |= s(w, "state").equals("0");
            JsonObject d = obj("redBalance", s(u, "balance"), "accumulatedEarnings", money(total),
                    "isWithdrawal", pending ? "1" : "0");
            d.add("revenueCollectionJSONArray", chart);
            return d;
        });

        on("WALLET_JIAOYI", r -> {
            JsonObject d = new JsonObject();
            d.add("paymentRecordJSONArray", page(newestFirst(st.where("walletRecords", "userId", s(user(r), "userId"))),
                    r, w -> pick(w, "type", "money", "status", "createdTime")));
            return d;
        });

        on("WALLET_HISTORY_JIAOYI", r -> {
            JsonObject u = user(r);
            String from = r.get("startDate").isEmpty() ? State.today() : r.get("startDate");
            String to = r.get("endDate").isEmpty() ? State.today() : r.get("endDate");
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject w : earnings(u)) {
                String date = s(w, "createdTime").substring(0, 10);
                if (date.compareTo(from) >= 0 && date.compareTo(to) <= 0)
                    list.add(w);
            }
            JsonObject d = new JsonObject();
            d.add("paymentRecordJSONArray", page(newestFirst(list), r, w -> pick(w, "type", "money", "status", "createdTime")));
            return d;
        });

        on("WALLET_WITHDRAWTO", r -> {
            JsonObject u = user(r);
            double amount = r.amount("withdrawtoMoeny");
            if (amount <= 0)
                throw new Fail("400", "请输入提现金额");
            List<JsonObject> cards = st.where("bankCards", "userId", s(u, "userId"));
            if (cards.isEmpty())
                throw new Fail("409", "请先绑定银行卡");
            checkPayPassword(u, State.md5(r.need("paymentCode")));
            for (JsonObject w : st.where("withdrawals", "userId", s(u, "userId")))
                if (s(w, "state").equals("0"))
                    throw new Fail("409", "已有提现申请在处理中");
            if (amount > num(u, "balance") + 0.001)
                throw new Fail("402", "可提现余额不足");
            add(u, "balance", -amount);
            walletRecord(u, "提现", amount, false);
            st.insert("withdrawals", obj("userId", s(u, "userId"), "money", money(amount), "bankId",
                    s(cards.get(0), "bankId"), "withdrawtoType", r.get("withdrawtoType"), "state", "0",
                    "createdTime", State.now()));
            return new JsonObject();
        });

        on("SEARCH_GB", r -> {
            JsonObject u = user(r);
            JsonObject gb = st.db.getAsJsonObject("guabi");
            JsonObject d = obj("surplusgb", s(u, "surplusgb"), "discountsRatio", s(gb, "discountsRatio"));
            d.add("powerUpJSONArray", gb.getAsJsonArray("powerUp").deepCopy());
            d.add("gbJSONArray", page(newestFirst(st.where("gbRecords", "userId", s(u, "userId"))), r,
                    g -> pick(g, "typeName", "createdTime", "status", "money")));
            return d;
        });

        on("MY_INTEGRAL", r -> {
            JsonObject u = user(r);
            JsonObject d = obj("integralBalance", s(u, "integralBalance"), "integralTotal", s(u, "integralTotal"));
            d.add("integralJSONArray", page(newestFirst(st.where("integralRecords", "userId", s(u, "userId"))), r,
                    x -> pick(x, "integral", "returnRatio", "orderId", "money", "cretateDate")));
            return d;
        });

        on("SEARCH_BANK", r -> {
            JsonObject d = new JsonObject();
            d.add("bankJsonArray", page(st.where("bankCards", "userId", s(user(r), "userId")), r,
                    c -> pick(c, "bankId", "bankNo", "bankType")));
            return d;
        });

        on("VERIFY_BANK", r -> obj("bankType", bankOf(r.need("bankNo"))));

        on("BIND_BANK", r -> {
            JsonObject u = user(r);
            if (!st.where("bankCards", "userId", s(u, "userId")).isEmpty())
                throw new Fail("409", "已绑定银行卡，请先解绑");
            String bankType = bankOf(r.need("bankNo"));
            if (!r.need("accountPhone").matches("1\\d{10}"))
                throw new Fail("400", "手机号格式不正确");
            if (!r.need("idCard").matches("\\d{17}[\\dXx]"))
                throw new Fail("400", "身份证号格式不正确");
            st.insert("bankCards", obj("bankId", st.nextId("b"), "userId", s(u, "userId"), "bankNo", r.get("bankNo"),
                    "bankType", bankType, "accountName", r.need("accountName"), "accountPhone", r.get("accountPhone"),
                    "idCard", r.get("idCard"), "address", r.get("address")));
            return new JsonObject();
        });

        on("DELETE_BANK", r -> {
            JsonObject u = user(r);
            JsonObject card = st.find("bankCards", "bankId", r.need("bankId"));
            if (card == null || !s(card, "userId").equals(s(u, "userId")))
                throw new Fail("404", "银行卡不存在");
            st.delete("bankCards", card);
            return new JsonObject();
        });

        // ---- fans, notices, feedback

        on("MY_FANS", r -> {
            JsonObject u = user(r);
            List<JsonObject> fans = st.where("users", "inviter", s(u, "userId"));
            JsonObject d = obj("fansSum", String.valueOf(fans.size()));
            d.add("fansJSONArray", page(fans, r, f -> {
                double pv = 0;
                for (JsonObject x : st.where("fansConsume", "fansId", s(f, "userId")))
                    if (s(x, "userId").equals(s(u, "userId")))
                        pv += num(x, "monetary");
                return obj("fansId", s(f, "userId"), "fansName", s(f, "nickname"), "fansHeadImg", s(f, "headImg"),
                        "integral", money(pv), "fansCount", String.valueOf(st.where("users", "inviter", s(f, "userId")).size()),
                        "fansIntegral", s(f, "integralTotal"));
            }));
            return d;
        });

        on("FANS_CONSUMPTION", r -> {
            JsonObject d = new JsonObject();
            d.add("fansConsumeJSONArray", page(newestFirst(st.where("fansConsume", "userId", s(user(r), "userId"))), r,
                    x -> obj("fansName", nameOf(s(x, "fansId")), "monetary", s(x, "monetary"),
                            "orderNo", s(x, "orderNo"), "consumptionTime", s(x, "consumptionTime"))));
            return d;
        });

        on("GONGGAO_NOTICE", r -> {
            JsonObject d = new JsonObject();
            d.add("noticeJSONArray", page(newestFirst(st.rows("notices")), r,
                    n -> pick(n, "title", "createdTime", "content")));
            return d;
        });

        on("MY_MSG_NOTICE", r -> {
            JsonObject d = new JsonObject();
            d.add("noticeJSONArray", page(newestFirst(st.where("messages", "userId", s(user(r), "userId"))), r,
                    n -> pick(n, "title", "createdTime", "content")));
            return d;
        });

        on("ADD_FEEDBACK", r -> {
            JsonObject u = user(r);
            JsonObject f = obj("userId", s(u, "userId"), "feedbackContent", r.need("feedbackContent"),
                    "createdTime", State.now(), "memberReply", "0", "replyContent", "", "replyTime", "");
            f.addProperty("feedbackImgs", jsonList(r.get("feedbackImgs")).toString());
            st.insert("feedbacks", f);
            return new JsonObject();
        });

        on("FEEDBACK_LIST", r -> {
            JsonObject d = new JsonObject();
            d.add("feedbackJSONArray", page(newestFirst(st.where("feedbacks", "userId", s(user(r), "userId"))), r,
                    f -> pick(f, "feedbackContent", "createdTime", "memberReply", "replyContent", "replyTime",
                            "feedbackImgs")));
            return d;
        });

        // ---- part-time and merchant applications

        on("JOBBYSYS", r -> {
            JsonObject u = user(r);
            JsonObject job = st.db.getAsJsonObject("partTime");
            JsonObject d = obj("accumulativeIntegralSetting", s(job, "accumulativeIntegralSetting"),
                    "isReach", partTimeState(u));
            d.add("earningsContent", job.getAsJsonArray("earningsContent").deepCopy());
            return d;
        });

        on("APPLY_JOBBYSYS", r -> {
            JsonObject u = user(r);
            String state = partTimeState(u);
            if (state.equals("0"))
                throw new Fail("409", "累计积分未达到申请条件");
            if (state.equals("2"))
                throw new Fail("409", "申请审核中，请耐心等待");
            if (state.equals("3"))
                throw new Fail("409", "您已是推广兼职");
            if (!r.need("idCard").matches("\\d{17}[\\dXx]"))
                throw new Fail("400", "身份证号格式不正确");
            st.insert("partTimeApplies", obj("userId", s(u, "userId"), "userName", r.need("userName"),
                    "idCard", r.get("idCard"), "loginPhone", r.need("loginPhone"), "cardImg", r.need("cardImg"),
                    "cardImg2", r.need("cardImg2"), "createdTime", State.now()));
            u.addProperty("partTimeState", "2");
            return new JsonObject();
        });

        on("GET_CITY", r -> {
            String level = r.need("level");
            JsonArray a = new JsonArray();
            for (JsonObject x : st.where("areas", "level", level))
                if (level.equals("1") || s(x, "pid").equals(r.get("pid")))
                    a.add(pick(x, "id", "name"));
            JsonObject d = new JsonObject();
            d.add("areaArray", a);
            return d;
        });

        on("DICTIONARY", r -> {
            JsonArray list = st.db.getAsJsonObject("dictionaries").getAsJsonArray(r.need("dictionaryName"));
            if (list == null)
                throw new Fail("404", "字典不存在");
            JsonObject d = new JsonObject();
            d.add("dictionaryArray", list.deepCopy());
            return d;
        });

        on("SEARCH_SALESMAN", r -> {
            JsonObject m = st.find("salesmen", "salesmanId", r.need("salesmanId"));
            if (m == null)
                throw new Fail("404", "业务员不存在");
            return pick(m, "salesmanId", "salesmanName");
        });

        on("SEARCH_SHOPIN", r -> {
            JsonObject apply = st.find("applyShops", "userId", s(user(r), "userId"));
            int state = apply == null ? 0 : apply.get("state").getAsInt();
            String[] titles = {"我要入驻", "审核中", "已入驻", "重新申请"};
            JsonObject d = obj("statustitle", titles[state], "rejectionReason", s(apply, "rejectionReason"));
            d.addProperty("state", state);
            if (apply != null)
                d.add("bApplyShop", apply.getAsJsonObject("bApplyShop").deepCopy());
            return d;
        });

        on("STORE_APPLY", r -> {
            JsonObject u = user(r);
            JsonObject apply = st.find("applyShops", "userId", s(u, "userId"));
            if (apply != null && apply.get("state").getAsInt() != 3)
                throw new Fail("409", apply.get("state").getAsInt() == 1 ? "入驻申请审核中，请勿重复提交" : "店铺已入驻");
            if (!r.get("salesmanId").isEmpty() && st.find("salesmen", "salesmanId", r.get("salesmanId")) == null)
                throw new Fail("404", "业务员不存在");
            JsonObject shop = new JsonObject();
            for (String k : new String[]{"categoryId", "categoryName", "shopName", "province", "cit", "district",
                    "provinceName", "cityName", "districtName", "address", "shopBookImg", "businessLicenseImg",
                    "bossName", "bossCall", "cardImg", "cardImg2", "latitude", "longitude"})
                shop.addProperty(k, r.need(k));
            for (String k : new String[]{"categoryId2", "categoryName2", "bossMobile", "salesmanId"})
                shop.addProperty(k, r.get(k));
            shop.addProperty("profitRatio", r.need("fRatio"));
            shop.addProperty("profitRatioId", r.get("fRatioId"));
            JsonObject m = st.find("salesmen", "salesmanId", r.get("salesmanId"));
            shop.addProperty("salesmanName", s(m, "salesmanName"));
            shop.addProperty("applyShopId", st.nextId("a"));
            shop.addProperty("createdTime", System.currentTimeMillis());
            if (apply != null)
                st.delete("applyShops", apply);
            JsonObject row = obj("userId", s(u, "userId"), "rejectionReason", "");
            row.addProperty("state", 1);
            row.add("bApplyShop", shop);
            st.insert("applyShops", row);
            return new JsonObject();
        });

        for (String[] a : API_PATHS)
            if (!handlers.containsKey(a[0]))
                throw new IllegalStateException("no handler for " + a[0]);
    }

    private JsonObject changePassword(Req r, String key) {
        JsonObject u = user(r);
        String phone = r.need("phone");
        if (!phone.equals(s(u, "phone")))
            throw new Fail("403", "手机号与账号不符");
        checkCode(phone, r.need("captcha"));
        String md5 = r.need("newPwd").toLowerCase(Locale.US);
        if (!md5.matches("[0-9a-f]{32}"))
            throw new Fail("400", "参数错误：newPwd");
        u.addProperty(key, md5);
        return new JsonObject();
    }

    /** A review in the shape of StoreDetailBean.commentJSONArray (the older review list). */
    private JsonObject oldComment(JsonObject c) {
        JsonObject o = pick(c, "commentId", "content", "createdTime", "score");
        o.addProperty("createName", nameOf(s(c, "userId")));
        o.addProperty("headImg", headOf(s(c, "userId")));
        o.addProperty("imgs", c.getAsJsonArray("imgs").toString());
        return o;
    }

    private JsonObject couponItem(JsonObject c) {
        JsonObject o = pick(c, "couponId", "createdTime", "money", "lineupNo", "endTime");
        o.addProperty("couponStatus", couponStatus(c));
        o.addProperty("headImg", headOf(s(c, "userId")));
        o.addProperty("nickName", nameOf(s(c, "userId")));
        return o;
    }

    /** Money that came in to the wallet as earnings (refunds are not earnings), oldest first. */
    private List<JsonObject> earnings(JsonObject u) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject w : st.where("walletRecords", "userId", s(u, "userId")))
            if (s(w, "status").equals("1") && !s(w, "type").equals("订单退款"))
                list.add(w);
        return list;
    }

    /** "0" not reached, "1" may apply, "2" applying, "3" is a part-timer. */
    private String partTimeState(JsonObject u) {
        if (!s(u, "partTimeState").isEmpty())
            return s(u, "partTimeState");
        double needed = num(st.db.getAsJsonObject("partTime"), "accumulativeIntegralSetting");
        return num(u, "integralTotal") >= needed ? "1" : "0";
    }

    /** The bank of a card number, by the longest matching card BIN in data.json "bankBins". */
    private String bankOf(String bankNo) {
        if (!bankNo.matches("\\d{16,19}"))
            throw new Fail("400", "银行卡号格式不正确");
        String bank = null;
        int best = 0;
        for (JsonObject b : st.rows("bankBins"))
            if (bankNo.startsWith(s(b, "bin")) && s(b, "bin").length() > best) {
                bank = s(b, "bankType");
                best = s(b, "bin").length();
            }
        if (bank == null)
            throw new Fail("404", "暂不支持该银行卡");
        return bank;
    }
}
