package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;
import java.util.function.Function;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Stands in for the app's own backend server (the HTTP API that ServerNetUtil calls at
 * BASE_URL), which can't be had here.
 *
 * <p>A small HTTP server on 127.0.0.1 at a free port. {@link #start()} also makes it the JVM's
 * HTTP proxy (http.proxyHost/http.proxyPort, nothing bypassing it), so the app's own URL for the
 * TEST environment, http://test.platform.example/ + path, reaches it unchanged through
 * HttpURLConnection (xUtils) and OkHttp alike. It answers by path whatever the host.
 *
 * <p>Every answer is the envelope ServerNetUtil reads, {code, msg, data}: "200" success, "-1"
 * not signed in, "-2" an error the app shows (unknown id, missing field, wrong code). The data
 * comes from backend-data.json (see {@link Store}); what the app sends is kept in memory and
 * comes back on the next read. This class holds the calls that need more than storing:
 * SMS codes and sign-in (phone, password, WeChat), registration and binding, tokens, uploads and
 * files, a withdrawal's check against the balance, the Store's computed answers (exam marking,
 * ranking, a test's result, credits, likes, a coupon off a price, a cancelled counselling order's
 * refund, a paused or extended course's fee), and payments, which stay unpaid unless the order
 * costs nothing or a test calls {@link #markPaid(String)}.
 */
public final class BackendServer {

    /** Where the data's and the uploads' file links point; any host reaches this server. */
    static final String FILES = "http://test.platform.example/files/";

    private static BackendServer running;

    private final HttpServer http;
    private final ExecutorService threads;
    private final Map<String, Function<Request, JsonObject>> calls = new HashMap<>();
    private final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    /** The reset each token was made after: an earlier test's app still sending one is refused (see serve). */
    private final Map<String, Integer> tokenResets = new ConcurrentHashMap<>();
    private volatile int resets;
    /** A reset waits for the requests being answered: each is answered wholly before or wholly after it. */
    private final ReadWriteLock resetting = new ReentrantReadWriteLock();
    private final Map<String, byte[]> uploads = new ConcurrentHashMap<>();
    private final List<String> received = Collections.synchronizedList(new ArrayList<>());
    private final Map<String, Map<String, String>> lastParams = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();
    private volatile Store store;

    /** Starts the stand-in, or returns the one already running, and routes HTTP through it. */
    public static synchronized BackendServer start() {
        if (running == null) {
            try {
                running = new BackendServer();
            } catch (IOException e) {
                throw new IllegalStateException("backend stand-in did not start", e);
            }
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(running.port()));
        System.setProperty("http.nonProxyHosts", "");
        return running;
    }

    private BackendServer() throws IOException {
        store = new Store(load());
        registerCalls();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::serve);
        threads = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(threads);
        http.start();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        synchronized (BackendServer.class) {
            http.stop(0);
            threads.shutdown();
            if (running == this) {
                running = null;
                System.clearProperty("http.proxyHost");
                System.clearProperty("http.proxyPort");
                System.clearProperty("http.nonProxyHosts");
            }
        }
    }

    // ---------------------------------------------------------------- hooks for tests

    /** The last SMS code made for this phone, or null. */
    public String lastSmsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** Marks an order paid, as a completed payment would (the only way to pay a priced order). */
    public void markPaid(String orderId) {
        store.markPaid(orderId);
    }

    /** Every call received so far, as "METHOD path", oldest first. */
    public List<String> received() {
        synchronized (received) {
            return new ArrayList<>(received);
        }
    }

    /** The parameters of the last call to this path (leading slashes ignored), or null. */
    public Map<String, String> lastParams(String path) {
        return lastParams.get(path.replaceFirst("^/+", ""));
    }

    /**
     * Forgets everything the app sent: the data file is read again, codes and tokens dropped. A request that still
     * carries a token made before the reset (the app of an earlier test) is refused at the connection, so no
     * "-1 not signed in" reaches the app that runs now; a token signed out (app/login_out) or never made gets -1.
     */
    public void reset() {
        resetting.writeLock().lock();
        try {
            resets++;
            store = new Store(load());
            smsCodes.clear();
            tokens.clear();
            uploads.clear();
            received.clear();
            lastParams.clear();
        } finally {
            resetting.writeLock().unlock();
        }
    }

    // ---------------------------------------------------------------- serving

    private static JsonObject load() {
        InputStream in = BackendServer.class.getResourceAsStream("/backend/backend-data.json");
        if (in == null) {
            throw new IllegalStateException("/backend/backend-data.json is not on the classpath");
        }
        try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private void serve(HttpExchange ex) throws IOException {
        resetting.readLock().lock();
        try {
            byte[] body = readAll(ex.getRequestBody());
            Request r = new Request(ex.getRequestMethod(), ex.getRequestURI().getPath(),
                    ex.getRequestURI().getRawQuery(), ex.getRequestHeaders().getFirst("Content-Type"), body);
            Integer made = r.param("token") == null ? null : tokenResets.get(r.param("token"));
            if (made != null && made < resets) {
                System.out.println("[backend] " + r.method + " " + r.path + ": signed in before the reset, refused");
                return;
            }
            received.add(r.method + " " + r.path);
            lastParams.put(r.path, Collections.unmodifiableMap(new LinkedHashMap<>(r.params)));
            if (r.path.startsWith("files/") || r.path.equals("app/exam/export_word")) {
                file(ex, r);
                return;
            }
            send(ex, 200, "application/json;charset=UTF-8", answer(r).toString().getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
            resetting.readLock().unlock();
        }
    }

    private JsonObject answer(Request r) {
        JsonObject out = new JsonObject();
        try {
            String token = r.param("token");
            if (token != null && tokens.containsKey(token)) {
                r.user = store.user(tokens.get(token));
            }
            if (r.user == null && store.needsUser(r.path)) {
                throw new Store.Fail("-1", "未登录");
            }
            Function<Request, JsonObject> call = calls.get(r.path);
            JsonObject reply;
            if (call != null) {
                reply = call.apply(r);
            } else if (store.knows(r.path)) {
                reply = store.answer(r);
            } else {
                throw new Store.Fail("404", "没有这个接口: " + r.path);
            }
            out.addProperty("code", "200");
            out.addProperty("msg", "成功");
            for (Map.Entry<String, JsonElement> f : reply.entrySet()) {
                out.add(f.getKey(), f.getValue());
            }
            if (!out.has("data")) {
                out.add("data", JsonNull.INSTANCE);
            }
        } catch (Store.Fail f) {
            System.out.println("[backend] " + r.method + " " + r.path + " -> " + f.code + " " + f.getMessage());
            out.addProperty("code", f.code);
            out.addProperty("msg", f.getMessage());
            out.add("data", JsonNull.INSTANCE);
        }
        return out;
    }

    private static JsonObject data(JsonElement data) {
        JsonObject reply = new JsonObject();
        reply.add("data", data == null ? JsonNull.INSTANCE : data);
        return reply;
    }

    private static String need(Request r, String name) {
        String v = r.param(name);
        if (v == null) {
            throw new Store.Fail("-2", "缺少参数 " + name);
        }
        return v;
    }

    // ---------------------------------------------------------------- calls beyond storing

    private void registerCalls() {
        calls.put("app/common/sms_send", r -> sendCode(need(r, "phone")));
        calls.put("app/verify/sendVerificationCode", r -> sendCode(need(r, "userName")));
        calls.put("app/user/sms_send", r -> sendCode(phoneOf(r.user)));
        calls.put("api/user/sms_send", r -> sendCode(phoneOf(r.user)));
        calls.put("app/user/sms_verify", r -> {
            checkCode(phoneOf(r.user), need(r, "code"));
            return data(null);
        });
        calls.put("app/login_phone", this::loginPhone);
        calls.put("app/login_user", this::loginUser);
        calls.put("app/login_wechat", this::loginWechat);
        calls.put("app/login_out", r -> {
            String token = r.param("token");
            if (token != null) {
                tokens.remove(token);
            }
            return data(null);
        });
        calls.put("app/user/destroy", r -> {
            String id = Store.str(r.user.get("studentId"));
            tokens.values().removeIf(id::equals);
            store.removeUser(id);
            return data(null);
        });
        calls.put("app/user/register", this::register);
        calls.put("app/user/user_bind", this::bind);
        calls.put("app/user/withdrawal", r -> {
            double want = parse(need(r, "account"));
            if (want <= 0 || want > parse(Store.str(r.user.get("userAccount")))) {
                throw new Store.Fail("-2", "提现金额超过余额");
            }
            return store.answer(r);
        });
        calls.put("app/exam/submit", r -> {
            store.markExam(r);
            return store.answer(r);
        });
        calls.put("app/test_core/submit", r -> {
            store.testResult(r);
            return store.answer(r);
        });
        calls.put("app/question/ranking", r -> store.ranking(r));
        calls.put("app/v2/exam/save_question", r -> {
            r.params.put("_right", store.right(need(r, "questionId"), r.param("answer")));
            return store.answer(r);
        });
        calls.put("app/exam/result_tip", r -> {
            JsonObject reply = store.answer(r);
            // the student's credits in the exam's course, as app/score/main has them now
            r.params.put("packId", store.packOf(need(r, "recordId")));
            reply.getAsJsonObject("data").addProperty("scoreBean", store.credits(r, false).get("data").toString());
            return reply;
        });
        calls.put("app/cert/list", r -> {
            JsonObject reply = store.answer(r);
            store.passedOnly(r, reply);
            return reply;
        });
        calls.put("app/score/main", r -> store.credits(r, false));
        calls.put("app/score/record", r -> store.credits(r, true));
        calls.put("app/course/pass_apply", r -> {
            r.params.put("_fee", store.passFee(r));
            // the pause's or extension's months as days, the unit the pay screen shows its length in;
            // an extension's are also the days of validity the order shows
            String days = String.valueOf(30 * (long) parse(String.valueOf(r.param("number"))));
            r.params.put("_length", days);
            r.params.put("_days", "1".equals(r.param("operationType")) ? days : "0");
            return store.answer(r);
        });
        calls.put("app/comment/dz", r -> {
            store.praise(need(r, "commentId"), r.user);
            return data(null);
        });
        calls.put("app/talker_order/create", r -> {
            r.params.put("_realFee", store.afterCoupon(r, "talkers/" + need(r, "talkerId"), "_price")[0]);
            return store.answer(r);
        });
        calls.put("app/order/use_coupon", r -> {
            need(r, "orderId");
            store.useCoupon(r);
            return store.answer(r);
        });
        calls.put("app/talker_order/cancel", r -> {
            store.refundOnCancel(need(r, "orderId"), r.user);
            return store.answer(r);
        });
        calls.put("app/talker/detail_save", r -> {
            JsonObject reply = store.answer(r);
            store.intakeSaved(need(r, "orderId"));
            return reply;
        });
        calls.put("app/user/duration_batch", r -> {
            store.durations(r);
            return data(null);
        });
        calls.put("app/user/forgetPwd", r -> {
            String phone = need(r, "userName");
            checkCode(phone, need(r, "verifyCode"));
            JsonObject u = store.userBy("phone", phone);
            if (u == null) {
                throw new Store.Fail("-2", "账号不存在");
            }
            setUser(u, "_password", need(r, "pwd"));
            return data(null);
        });
        calls.put("app/user/update_phone", r -> changePhone(r, r.user));
        calls.put("app/user/phone_bind", r -> bindPhone(r, r.user != null ? r.user : userOfToken(r)));
        calls.put("app/common/file_upload", r -> {
            JsonObject file = upload(r, "file");
            if ("1".equals(r.param("opt"))) {
                // opt 1: the upload is the student's new avatar
                setAvatar(r.user, file);
            }
            return data(file);
        });
        // a message list the student opens is read: its rows no longer count as unread
        calls.put("app/user/msg_list", r -> read(r, "messages"));
        calls.put("app/user/interact_msg_list", r -> read(r, "interactMsgs"));
        calls.put("app/user/device_bind", r -> {
            // the phone's push token: pushes to this student go to that device
            setUser(r.user, "deviceToken", need(r, "deviceToken"));
            System.out.println("[backend] push token of " + phoneOf(r.user) + ": " + need(r, "deviceToken"));
            return data(null);
        });
        calls.put("app/student/avatars", r -> {
            JsonObject file = upload(r, "avatarFile");
            setAvatar(r.user, file);
            return data(file);
        });
        for (String p : new String[] {"app/order/ali_pay", "app/order/ali_suspend_pay"}) {
            calls.put(p, r -> pay(r, "orderString"));
        }
        for (String p : new String[] {"app/order/wx_pay", "app/order/wx_suspend_pay", "app/talker/wx_pay"}) {
            calls.put(p, r -> pay(r, "prepay"));
        }
        for (String p : new String[] {"app/order/coin_pay", "app/order/coin_suspend_pay"}) {
            calls.put(p, r -> pay(r, "wallet"));
        }
        for (String p : new String[] {"app/order/zero_pay", "app/talker/zero_pay"}) {
            calls.put(p, r -> pay(r, "zero"));
        }
        calls.put("app/order/ali_recharge", r -> data(new JsonPrimitive("unpaid:recharge:" + need(r, "amount"))));
        calls.put("app/order/wx_recharge", r -> data(prepay("recharge-" + need(r, "amount"))));
        calls.put("app/qa_core/wx_pay", r -> data(prepay("reward-" + need(r, "orderFee"))));
        calls.put("app/qa_core/balance_pay", r -> {
            throw new Store.Fail("-2", "余额支付未完成，悬赏未发布");
        });
    }

    private JsonObject sendCode(String phone) {
        String code = String.format("%06d", random.nextInt(1_000_000));
        smsCodes.put(phone, code);
        System.out.println("[backend] SMS code for " + phone + ": " + code);
        return data(null);
    }

    /** Accepts only the last code sent to this phone, once. */
    private void checkCode(String phone, String code) {
        if (phone == null || code == null || !code.equals(smsCodes.get(phone))) {
            throw new Store.Fail("-2", "验证码错误");
        }
        smsCodes.remove(phone);
    }

    private static String phoneOf(JsonObject user) {
        return Store.str(user.get("phone"));
    }

    private JsonObject userOfToken(Request r) {
        String id = tokens.get(need(r, "token"));
        JsonObject u = id == null ? null : store.user(id);
        if (u == null) {
            throw new Store.Fail("-1", "未登录");
        }
        return u;
    }

    private JsonObject loginPhone(Request r) {
        String phone = need(r, "phone");
        checkCode(phone, need(r, "code"));
        JsonObject u = store.userBy("phone", phone);
        if (u == null) {
            u = store.newUser(r);
        }
        return signIn(u);
    }

    private JsonObject loginUser(Request r) {
        String name = need(r, "userName");
        String password = need(r, "password");
        JsonObject u = store.userBy("userName", name);
        if (u == null || !password.equals(Store.str(u.get("_password")))) {
            throw new Store.Fail("-2", "账号或密码错误");
        }
        return signIn(u);
    }

    /**
     * WeChat sign-in. The app sends the unionid WeChat gave it as accessToken: the user holding
     * that unionid signs in. For one nobody holds a new account with it and no phone signs in
     * (validPhone "0"), which the app then binds to a phone (app/user/phone_bind).
     */
    private JsonObject loginWechat(Request r) {
        String unionid = need(r, "accessToken");
        need(r, "openid");
        JsonObject u = store.userBy("unionid", unionid);
        if (u == null) {
            u = store.newUser(r);
            setUser(u, "unionid", unionid);
        }
        return signIn(u);
    }

    /**
     * Binds a phone to the WeChat account signed in. When another account already holds that
     * phone, that account takes the WeChat unionid and this sign-in now stands for it.
     */
    private JsonObject bindPhone(Request r, JsonObject u) {
        JsonObject holder = store.userBy("phone", need(r, "phone"));
        if (holder == null || holder == u) {
            return changePhone(r, u);
        }
        checkCode(phoneOf(holder), need(r, "code"));
        String from = Store.str(u.get("studentId"));
        String to = Store.str(holder.get("studentId"));
        setUser(holder, "unionid", Store.str(u.get("unionid")));
        store.removeUser(from);
        tokens.replaceAll((token, id) -> id.equals(from) ? to : id);
        return data(null);
    }

    /** Completes the signed-in new user's own record: account name, password and nickname. */
    private JsonObject register(Request r) {
        String name = need(r, "userName");
        String password = need(r, "password");
        if (r.user == null) {
            throw new Store.Fail("-1", "未登录");
        }
        if (r.param("password2") != null && !password.equals(r.param("password2"))) {
            throw new Store.Fail("-2", "两次密码不一致");
        }
        JsonObject other = store.userBy("userName", name);
        if (other != null && other != r.user) {
            throw new Store.Fail("-2", "账号已存在");
        }
        setUser(r.user, "userName", name);
        setUser(r.user, "_password", password);
        setUser(r.user, "registerState", "1");
        if (r.param("nickname") != null) {
            setUser(r.user, "nickname", r.param("nickname"));
        }
        return data(null);
    }

    /**
     * Binds the signed-in phone to an existing old account (one without a phone) whose password
     * is right: the old account takes the phone, and this sign-in now stands for it.
     */
    private JsonObject bind(Request r) {
        JsonObject old = store.userBy("userName", need(r, "userName"));
        if (old == null || old == r.user || !need(r, "password").equals(Store.str(old.get("_password")))) {
            throw new Store.Fail("-2", "账号或密码错误");
        }
        if (!phoneOf(old).isEmpty()) {
            throw new Store.Fail("-2", "该账号已绑定手机号");
        }
        String phone = phoneOf(r.user);
        String from = Store.str(r.user.get("studentId"));
        String to = Store.str(old.get("studentId"));
        store.removeUser(from);
        setUser(old, "phone", phone);
        setUser(old, "validPhoneExt", phone);
        setUser(old, "phoneState", "1");
        tokens.replaceAll((token, id) -> id.equals(from) ? to : id);
        return data(null);
    }

    private JsonObject changePhone(Request r, JsonObject u) {
        String phone = need(r, "phone");
        checkCode(phone, need(r, "code"));
        setUser(u, "phone", phone);
        setUser(u, "validPhoneExt", phone);
        return data(null);
    }

    private JsonObject read(Request r, String table) {
        JsonObject reply = store.answer(r);
        store.markRead(table, reply.getAsJsonArray("data"));
        return reply;
    }

    private void setAvatar(JsonObject u, JsonObject file) {
        setUser(u, "avatarUrlExt", Store.str(file.get("filePath")));
        setUser(u, "personalAvatarUrl", Store.str(file.get("filePath")));
    }

    private void setUser(JsonObject u, String field, String value) {
        synchronized (store) {
            u.addProperty(field, value);
        }
    }

    /** A new token bound to this user; the login reply the app reads. */
    private JsonObject signIn(JsonObject u) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, Store.str(u.get("studentId")));
        tokenResets.put(token, resets);
        JsonObject d = new JsonObject();
        d.addProperty("token", token);
        d.addProperty("studentId", Store.str(u.get("studentId")));
        d.addProperty("userState", u.has("userState") ? Store.str(u.get("userState")) : "1");
        d.addProperty("registerState", u.has("registerState") ? Store.str(u.get("registerState")) : "1");
        d.addProperty("validPhone", u.has("phone") ? "1" : "0");
        d.addProperty("unionid", Store.str(u.get("unionid")));
        return data(d);
    }

    /**
     * A pay call. A zero-price order is settled at once; any other stays unpaid. The calls that
     * hand over to an outside payment get the order string or prepay data it starts from (the
     * outside payment pays nothing here); wallet and zero pays answer an error. Only markPaid pays
     * a priced order.
     */
    private JsonObject pay(Request r, String kind) {
        String orderId = r.param("orderId");
        // the suspension and extension pay calls send the order's id under "suspendId"
        String key = store.order(orderId != null ? orderId : r.param("suspendId"), r.param("suspendId"));
        if (key == null) {
            throw new Store.Fail("-2", orderId == null ? "缺少参数 orderId" : "订单不存在");
        }
        if (store.isFree(key)) {
            store.markPaid(key);
            return data(null);
        }
        switch (kind) {
            case "orderString":
                return data(new JsonPrimitive("unpaid:" + store.orderField(key, "orderNo")));
            case "prepay":
                return data(prepay(key));
            case "zero":
                throw new Store.Fail("-2", "订单金额不为零，未支付");
            default:
                throw new Store.Fail("-2", "余额支付未完成，订单未支付");
        }
    }

    private static double parse(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static JsonObject prepay(String id) {
        JsonObject d = new JsonObject();
        d.addProperty("appId", "test-app");
        d.addProperty("partnerId", "test-partner");
        d.addProperty("prepayId", "unpaid-" + id);
        d.addProperty("nonceStr", UUID.randomUUID().toString().replace("-", ""));
        d.addProperty("timeStamp", String.valueOf(System.currentTimeMillis() / 1000));
        d.addProperty("sign", "unsigned");
        return d;
    }

    /** Keeps an uploaded file in memory and answers where it can be fetched. */
    private JsonObject upload(Request r, String part) {
        Request.Upload file = r.files.get(part);
        if (file == null && !r.files.isEmpty()) {
            file = r.files.values().iterator().next();
        }
        if (file == null) {
            throw new Store.Fail("-2", "缺少文件 " + part);
        }
        String name = "upload/" + (uploads.size() + 1) + "-" + file.fileName.replaceAll("[^A-Za-z0-9._-]", "_");
        uploads.put(name, file.bytes);
        JsonObject d = new JsonObject();
        d.addProperty("fileName", file.fileName);
        d.addProperty("filePath", FILES + name);
        return d;
    }

    // ---------------------------------------------------------------- files

    /**
     * A file link: an upload as it was sent, else a small file made for its kind (a one-colour
     * PNG for pictures, a one-page PDF, a zip holding dist/index.html, a few bytes for media).
     */
    private void file(HttpExchange ex, Request r) throws IOException {
        String name = r.path.startsWith("files/") ? r.path.substring(6) : "exam-" + r.param("examId") + ".doc";
        byte[] upload = uploads.get(name);
        String ext = name.contains(".") ? name.substring(name.lastIndexOf('.') + 1).toLowerCase() : "";
        String type;
        byte[] bytes;
        switch (ext) {
            case "png":
            case "jpg":
            case "jpeg":
            case "gif":
            case "webp":
                type = "image/png";
                bytes = upload != null ? upload : png(name.hashCode());
                break;
            case "pdf":
                type = "application/pdf";
                bytes = upload != null ? upload : pdf(name);
                break;
            case "zip":
                type = "application/zip";
                bytes = upload != null ? upload : zip();
                break;
            case "mp4":
                type = "video/mp4";
                bytes = upload != null ? upload : new byte[64];
                break;
            case "mp3":
                type = "audio/mpeg";
                bytes = upload != null ? upload : new byte[64];
                break;
            default:
                type = "application/octet-stream";
                bytes = upload != null ? upload : ("file " + name + "\n").getBytes(StandardCharsets.UTF_8);
                break;
        }
        send(ex, 200, type, bytes);
    }

    private static byte[] png(int seed) throws IOException {
        int w = 64;
        int h = 64;
        byte[] raw = new byte[h * (1 + w * 3)];
        for (int y = 0; y < h; y++) {
            int row = y * (1 + w * 3);
            for (int x = 0; x < w; x++) {
                raw[row + 1 + x * 3] = (byte) (0x60 + (seed & 0x7f));
                raw[row + 2 + x * 3] = (byte) (0x80 + ((seed >> 8) & 0x7f));
                raw[row + 3 + x * 3] = (byte) (0xa0 + ((seed >> 16) & 0x5f));
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        while (!deflater.finished()) {
            z.write(buf, 0, deflater.deflate(buf));
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
        writeInt(ihdr, w);
        writeInt(ihdr, h);
        ihdr.write(new byte[] {8, 2, 0, 0, 0});
        chunk(out, "IHDR", ihdr.toByteArray());
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] content) throws IOException {
        writeInt(out, content.length);
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.write(t);
        out.write(content);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(content);
        writeInt(out, (int) crc.getValue());
    }

    private static void writeInt(ByteArrayOutputStream out, int v) {
        out.write(v >>> 24);
        out.write(v >>> 16);
        out.write(v >>> 8);
        out.write(v);
    }

    private static byte[] pdf(String title) {
        String text = title.replaceAll("[^A-Za-z0-9 ._-]", " ");
        String stream = "BT /F1 18 Tf 50 780 Td (" + text + ") Tj ET";
        String[] objects = {
            "<< /Type /Catalog /Pages 2 0 R >>",
            "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
            "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R"
                    + " /Resources << /Font << /F1 5 0 R >> >> >>",
            "<< /Length " + stream.length() + " >>\nstream\n" + stream + "\nendstream",
            "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>",
        };
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        int[] offsets = new int[objects.length];
        for (int i = 0; i < objects.length; i++) {
            offsets[i] = pdf.length();
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) {
            pdf.append(String.format("%010d 00000 n \n", offset));
        }
        pdf.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n")
                .append(xref).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    private static byte[] zip() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("dist/index.html"));
            zip.write("<!DOCTYPE html><html><body><div id=\"app\">task</div></body></html>\n"
                    .getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return out.toByteArray();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.getResponseHeaders().set("Access-Control-Allow-Origin", "*");
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
