// Part of the backend stand-in (the app's server cannot be had): see StubServer.
package com.up72.stubserver;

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
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * The backend stand-in: the app's POST endpoints on the JDK's HTTP server, on in-memory state seeded from
 * stubs/server/data.json (system property "stub.data" overrides the path; the seeded accounts are listed at its top).
 * Every answer is HTTP 200 with {"code":0,"msg":"...","data":...}; a failure is code 1 with the message the app shows.
 * The app sends its device id as header phoneCode; a call from a device whose last logged-in account has since logged
 * in from another device is answered with code 2.
 * The public methods below the routes play the other party (engineer, office) and read state for tests.
 */
public class StubServer {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    /** A business failure: answered as code 1 with this message. */
    static class Fail extends RuntimeException {
        Fail(String msg) { super(msg); }
    }

    interface H { Object run(State st, Req r) throws Exception; }

    /** An answer sent as it is, outside the envelope (pages, uploaded files). */
    static class Raw {
        final String type;
        final byte[] body;
        Raw(String type, byte[] body) { this.type = type; this.body = body; }
    }

    static class Part {
        String name, fileName;
        byte[] data;
    }

    /** The request's fields (query and form or multipart body) and uploaded files. */
    static class Req {
        final Map<String, String> p = new HashMap<>();
        final List<Part> files = new ArrayList<>();
        final long now = System.currentTimeMillis();
        boolean post;
        String base = "";

