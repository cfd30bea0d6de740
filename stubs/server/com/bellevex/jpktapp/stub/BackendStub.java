/*
 * Stand-in for the app's backend (every path of com.bellevex.jpktapp.utils.http.ApiService) and for
 * Alibaba OSS (object PUT, path style or virtual-host style) on one local okhttp MockWebServer.
 * State lives in memory, seeded from backend.json (stubs/data). Replies use the envelope
 * {code, message, timestamp, data}; a refused call answers code 1 with a message.
 * The app's OSS uploads reach it as an HTTP proxy: start() sets jpkt.ossEndpoint to an http:// OSS
 * host name and http.proxyHost/http.proxyPort to this server, so the SDK sends
 * "PUT http://<bucket>.<oss host>/<key>" here. Uploaded objects are served back on GET /oss/<key>.
 */
package com.bellevex.jpktapp.stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.URI;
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
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

public final class BackendStub extends Dispatcher {
    /** An OSS origin host name, so the SDK sets the Host header itself; the proxy setting brings it here. */
    public static final String OSS_ENDPOINT = "http://oss-cn-beijing.aliyuncs.com";
    private static int lastPort;

    private MockWebServer server = new MockWebServer();
    private final Gson gson = new Gson();
    private final Map<String, Function<Map<String, String>, Object>> routes = new HashMap<>();
    private final Map<String, Map<String, String>> lastRequests = new ConcurrentHashMap<>();
    private final List<String> calls = Collections.synchronizedList(new ArrayList<>());
    private final Map<String, byte[]> objects = new ConcurrentHashMap<>();
    private String base;
    private JsonObject db;

    /** Refuses a call: the reply gets code 1 and this message. */
    static final class Refused extends RuntimeException {
        Refused(String message) { super(message); }
    }

    public static BackendStub start() {
        BackendStub stub = new BackendStub();
        stub.server.setDispatcher(stub);
        try {
            InetAddress local = InetAddress.getByName("127.0.0.1");
            try {
                stub.server.start(local, lastPort);
            } catch (IOException busy) {
                stub.server = new MockWebServer();
                stub.server.setDispatcher(stub);
                stub.server.start(local, 0);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        lastPort = stub.server.getPort();
        stub.base = "http://127.0.0.1:" + lastPort;
        stub.load();
        System.setProperty("jpkt.baseUrl", stub.base + "/");
        System.setProperty("jpkt.ossEndpoint", OSS_ENDPOINT);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(lastPort));
        return stub;
    }

    /** The server's address without a trailing slash, e.g. http://127.0.0.1:40123. */
    public String url() { return base; }

    public void shutdown() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        try {
            server.shutdown();
        } catch (IOException ignored) {
        }
    }

    /** Drops all changes and uploads: state as seeded again, same address. */
    public synchronized void reset() {
        objects.clear();
        calls.clear();
        lastRequests.clear();
        load();
    }

    // ---- accessors for tests ----
    public JsonObject state() { return db; }
    public JsonArray orders() { return db.getAsJsonArray("orders"); }
    public JsonObject order(String id) { return find(orders(), "id", id); }
    public JsonObject refundForm(String workFormId) { return db.getAsJsonObject("refundForms").getAsJsonObject(workFormId); }
    /** Parameters of the last call of a path ("app/order/cancelOrder", leading slash optional), or null. */
    public Map<String, String> lastRequest(String path) { return lastRequests.get(path.startsWith("/") ? path : "/" + path); }
    /** Paths called so far, in order (uploads as "PUT <key>"). */
    public List<String> calls() { synchronized (calls) { return new ArrayList<>(calls); } }
    public byte[] object(String key) { return objects.get(key); }
    public Map<String, byte[]> objects() { return objects; }