        String s(String k) { String v = p.get(k); return v == null ? "" : v; }
        boolean has(String k) { return p.containsKey(k); }
        double d(String k) { try { return Double.parseDouble(s(k).trim()); } catch (NumberFormatException e) { return 0; } }
        long l(String k) { return (long) d(k); }
        int i(String k) { return (int) d(k); }
        /** Dates come as epoch seconds from the pickers and as ms when unchanged: answer ms. */
        long ms(String k) { long v = l(k); return v != 0 && Math.abs(v) < 100000000000L ? v * 1000 : v; }
    }

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> r = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) r.put((String) kv[i], kv[i + 1]);
        return r;
    }

    static <T> List<T> page(List<T> l, long page, long size) {
        if (size <= 0) size = 10;
        int from = (int) Math.max(0, (Math.max(page, 1) - 1) * size);
        return from >= l.size() ? new ArrayList<>() : new ArrayList<>(l.subList(from, (int) Math.min(l.size(), from + size)));
    }

    private final Map<String, H> routes = new HashMap<>();
    private final Path data;
    private HttpServer http;
    State st;

    StubServer(Path data) throws Exception {
        this.data = data;
        st = State.load(data);
        Accounts.register(this);
        Orders.register(this);
        Money.register(this);
    }

    void on(String path, H h) { routes.put(path, h); }

    public static StubServer start(int port) throws Exception {
        StubServer s = new StubServer(Paths.get(System.getProperty("stub.data", "stubs/server/data.json")));
        s.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        s.http.createContext("/", s::handle);
        s.http.setExecutor(Executors.newCachedThreadPool());
        s.http.start();
        return s;
    }

    public String baseUrl() { return "http://127.0.0.1:" + http.getAddress().getPort() + "/"; }

    /** Reloads the seed: every test starts from the same state. */
    public synchronized void reset() throws Exception { st = State.load(data); }

    public void stop() { http.stop(0); }

    public static void main(String[] args) throws Exception {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println(s.baseUrl());
    }

    private void handle(HttpExchange ex) throws IOException {
        String type = "application/json; charset=utf-8";
        int status = 200;
        byte[] out;
        try {
            Req r = parse(ex);
            String path = ex.getRequestURI().getPath().replaceAll("^/+", "");
            synchronized (this) {
                st.sweep(r.now);
                H h = routes.get(path);
                byte[] file = st.files.get(path);
                Object res = h != null && elsewhere(path, ex.getRequestHeaders().getFirst("phoneCode")) ? OTHER_DEVICE
                        : h != null ? h.run(st, r) : file != null ? new Raw("image/jpeg", file) : null;
                if (res == OTHER_DEVICE) {
                    out = envelope(2, "您的账号已在其他设备登录，请重新登录", null);
                } else if (res instanceof Raw) {
                    type = ((Raw) res).type;
                    out = ((Raw) res).body;
                } else if (h == null) {
                    status = r.post ? 200 : 404;
                    out = envelope(1, "接口不存在：" + path, null);
                } else {
                    out = envelope(0, "操作成功", res);
                }
            }
        } catch (Fail f) {
            out = envelope(1, f.getMessage(), null);
        } catch (Exception e) {
            e.printStackTrace();
            out = envelope(1, "服务器错误：" + e, null);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static final Object OTHER_DEVICE = new Object();

    /** Whether the account that last logged in from the calling device has since logged in from another one. */
    private boolean elsewhere(String path, String device) {
        State.User u = device == null || path.startsWith("api/v1/login/") ? null : State.find(st.users, x -> x.driverId == st.devices.getOrDefault(device, 0L));
        return u != null && !u.phoneCode.equals(device);
    }

    static byte[] envelope(int code, String msg, Object data) {
        return ("{\"code\":" + code + ",\"msg\":" + GSON.toJson(msg) + ",\"data\":" + GSON.toJson(data) + "}").getBytes(StandardCharsets.UTF_8);
    }

    private static Req parse(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.post = "POST".equals(ex.getRequestMethod());
        r.base = "http://" + ex.getRequestHeaders().getFirst("Host") + "/";
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        try (InputStream in = ex.getRequestBody()) {
            byte[] b = new byte[8192];
            for (int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n);
        }
        form(ex.getRequestURI().getRawQuery(), r.p);
        String ct = ex.getRequestHeaders().getFirst("Content-Type");
        if (ct != null && ct.startsWith("multipart/")) {
            multipart(buf.toByteArray(), ct.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1"), r);
        } else {
            form(new String(buf.toByteArray(), StandardCharsets.UTF_8), r.p);
        }
        return r;
    }

    private static void form(String s, Map<String, String> p) throws IOException {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int e = kv.indexOf('=');
            if (e > 0) p.put(URLDecoder.decode(kv.substring(0, e), "UTF-8"), URLDecoder.decode(kv.substring(e + 1), "UTF-8"));
        }
    }

    /** Splits a multipart/form-data body; bytes map one to one onto ISO-8859-1 chars. */
    private static void multipart(byte[] body, String boundary, Req r) {
        String s = new String(body, StandardCharsets.ISO_8859_1), sep = "--" + boundary;
        for (int at = s.indexOf(sep); at >= 0; ) {
            int next = s.indexOf("\r\n" + sep, at + sep.length());
            int head = s.indexOf("\r\n\r\n", at);
            if (next < 0 || head < 0 || head > next) break;
            String headers = new String(s.substring(at, head).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
            byte[] content = s.substring(head + 4, next).getBytes(StandardCharsets.ISO_8859_1);
            String name = headers.replaceAll("(?s).*[; ]name=\"([^\"]*)\".*", "$1");
            if (headers.contains("filename=")) {
                Part p = new Part();
                p.name = name;
                p.fileName = headers.replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1");
                p.data = content;
                r.files.add(p);
            } else {
                r.p.put(name, new String(content, StandardCharsets.UTF_8));
            }
            at = next + 2;
        }
    }

    // ---- the other party (engineer, office) and accessors for tests ----

    private State.Order inStatus(String sn, int... from) {
        State.Order o = st.order(sn);
        for (int f : from) if (o.status == f) return o;
        throw new IllegalStateException("order " + sn + " is in status " + o.status);
    }

    /** The engineer scans the start code: 50 (arrived) → 60 (driving). */
    public synchronized void engineerScanStart(String orderSn) {
        State.Order o = inStatus(orderSn, 50);
        o.status = 60;
        o.realStart = System.currentTimeMillis();
    }

    /** The engineer scans the end code: 65 → 70; credits the driver's i币, ledger and service totals. */
    public synchronized void engineerScanEnd(String orderSn) { Orders.complete(st, inStatus(orderSn, 65), System.currentTimeMillis()); }

    /** The engineer rejects the end: 65 → 64, back to driving. */
    public synchronized void rejectEnd(String orderSn) { inStatus(orderSn, 65).status = 64; }

    /** Moves a dispatched (10) order's confirmation deadline, in epoch seconds. */
    public synchronized void setDeadline(String orderSn, long epochSeconds) { inStatus(orderSn, 10).actionTime = epochSeconds; }

    /** The office books more orders like this one (same driver, status and times), numbered orderSn-1, orderSn-2, ... */
    public synchronized void copyOrder(String orderSn, int times) {
        State.Order o = st.order(orderSn);
        for (int i = 1; i <= times; i++) {
            State.Order c = State.SEED.fromJson(State.SEED.toJson(o), State.Order.class);
            c.orderSn = orderSn + "-" + i;
            st.orders.add(c);
        }
    }

    /** How often the stand-in counted this key ("call:" or "hangup:" and a mobile number). */
    public synchronized int counter(String key) { return st.counters.getOrDefault(key, 0); }

    /** The office approves a certification: auditStatus 1. */
    public synchronized void approveCertification(long driverId) {
        st.user(driverId).auditStatus = 1;
        st.message(driverId, "认证通过", "您的认证资料已审核通过", System.currentTimeMillis());
    }

    /** The office rejects a certification: auditStatus 2 with the reason. */
    public synchronized void rejectCertification(long driverId, String reason) {
        State.User u = st.user(driverId);
        u.auditStatus = 2;
        u.auditReason = reason;
        st.message(driverId, "认证驳回", "您的认证资料被驳回：" + reason, System.currentTimeMillis());
    }

    /** The office moves a withdrawal: 1 待结算, 2 已结算, 3 审核驳回 or 4 失败 (3 and 4 refund the amount). */
    public synchronized void moveWithdrawal(long id, int status, String reason) { Money.move(st, id, status, reason, System.currentTimeMillis()); }

    /** Opens or closes a company's withdrawal window. */
    public synchronized void setWithdrawOpen(long companyId, boolean open) { st.company(companyId).withdrawOpen = open; }

    /** The latest app version the version check answers. */
    public synchronized void setLatestVersion(int code, String name, boolean must) {
        st.version.code = code;
        st.version.name = name;
        st.version.must = must;
    }

    /** Makes a driver's exam due with this many postponements left (0: postponing is disabled). */
    public synchronized void setExamDue(long driverId, int remainTimes) {
        State.User u = st.user(driverId);
        u.examStatus = 0;
        u.remainTimes = remainTimes;
        u.isDisableCancel = remainTimes > 0 ? 0 : 1;
    }

    /** The verification code last sent to this mobile number ("" if none). */
    public synchronized String lastCode(String mobile) { String[] c = st.codes.get(mobile); return c == null ? "" : c[0]; }

    public synchronized State.User user(long driverId) { return st.user(driverId); }

    public synchronized State.Order order(String orderSn) { return st.order(orderSn); }

    public synchronized State.OilOrder oilOrder(String orderSn) { return State.find(st.oilOrders, x -> x.orderSn.equals(orderSn)); }

    public synchronized State.Balance balance(long driverId, long companyId) { return st.balance(driverId, companyId); }

    public synchronized int unread(long driverId) { return State.all(st.messages, x -> x.driverId == driverId && !x.isRead.equals("1")).size(); }

    /** The driver's withdrawals, newest first. */
    public synchronized List<State.Withdrawal> withdrawals(long driverId) { return State.all(st.withdrawals, x -> x.driverId == driverId); }

    /** The driver's problem reports, newest first. */
    public synchronized List<State.Problem> questions(long driverId) { return State.all(st.questions, x -> x.driverId == driverId); }

    /** The opinions sent, as "driverId:content". */
    public synchronized List<String> opinions() { return new ArrayList<>(st.opinions); }

    /** The bytes uploaded under this relative path, or null. */
    public synchronized byte[] upload(String relativePath) { return st.files.get(relativePath); }
}