    // ---- seed ----
    private void load() {
        String text;
        try (InputStream in = BackendStub.class.getResourceAsStream("/backend.json")) {
            text = in != null ? new String(readAll(in), StandardCharsets.UTF_8)
                    : new String(Files.readAllBytes(Paths.get("stubs/data/backend.json")), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        text = text.replace("{server}", base);
        // "{now+2d}", "{now-3h}", "{now+30m}": a date "yyyy-MM-dd HH:mm:ss" relative to now.
        Matcher m = Pattern.compile("\\{now([+-]\\d+)([dhm])\\}").matcher(text);
        StringBuffer sb = new StringBuffer();
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        while (m.find()) {
            long unit = m.group(2).equals("d") ? 86400000L : m.group(2).equals("h") ? 3600000L : 60000L;
            m.appendReplacement(sb, f.format(new Date(System.currentTimeMillis() + Long.parseLong(m.group(1)) * unit)));
        }
        m.appendTail(sb);
        db = new JsonParser().parse(sb.toString()).getAsJsonObject();
        for (Map.Entry<String, JsonElement> e : db.getAsJsonObject("objects").entrySet()) {
            objects.put(e.getKey(), Base64.getDecoder().decode(e.getValue().getAsString()));
        }
        routes();
    }

    private void routes() {
        // orders
        routes.put("/app/order/getUserOrderListPage", p -> page(orders(), p));
        routes.put("/app/order/cancelOrder", p -> {
            JsonObject o = mustOrder(p.get("orderId"));
            if (!"1".equals(str(o, "orderState"))) throw new Refused("该订单当前状态不可取消");
            o.addProperty("orderState", "6");
            return null;
        });
        routes.put("/app/order/delOrder", p -> {
            orders().remove(mustOrder(p.get("orderId")));
            return null;
        });
        routes.put("/app/order/getAudit", p -> must(map("audits").get(p.get("id")), "审核记录不存在"));
        routes.put("/app/order/ContractSign", p -> orEmpty(map("signs").get(p.get("orderId"))));
        routes.put("/app/order/getGiveawayOptionalBySkuId", p -> orEmptyList(map("gifts").get(p.get("skuId"))));
        routes.put("/app/order/getSkuActivityConfig", p -> must(map("actConfigs").get(p.get("actId")), "活动不存在"));
        routes.put("/app/order/getUserOrder", p -> orderDetail(p.get("orderId")));
        routes.put("/app/order/getDgzzByOrderId", p -> db.get("dgzz"));
        routes.put("/app/order/submitRemitVoucher", p -> {
            JsonObject o = mustOrder(p.get("orderId"));
            o.addProperty("auditStatus", "1");
            JsonObject v = new JsonObject();
            v.addProperty("remitterName", p.get("remitterName"));
            v.addProperty("remitterVoucher", p.get("remitterVoucher"));
            orderDetail(p.get("orderId")).add("remitVoucher", v);
            return null;
        });
        routes.put("/app/order/keyListPage", p -> orEmptyList(map("productKeys").get(p.get("spuId"))));
        routes.put("/app/order/getAbleValSet", p -> orEmptyList(map("productUse").get(p.get("spuId"))));
        routes.put("/app/order/changeClazz", p -> {
            JsonObject o = mustOrder(p.get("orderId")), od = orderDetail(p.get("orderId"));
            JsonObject d = new JsonObject();
            d.addProperty("originalSkuId", str(od, "productSkuId"));
            d.addProperty("orderId", str(o, "id"));
            o.addProperty("productSkuId", p.get("skuId"));
            o.addProperty("changeFlag", "1");
            // the detail shows the new class: its sku, choice and subject text
            od.addProperty("productSkuId", p.get("skuId"));
            for (JsonElement e : od.getAsJsonArray("orderItemList")) {
                JsonObject item = e.getAsJsonObject();
                JsonObject use = find(orEmptyList(map("productUse").get(str(item, "spuId"))), "skuId", p.get("skuId"));
                if (use == null) continue;
                item.add("productSkuId", use.get("skuId"));
                item.add("valText", use.get("valText"));
                item.add("keyValJson", use.get("keyValJson"));
                od.add("keyValJson", use.get("keyValJson"));
            }
            return d;
        });
        // address and invoice
        routes.put("/app/address/getAddressList", p -> page(db.getAsJsonArray("addresses"), p));
        routes.put("/app/invoice/getUserIsInvoice", p -> db.get("invoice"));
        routes.put("/app/invoice/getUserInvoiceNum", p -> db.get("invoice"));
        // OSS and OCR
        routes.put("/app/oss/ossTokenGet", p -> db.get("ossToken"));
        routes.put("/app/oss/wholeUrl", p -> base + "/oss/" + trimSlash(p.get("fileName")));
        Function<Map<String, String>, Object> ocr = p -> {
            String name = fileName(p.get("imageUrl"));
            JsonElement e = map("ocr").get(name);
            return must(e != null ? e : map("ocr").get("*"), "识别失败");
        };
        routes.put("/app/ocr/getIdCardFontInfo", ocr);
        routes.put("/app/ocr/getIdCardBackInfo", ocr);
        routes.put("/app/ocr/getBankCardFontInfo", ocr);
        // refund
        routes.put("/app/refund/stopRefund", p -> {
            for (JsonElement o : orders()) {
                JsonArray maps = o.getAsJsonObject().getAsJsonArray("workformRefundMaps");
                if (maps == null) continue;
                for (JsonElement w : maps) {
                    JsonArray list = w.getAsJsonObject().getAsJsonArray("refundList");
                    JsonObject r = list == null ? null : find(list, "workFormId", p.get("orderId"));
                    if (r == null) continue;
                    list.remove(r);
                    if (list.size() == 0) maps.remove(w);
                    return null;
                }
            }
            throw new Refused("退款工单不存在");
        });
        routes.put("/app/refund/getWorkFormRefundInfoByOrderId", p -> map("refundForms").get(nz(p.get("workFormId"))));
        routes.put("/app/refund/getContractSignNameByOrderId", p -> {
            JsonElement n = map("contractSignNames").get(nz(p.get("orderId")));
            return n == null ? "" : n.getAsString();
        });
        routes.put("/app/refund/submitIdcardInfo", p -> { saveForm(p); return null; });
        routes.put("/app/refund/updateAssigneeInfo", p -> { saveForm(p); return null; });
        routes.put("/app/refund/updateBankInfo", p -> {
            // "1": the account holder is the ID card holder, nothing more is needed; "2": an entrust is needed.
            String idName = str(saveForm(p), "idcardName");
            return idName == null || idName.equals(p.get("accountName")) ? "1" : "2";
        });
        // course detail, tasks, lessons, classes
        routes.put("/app/sku/getAppSkuDetail", p -> must(map("skus").get(p.get("skuId")), "商品不存在"));
        routes.put("/app/sku/getVipSku", p -> ((JsonObject) must(map("skus").get(p.get("skuId")), "商品不存在")).get("vipPrice"));
        routes.put("/app/sku/isBuySku", p -> ((JsonObject) must(map("skus").get(p.get("skuId")), "商品不存在")).get("bought"));
        routes.put("/app/sku/isSkuCollection", p -> ((JsonObject) must(map("skus").get(p.get("skuId")), "商品不存在")).get("collected"));
        routes.put("/app/sku/getSpecialClassDetail", p -> must(map("specialClassDetails").get(p.get("skuId")), "班级不存在"));
        routes.put("/app/course/listCourse", p -> page(orEmptyList(map("courseTasks").get(p.get("skuId"))), p));
        routes.put("/app/course/listLesperiodSpecial", p -> page(orEmptyList(map("specialLessons").get(p.get("skuId"))), p));
        routes.put("/app/lesperiod/getLesperiodById", p -> must(map("lesperiods").get(p.get("id")), "课节不存在"));
        routes.put("/app/lesperiod/submitUserLespriodRecord", p -> {
            JsonObject r = new JsonObject();
            r.addProperty("targetId", p.get("targetId"));
            r.addProperty("mockExamId", p.get("mockExamId"));
            db.getAsJsonArray("lespriodRecords").add(r);
            return null;
        });
        routes.put("/app/lesperiod/listLesperiodDocByLesperiodId", p -> orEmptyList(map("lesperiodDocs").get(p.get("lesperiodId"))));
        routes.put("/app/lesperiod/getItemProgressList", p -> {
            for (Map.Entry<String, JsonElement> sku : map("classCourses").entrySet())
                for (JsonElement rec : sku.getValue().getAsJsonArray()) {
                    JsonObject l = find(rec.getAsJsonObject().getAsJsonArray("listLesperiod"), "id", p.get("lesperiodId"));
                    if (l != null) return l;
                }
            throw new Refused("课节不存在");
        });
        routes.put("/app/class/listClassCourse", p -> {
            JsonObject d = new JsonObject();
            d.add("records", orEmptyList(map("classCourses").get(p.get("skuId"))));
            return d;
        });
        routes.put("/app/class/listMyClassTask", p -> orEmptyList(map("classTasks").get(p.get("skuId"))));
        routes.put("/app/class/listSpecialClass", p -> orEmptyList(map("specialClasses").get(p.get("skuId"))));
        routes.put("/app/feedback/listFeedBackImage", p -> {
            JsonArray urls = new JsonArray();
            for (JsonElement k : orEmptyList(map("feedbacks").get(p.get("id")))) urls.add(base + "/oss/" + k.getAsString());
            return urls;
        });
    }

    // ---- dispatch ----
    @Override
    public synchronized MockResponse dispatch(RecordedRequest request) {
        String target = request.getRequestLine().split(" ")[1];
        String host = request.getHeader("Host");
        if (target.startsWith("http://") || target.startsWith("https://")) {
            URI u = URI.create(target);
            host = u.getRawAuthority();
            target = u.getRawPath() + (u.getRawQuery() == null ? "" : "?" + u.getRawQuery());
        }
        int q = target.indexOf('?');
        String path = q < 0 ? target : target.substring(0, q);
        String method = request.getMethod();
        if ("PUT".equals(method)) return putObject(host, path, request.getBody().readByteArray());
        if ("GET".equals(method) && path.startsWith("/oss/")) {
            byte[] bytes = objects.get(decode(path.substring(5)));
            if (bytes == null) return new MockResponse().setResponseCode(404);
            return new MockResponse().setHeader("Content-Type", contentType(path)).setBody(new okio.Buffer().write(bytes));
        }
        Function<Map<String, String>, Object> route = routes.get(path);
        if (route == null) return new MockResponse().setResponseCode(404);
        Map<String, String> params = form(q < 0 ? "" : target.substring(q + 1));
        if ("POST".equals(method)) params.putAll(form(request.getBody().readUtf8()));
        lastRequests.put(path, params);
        calls.add(path.substring(1));
        JsonObject env = new JsonObject();
        try {
            Object data = route.apply(params);
            env.addProperty("code", 0);
            env.addProperty("message", "成功");
            env.add("data", data instanceof JsonElement ? (JsonElement) data : gson.toJsonTree(data));
        } catch (Refused r) {
            env.addProperty("code", 1);
            env.addProperty("message", r.getMessage());
        }
        env.addProperty("timestamp", String.valueOf(System.currentTimeMillis()));
        return new MockResponse().setHeader("Content-Type", "application/json;charset=UTF-8").setBody(gson.toJson(env));
    }

    /** OSS PutObject: Host "<bucket>.<oss host>" with path "/<key>", or an IP host with "/<bucket>/<key>". */
    private MockResponse putObject(String host, String path, byte[] body) {
        // Stores the body without checking the Authorization signature, unlike OSS, which refuses
        // a PUT whose signature does not match.
        String h = host == null ? "" : host.replaceFirst(":\\d+$", "");
        String p = decode(path.substring(1));
        boolean virtualHost = h.contains(".") && !h.matches("[0-9.]+");
        String key = virtualHost ? p : p.substring(p.indexOf('/') + 1);
        objects.put(key, body);
        calls.add("PUT " + key);
        String etag;
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(body)) sb.append(String.format("%02X", b));
            etag = sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return new MockResponse().setResponseCode(200)
                .setHeader("ETag", "\"" + etag + "\"")
                .setHeader("x-oss-request-id", Long.toHexString(System.nanoTime()));
    }

    // ---- helpers ----
    private JsonObject page(JsonArray all, Map<String, String> p) {
        int size = parse(p.get("size"), 10), current = Math.max(1, parse(p.get("page"), 1));
        JsonArray records = new JsonArray();
        for (int i = (current - 1) * size; i < Math.min(all.size(), current * size); i++) records.add(all.get(i));
        JsonObject d = new JsonObject();
        d.add("records", records);
        d.addProperty("total", all.size());
        d.addProperty("size", size);
        d.addProperty("current", current);
        d.addProperty("pages", (all.size() + size - 1) / size);
        return d;
    }

    private JsonObject saveForm(Map<String, String> p) {
        String id = nz(p.get("workFormId"));
        JsonObject form = map("refundForms").getAsJsonObject(id);
        if (form == null) map("refundForms").add(id, form = new JsonObject());
        for (Map.Entry<String, String> e : p.entrySet()) {
            if (!e.getKey().equals("workFormId") && !e.getKey().equals("orderId")) form.addProperty(e.getKey(), e.getValue());
        }
        return form;
    }

    private JsonObject orderDetail(String orderId) {
        JsonObject d = map("orderDetails").getAsJsonObject(nz(orderId));
        if (d == null) {
            d = mustOrder(orderId).deepCopy();
            map("orderDetails").add(orderId, d);
        }
        return d;
    }

    private JsonObject mustOrder(String id) { return (JsonObject) must(order(id), "订单不存在"); }

    private JsonObject map(String name) { return db.getAsJsonObject(name); }

    private static JsonElement must(JsonElement e, String message) {
        if (e == null || e instanceof JsonNull) throw new Refused(message);
        return e;
    }

    private static JsonElement orEmpty(JsonElement e) { return e == null ? new JsonObject() : e; }

    private static JsonArray orEmptyList(JsonElement e) { return e == null ? new JsonArray() : e.getAsJsonArray(); }

    private static JsonObject find(JsonArray array, String field, String value) {
        if (array == null || value == null) return null;
        for (JsonElement e : array) {
            if (value.equals(str(e.getAsJsonObject(), field))) return e.getAsJsonObject();
        }
        return null;
    }

    private static String str(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static Map<String, String> form(String encoded) {
        Map<String, String> out = new LinkedHashMap<>();
        for (String pair : encoded.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            out.put(formDecode(i < 0 ? pair : pair.substring(0, i)), i < 0 ? "" : formDecode(pair.substring(i + 1)));
        }
        return out;
    }

    private static String formDecode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    /** Decodes a URL path: '+' stays '+'. */
    private static String decode(String s) {
        try {
            return URLDecoder.decode(s.replace("+", "%2B"), "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    /** The object's file name: the part after the last '/' of a key or URL, without a query. */
    private static String fileName(String keyOrUrl) {
        String s = nz(keyOrUrl);
        int q = s.indexOf('?');
        if (q >= 0) s = s.substring(0, q);
        return s.substring(s.lastIndexOf('/') + 1);
    }

    private String trimSlash(String key) {
        String k = nz(key);
        if (k.startsWith(base + "/oss/")) return k.substring(base.length() + 5);
        return k.startsWith("/") ? k.substring(1) : k;
    }

    private static String contentType(String path) {
        String p = path.toLowerCase();
        if (p.endsWith(".png")) return "image/png";
        if (p.endsWith(".jpg") || p.endsWith(".jpeg")) return "image/jpeg";
        if (p.endsWith(".pdf")) return "application/pdf";
        return "application/octet-stream";
    }

    private static String nz(String s) { return s == null ? "" : s; }

    private static int parse(String s, int def) {
        try {
            return Integer.parseInt(s);
        } catch (Exception e) {
            return def;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
