/*
 * Each request goes through handle, which parses the query string, URL-encoded body and multipart
 * body into a Req, then takes one of three paths. Paths under files/ are read from the temporary
 * directory. The captcha image path draws a new code and records it for the phone. Every other
 * path runs route while holding the server's own lock, and the result is wrapped in the envelope.
 * A Fail thrown by route becomes an envelope carrying its code inside an HTTP 200 reply, while any
 * other exception gives HTTP 500. All mutable state lives on the running instance: the parsed JSON
 * database, which endpoints edit in place; the token-to-user map read by user(); the pending SMS
 * and captcha codes, which a successful check removes; and the live-room member maps. Only one
 * server runs at a time, held in current, and the static code lookups lock that same instance so
 * callers can read codes between requests.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;

/**
 * Stand-in for the exam backend the app talks to (the real one can't be had): a small HTTP server on
 * 127.0.0.1 holding its state in memory, seeded from stubs/server/data.json with dates relative to today.
 * Answers the colexiu APIService endpoints and the live room join/leave in the {"code","msg","data"}
 * envelope; uploads and generated score files are served at /files/&lt;name&gt;. The ID-card OCR is a
 * plain stand-in (third-party service). Start: main (system properties stub.port, stub.data).
 */
public class StubServer {
    static final Gson G = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    static final DateTimeFormatter TF = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final SecureRandom RND = new SecureRandom();
    static final String CLIENT = "student";
    static final String EXPIRED = "登录已过期，请重新登录";

    static volatile StubServer current;
    final HttpServer http;
    final Path dir;
    final JsonObject db;
    final Map<String, String> tokens = new HashMap<>();            // access token -> userId
    final Map<String, String> sms = new HashMap<>(), images = new HashMap<>();
    final Map<String, Map<String, JsonObject>> rooms = new HashMap<>(); // roomId -> members joined

    /** Failure answered as an envelope with a non-200 code and a Chinese message. */
    static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** One request: query, form fields or multipart parts, and Authorization headers. */
    static class Req {
        String path;
        Map<String, String> p = new HashMap<>();
        Map<String, byte[]> parts = new HashMap<>();
        Map<String, String> names = new HashMap<>();
        List<String> auth;

        String f(String k) {
            String v = p.get(k);
            if (v == null && parts.containsKey(k) && names.get(k) == null) v = new String(parts.get(k), StandardCharsets.UTF_8);
            return v;
        }
    }

    private StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        dir = Files.createTempDirectory("stubserver-files");
        String text = new String(Files.readAllBytes(Paths.get(System.getProperty("stub.data", "stubs/server/data.json"))), StandardCharsets.UTF_8);
        db = JsonParser.parseString(text.replace("{base}", "http://127.0.0.1:" + http.getAddress().getPort() + "/")).getAsJsonObject();
        seed();
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
    }

    /** Starts a server (0 = a free port), stopping the one started before. */
    public static synchronized StubServer start(int port) throws IOException {
        if (current != null) stop();
        current = new StubServer(port);
        return current;
    }

    public static int port() {
        return current.http.getAddress().getPort();
    }

    public static String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public static synchronized void stop() {
        if (current != null) {
            current.http.stop(0);
            ((java.util.concurrent.ExecutorService) current.http.getExecutor()).shutdownNow();
            File[] files = current.dir.toFile().listFiles();
            for (File f : files == null ? new File[0] : files) f.delete();
            current.dir.toFile().delete();
            current = null;
        }
    }

    /** Last SMS code sent to the phone (null if none pending). */
    public static String smsCode(String phone) {
        synchronized (current) {
            return current.sms.get(phone);
        }
    }

    /** Code drawn on the last captcha image fetched for the phone (null if none pending). */
    public static String imageCode(String phone) {
        synchronized (current) {
            return current.images.get(phone);
        }
    }

    public static void main(String[] args) throws IOException {
        start(Integer.getInteger("stub.port", 8090));
        Runtime.getRuntime().addShutdownHook(new Thread(StubServer::stop));
        System.out.println("stub server: " + baseUrl() + "  (accounts: student / 13800000001, password 123456)");
        System.out.println("run the app with -Dcolexiu.base.url=" + baseUrl() + "; SMS and captcha codes are printed below");
    }

    // ---------------------------------------------------------------- seed

    void seed() throws IOException {
        System.setProperty("java.awt.headless", "true");
        LocalDateTime now = LocalDateTime.now().truncatedTo(ChronoUnit.SECONDS);
        LocalDate today = now.toLocalDate();
        for (JsonObject u : list("users")) u.addProperty("imToken", "im-S" + s(u, "id"));
        for (JsonObject r : list("registrations")) {
            int day = i(r, "day");
            LocalDateTime start = today.plusDays(day).atTime(9, 0), end = today.plusDays(day).atTime(11, 0);
            if (day == 0) {
                start = now.minusHours(1).truncatedTo(ChronoUnit.HOURS);
                if (!start.toLocalDate().equals(today)) start = today.atStartOfDay();
                end = today.atTime(23, 59, 59);
            }
            r.addProperty("examStartTime", TF.format(start));
            r.addProperty("examEndTime", TF.format(end));
            r.addProperty("signInTime", r.has("signIn") ? TF.format(now.plusMinutes(i(r, "signIn"))) : null);
        }
        for (JsonObject m : list("messages")) m.addProperty("createTime", TF.format(now.plusDays(i(m, "day"))));
        for (Map.Entry<String, JsonElement> e : db.getAsJsonObject("files").entrySet()) {
            String name = e.getKey(), text = e.getValue().getAsString();
            byte[] b = name.endsWith(".png") ? png(name.startsWith("score") ? 600 : 300, name.startsWith("score") ? 800 : 400, text, false)
                    : name.endsWith(".pdf") ? pdf(text) : text.getBytes(StandardCharsets.UTF_8);
            Files.write(dir.resolve(name), b);
        }
    }

    // ---------------------------------------------------------------- http

    void handle(HttpExchange x) throws IOException {
        try {
            Req q = parse(x);
            String path = q.path;
            if (path.startsWith("files/")) {
                serveFile(x, path);
                return;
            }
            if (path.equals("api-auth/code/getLoginImage")) {
                String phone = q.p.getOrDefault("phone", ""), code;
                synchronized (this) {
                    code = String.format("%04d", RND.nextInt(10000));
                    images.put(phone, code);
                }
                System.out.println("[stub] captcha code for " + phone + ": " + code);
                send(x, 200, "image/png", png(120, 44, code, true));
                return;
            }
            JsonObject env = new JsonObject();
            try {
                JsonElement data;
                synchronized (this) {
                    data = G.toJsonTree(route(q));
                }
                envelope(env, 200, "成功", data);
            } catch (Fail f) {
                envelope(env, f.code, f.getMessage(), null);
            }
            send(x, 200, "application/json; charset=utf-8", G.toJson(env).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            JsonObject env = new JsonObject();
            envelope(env, 500, "服务器错误", null);
            send(x, 500, "application/json; charset=utf-8", G.toJson(env).getBytes(StandardCharsets.UTF_8));
        }
    }

    static void envelope(JsonObject env, int code, String msg, JsonElement data) {
        env.addProperty("code", code);
        env.addProperty("msg", msg);
        env.add("data", data);
    }

    static void send(HttpExchange x, int status, String type, byte[] body) throws IOException {
        x.getResponseHeaders().set("Content-Type", type);
        x.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream o = x.getResponseBody()) {
            o.write(body);
        }
    }

    void serveFile(HttpExchange x, String path) throws IOException {
        String name = path.substring("files/".length());
        Path f = dir.resolve(name).normalize();
        if (name.isEmpty() || name.contains("/") || !Files.isRegularFile(f)) {
            send(x, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
        String type = ext.equals("png") ? "image/png" : ext.matches("jpe?g") ? "image/jpeg" : ext.equals("pdf") ? "application/pdf"
                : ext.equals("html") ? "text/html; charset=utf-8" : ext.equals("mp4") ? "video/mp4" : "application/octet-stream";
        send(x, 200, type, Files.readAllBytes(f));
    }

    static Req parse(HttpExchange x) throws IOException {
        Req q = new Req();
        q.path = x.getRequestURI().getPath().replaceFirst("^/+", "");
        q.auth = x.getRequestHeaders().getOrDefault("Authorization", new ArrayList<>());
        form(q.p, x.getRequestURI().getRawQuery());
        byte[] body;
        try (InputStream in = x.getRequestBody()) {
            body = in.readAllBytes();
        }
        String ct = x.getRequestHeaders().getFirst("Content-Type");
        if (ct != null && ct.startsWith("application/x-www-form-urlencoded")) form(q.p, new String(body, StandardCharsets.UTF_8));
        if (ct != null && ct.startsWith("multipart/")) multipart(q, body, ct);
        return q;
    }

    static void form(Map<String, String> into, String raw) {
        if (raw == null || raw.isEmpty()) return;
        for (String kv : raw.split("&")) {
            int eq = kv.indexOf('=');
            String k = eq < 0 ? kv : kv.substring(0, eq), v = eq < 0 ? "" : kv.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    static void multipart(Req q, byte[] b, String ct) {
        Matcher bm = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(ct);
        if (!bm.find()) return;
        byte[] d = ("--" + bm.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        int i = indexOf(b, d, 0);
        while (i >= 0) {
            int s = i + d.length;
            if (s + 1 >= b.length || b[s] == '-' && b[s + 1] == '-') break;
            s += 2;
            int n = indexOf(b, d, s);
            if (n < 0) break;
            String part = new String(b, s, n - s, StandardCharsets.ISO_8859_1);
            int h = part.indexOf("\r\n\r\n");
            if (h >= 0) {
                String head = new String(part.substring(0, h).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
                String name = find(head, "name=\"([^\"]*)\""), file = find(head, "filename=\"([^\"]*)\"");
                q.parts.put(name, Arrays.copyOfRange(b, s + h + 4, Math.max(s + h + 4, n - 2)));
                q.names.put(name, file);
            }
            i = n;
        }
    }

    static int indexOf(byte[] b, byte[] d, int from) {
        outer:
        for (int i = from; i <= b.length - d.length; i++) {
            for (int j = 0; j < d.length; j++) if (b[i + j] != d[j]) continue outer;
            return i;
        }
        return -1;
    }

    static String find(String s, String re) {
        Matcher m = Pattern.compile(re).matcher(s);
        return m.find() ? m.group(1) : null;
    }

    // ---------------------------------------------------------------- endpoints

    Object route(Req q) throws IOException {
        switch (q.path) {
            case "api-auth/code/verifyLoginImage": {
                String phone = nz(q.f("phone")), code = images.get(phone);
                if (code == null || !code.equalsIgnoreCase(nz(q.f("code")).trim())) throw new Fail(500, "图形验证码错误");
                images.remove(phone);
                return "验证成功";
            }
            case "api-auth/code/sendSms": {
                String phone = need(q.f("mobile"), "请输入手机号");
                String code = String.format("%06d", RND.nextInt(1000000));
                sms.put(phone, code);
                System.out.println("[stub] SMS code for " + phone + ": " + code);
                return null;
            }
            case "api-auth/usernameLogin": {
                client(q);
                String name = nz(q.f("username"));
                JsonObject u = find("users", o -> name.equals(s(o, "username")) || name.equals(s(o, "phone")));
                if (u == null || s(u, "password") == null || !s(u, "password").equals(q.f("password"))) throw new Fail(500, "用户名或密码错误");
                return issue(s(u, "id"));
            }
            case "api-auth/smsLogin": {
                client(q);
                String phone = need(q.f("phone"), "请输入手机号");
                useSms(phone, q.f("smsCode"));
                JsonObject u = find("users", o -> phone.equals(s(o, "phone")));
                if (u == null) u = register(phone);
                return issue(s(u, "id"));
            }
            case "api-auth/user/setPassword": {
                JsonObject u = user(q);
                String mobile = q.f("mobile");
                if (!empty(mobile) && !mobile.equals(s(u, "phone"))) throw new Fail(500, "手机号与当前账号不符");
                u.addProperty("password", need(q.f("password"), "请输入密码"));
                if (!empty(q.f("realNmae"))) u.addProperty("realName", q.f("realNmae"));
                return "设置成功";
            }
            case "api-auth/user/updatePassword": {
                String mobile = nz(q.f("mobile"));
                JsonObject u = find("users", o -> mobile.equals(s(o, "phone")));
                if (u == null) throw new Fail(500, "该手机号未注册");
                String pwd = need(q.f("newPassword"), "请输入新密码");
                useSms(mobile, q.f("authCode"));
                u.addProperty("password", pwd);
                endTokens(s(u, "id"));
                return "修改成功";
            }
            case "api-auth/user/checkUser": {
                JsonObject u = user(q);
                if (!nz(q.f("phone")).equals(s(u, "phone"))) throw new Fail(500, "手机号与当前账号不符");
                if (!nz(q.f("password")).equals(s(u, "password"))) throw new Fail(500, "验证失败，请重新输入");
                return "验证成功";
            }
            case "api-auth/user/updatePhone": {
                JsonObject u = user(q);
                String old = q.f("oldPhone"), phone = need(q.f("newPhone"), "请输入新手机号");
                if (!empty(old) && !old.equals(s(u, "phone"))) throw new Fail(500, "原手机号与当前账号不符");
                if (find("users", o -> phone.equals(s(o, "phone"))) != null) throw new Fail(500, "该手机号已被注册");
                useSms(phone, q.f("authCode"));
                u.addProperty("phone", phone);
                endTokens(s(u, "id"));
                return null;
            }
            case "api-auth/exit": {
                String uid = null;
                for (String h : q.auth) if (tokens.containsKey(token(h))) uid = tokens.remove(token(h));
                if (uid == null) throw new Fail(403, EXPIRED);
                return "退出成功";
            }
            case "api-auth/sysMessage/list": {
                String uid = s(user(q), "id");
                return page(q, all("messages", m -> uid.equals(s(m, "userId"))), m -> copy(m, "id", "title", "content", "memo", "readStatus", "createTime"));
            }
            case "api-auth/sysMessage/setRead": {
                String uid = s(user(q), "id"), id = nz(q.f("id"));
                JsonObject m = find("messages", o -> id.equals(s(o, "id")) && uid.equals(s(o, "userId")));
                if (m == null) throw new Fail(500, "消息不存在");
                m.addProperty("readStatus", 1);
                return "成功";
            }
            case "api-auth/sysMessage/queryCountOfUnread": {
                String uid = s(user(q), "id");
                JsonObject c = new JsonObject();
                c.addProperty("num", all("messages", m -> uid.equals(s(m, "userId")) && i(m, "readStatus") == 0).size());
                return c;
            }
            case "api-student/student/getStudent":
                return profile(user(q));
            case "api-student/student/updateInfo": {
                JsonObject u = user(q);
                String[][] map = {{"idCardNo", "idCardNo"}, {"realNmae", "realName"}, {"gender", "gender"}, {"birthdate", "birthdate"},
                        {"nation", "nation"}, {"certificatePhoto", "certificatePhoto"}};
                for (String[] m : map) if (q.f(m[0]) != null) u.addProperty(m[1], q.f(m[0]));
                return profile(u);
            }
            case "api-student/examSong/queryPage": {
                user(q);
                String tenant = q.f("tenantId"), level = q.f("level");
                List<String> subjects = Arrays.asList(nz(q.f("subjectList")).split(","));
                return page(q, all("songs", o -> (empty(tenant) || tenant.equals(s(o, "tenantId"))) && (empty(q.f("subjectList"))
                        || subjects.contains(s(o, "subjectId"))) && (empty(level) || level.equals("0") || level.equals(s(o, "level")))), this::song);
            }
            case "api-student/examSubject/getExamSubjects": {
                user(q);
                String examId = q.f("examId");
                JsonObject exam = find("exams", o -> s(o, "examId").equals(examId));
                if (!empty(examId) && exam == null) throw new Fail(500, "考试不存在");
                List<JsonObject> out = new ArrayList<>();
                for (JsonObject sub : list("subjects"))
                    if (exam == null || exam.getAsJsonArray("subjects").contains(sub.get("id"))) out.add(sub);
                return out;
            }
            case "api-student/examRegistration/studentBaseExams": {
                String uid = s(user(q), "id");
                Map<String, JsonObject> exams = new LinkedHashMap<>();
                for (JsonObject r : all("registrations", o -> uid.equals(s(o, "userId")))) {
                    JsonObject e = exams.get(s(r, "examId"));
                    if (e == null) {
                        JsonObject ex = exam(r);
                        exams.put(s(r, "examId"), e = copy(ex, "examId", "tenantId", "name"));
                        e.addProperty("baseExamName", s(ex, "name"));
                        e.addProperty("examStartTime", s(r, "examStartTime"));
                        e.addProperty("examEndTime", s(r, "examEndTime"));
                    }
                    if (s(r, "examStartTime").compareTo(s(e, "examStartTime")) < 0) e.addProperty("examStartTime", s(r, "examStartTime"));
                    if (s(r, "examEndTime").compareTo(s(e, "examEndTime")) > 0) e.addProperty("examEndTime", s(r, "examEndTime"));
                }
                return page(q, new ArrayList<>(exams.values()), e -> e);
            }
            case "api-student/examRegistration/ocr":
                user(q);
                return ocr(q);
            case "api-student/examCertification/queryCertificationPage": {
                JsonObject u = user(q);
                String id = q.f("examRegistrationId");
                List<JsonObject> out = new ArrayList<>();
                for (JsonObject r : all("registrations", o -> s(u, "id").equals(s(o, "userId")) && (empty(id) || id.equals(s(o, "id"))))) {
                    JsonObject o = copy(r, "cardNo", "level", "examStartTime", "examRoomId");
                    o.addProperty("examRegistrationId", s(r, "id"));
                    o.addProperty("baseExamName", s(exam(r), "name"));
                    o.addProperty("realName", s(u, "realName"));
                    o.addProperty("gender", s(u, "gender"));
                    o.addProperty("certificatePhoto", s(u, "certificatePhoto"));
                    o.addProperty("subjectId", i(r, "subjectId"));
                    o.addProperty("subjectName", subject(r));
                    o.addProperty("examTime", s(r, "examStartTime"));
                    o.addProperty("examAddress", s(r, "address"));
                    out.add(o);
                }
                return out;
            }
            case "api-student/examCertification/needCheckingDetail": {
                JsonObject r = reg(q, user(q));
                JsonObject o = copy(r, "examRoomId", "examStartTime", "examEndTime", "openFlag", "finishedExam", "classroomSwitch",
                        "recordFlag", "recordMinutes", "level", "signInTime");
                o.addProperty("examRegistrationId", s(r, "id"));
                o.addProperty("examRoomStudentRelationId", "7" + s(r, "id"));
                o.addProperty("baseExamName", s(exam(r), "name"));
                o.addProperty("subjectName", subject(r));
                o.addProperty("desc", nz(s(exam(r), "desc")));
                o.addProperty("waitNum", queued(r) ? all("registrations", x -> x != r && s(r, "examRoomId").equals(s(x, "examRoomId"))
                        && queued(x) && s(x, "signInTime").compareTo(s(r, "signInTime")) < 0).size() : 0);
                return o;
            }
            case "api-student/examRoomStudentRelation/signIn": {
                JsonObject r = reg(q, user(q));
                if (i(r, "openFlag") != 1) throw new Fail(500, "当前考场未开启，无法签到");
                if (i(r, "finishedExam") != 3) throw new Fail(500, "您已签到");
                r.addProperty("finishedExam", 1);
                r.addProperty("signInTime", TF.format(LocalDateTime.now()));
                return null;
            }
            case "api-student/examRoomStudentRelation/stuRecordDetail": {
                JsonObject r = recording(q);
                if (s(r, "recordStartTime") == null) r.addProperty("recordStartTime", TF.format(LocalDateTime.now()));
                JsonObject o = copy(r, "examEndTime", "recordStartTime");
                o.addProperty("examRegistrationId", s(r, "id"));
                o.addProperty("recordTime", Math.max(0, secondsTo(s(r, "recordStartTime")) * -1));
                o.addProperty("subTime", Math.max(0, secondsTo(s(r, "examEndTime"))));
                o.addProperty("singleSongRecordMinutes", i(r, "recordMinutes"));
                String[] urls = nz(s(r, "videoUrl")).split(",");
                JsonArray songs = new JsonArray();
                for (JsonObject s : all("songs", x -> s(x, "subjectId").equals(s(r, "subjectId")) && i(x, "level") == i(r, "level"))) {
                    JsonObject e = copy(s, "type", "songName", "songAuthor");
                    e.addProperty("id", Long.parseLong(s(s, "id")));
                    e.addProperty("uploadUrl", songs.size() < urls.length ? urls[songs.size()] : "");
                    songs.add(e);
                }
                o.addProperty("songJson", G.toJson(songs));
                return o;
            }
            case "api-student/examRoomStudentRelation/stuEndRecord": {
                JsonObject r = recording(q);
                r.addProperty("videoUrl", nz(q.f("videoUrl")));
                r.addProperty("recordFlag", 0);
                r.addProperty("finishedExam", 5);
                System.out.println("[stub] recorded exam " + s(r, "id") + " submitted: " + s(r, "videoUrl"));
                return "提交成功";
            }
            case "api-student/uploadFile": {
                user(q);
                byte[] b = q.parts.get("file");
                if (b == null) throw new Fail(500, "请选择要上传的文件");
                String name = Long.toString(System.currentTimeMillis(), 36) + RND.nextInt(1000) + "-"
                        + nz(q.names.get("file")).replaceAll("[^A-Za-z0-9._-]", "_");
                Files.write(dir.resolve(name), b);
                JsonObject o = new JsonObject();
                o.addProperty("url", baseUrl() + "files/" + name);
                return o;
            }
            case "api-student/sysSuggestion/add": {
                JsonObject u = user(q), o = new JsonObject();
                o.addProperty("userId", s(u, "id"));
                o.addProperty("content", need(q.f("content"), "请输入反馈内容"));
                o.addProperty("mobileNo", q.f("mobileNo"));
                System.out.println("[stub] suggestion: " + o);
                return "提交成功";
            }
            case "api-student/live/join":
                return join(q);
            case "api-student/live/leave": {
                String uid = s(user(q), "id"), id = nz(q.f("registrationId"));
                JsonObject r = find("registrations", o -> id.equals(s(o, "id")));
                Map<String, JsonObject> room = rooms.get(r != null ? s(r, "examRoomId") : "mock-S" + uid);
                if (room != null) room.remove("S" + uid);
                return true;
            }
            default:
                throw new Fail(404, "接口不存在");
        }
    }

    /** Live room join: the registration's room (or a mock room without one) with the teacher and the members inside. */
    JsonObject join(Req q) {
        JsonObject u = user(q);
        String rid = q.f("registrationId"), roomId;
        long surplus;
        if (!empty(rid)) {
            JsonObject r = reg(q, u);
            if (i(r, "classroomSwitch") != 1) throw new Fail(500, "还未轮到您进入考场，请耐心等待");
            roomId = s(r, "examRoomId");
            surplus = Math.max(0, secondsTo(s(r, "examEndTime")));
        } else {
            roomId = "mock-" + (empty(q.f("account")) ? "S" + s(u, "id") : q.f("account"));
            surplus = 30 * 60;
        }
        Map<String, JsonObject> room = rooms.computeIfAbsent(roomId, k -> {
            Map<String, JsonObject> m = new LinkedHashMap<>();
            m.put("T-" + k, member("T-" + k, "主考官", 1));
            return m;
        });
        JsonObject me = member("S" + s(u, "id"), s(u, "realName"), 3);
        room.put(s(me, "userId"), me);
        JsonObject o = new JsonObject();
        o.addProperty("roomId", roomId);
        o.addProperty("registrationId", rid);
        o.addProperty("imToken", s(u, "imToken"));
        o.addProperty("surplusTime", surplus);
        o.addProperty("whiteBoradUuid", "wb-" + roomId);
        o.addProperty("whiteBoradRoomToken", "wbt-" + Integer.toHexString(roomId.hashCode()));
        o.add("userInfo", me);
        o.add("members", G.toJsonTree(new ArrayList<>(room.values())));
        return o;
    }

    static JsonObject member(String id, String name, int role) {
        JsonObject m = new JsonObject();
        m.addProperty("userId", id);
        m.addProperty("userName", name);
        m.addProperty("role", role);
        m.addProperty("camera", true);
        m.addProperty("microphone", true);
        m.addProperty("musicMode", false);
        m.addProperty("joinTime", System.currentTimeMillis());
        m.addProperty("shieldUserId", "");
        return m;
    }

    /** ID-card OCR stand-in: checks that an image was sent, then reads the seeded identity. */
    Object ocr(Req q) throws IOException {
        byte[] img = q.parts.get("file");
        JsonObject o = new JsonObject(), words = new JsonObject();
        boolean image = img != null && img.length > 0 && ImageIO.read(new java.io.ByteArrayInputStream(img)) != null;
        o.addProperty("image_status", image ? "normal" : "non_idcard");
        if (image) {
            String[][] keys = {{"name", "姓名"}, {"idCardNo", "公民身份号码"}, {"gender", "性别"}, {"birthday", "出生"}, {"nation", "民族"}};
            for (String[] k : keys) {
                JsonObject w = new JsonObject();
                w.addProperty("words", s(db.getAsJsonObject("ocr"), k[0]));
                words.add(k[1], w);
            }
            o.add("words_result", words);
        }
        return o;
    }

    // ---------------------------------------------------------------- state helpers

    JsonObject issue(String uid) {
        String access = hex();
        tokens.put(access, uid);
        JsonObject a = new JsonObject(), o = new JsonObject();
        a.addProperty("access_token", access);
        a.addProperty("token_type", "bearer");
        a.addProperty("refresh_token", hex());
        a.addProperty("expires_in", 86400);
        o.add("authentication", a);
        return o;
    }

    void endTokens(String uid) {
        tokens.values().removeIf(uid::equals);
    }

    static String token(String header) {
        String h = header == null ? "" : header.trim();
        return h.substring(h.lastIndexOf(' ') + 1);
    }

    JsonObject user(Req q) {
        for (String h : q.auth) {
            String uid = tokens.get(token(h));
            if (uid != null) return find("users", o -> uid.equals(s(o, "id")));
        }
        throw new Fail(403, EXPIRED);
    }

    static void client(Req q) {
        if (!CLIENT.equals(q.f("clientId")) || !CLIENT.equals(q.f("clientSecret"))) throw new Fail(500, "客户端认证失败");
    }

    void useSms(String phone, String code) {
        if (code == null || !code.trim().equals(sms.get(phone))) throw new Fail(500, "验证码错误");
        sms.remove(phone);
    }

    JsonObject register(String phone) {
        int id = 10001;
        for (JsonObject o : list("users")) id = Math.max(id, Integer.parseInt(s(o, "id")) + 1);
        JsonObject u = new JsonObject();
        String[] empty = {"realName", "gender", "birthdate", "nation", "idCardNo", "avatar", "certificatePhoto"};
        u.addProperty("id", String.valueOf(id));
        u.addProperty("username", phone);
        u.addProperty("phone", phone);
        for (String k : empty) u.addProperty(k, "");
        u.addProperty("imToken", "im-S" + id);
        db.getAsJsonArray("users").add(u);
        return u;
    }

    static JsonObject profile(JsonObject u) {
        JsonObject o = u.deepCopy();
        o.remove("password");
        return o;
    }

    JsonObject reg(Req q, JsonObject u) {
        String id = nz(q.f(q.path.startsWith("api-student/live/") ? "registrationId" : "examRegistrationId"));
        JsonObject r = find("registrations", o -> id.equals(s(o, "id")) && s(u, "id").equals(s(o, "userId")));
        if (r == null) throw new Fail(500, "报名信息不存在");
        return r;
    }

    JsonObject recording(Req q) {
        JsonObject r = reg(q, user(q));
        if (i(r, "finishedExam") != 4 || i(r, "recordFlag") != 1) throw new Fail(500, "当前不在录播考试时间");
        return r;
    }

    static boolean queued(JsonObject r) {
        int f = i(r, "finishedExam");
        return f != 3 && f != 4 && f != 5 && i(r, "classroomSwitch") == 0 && s(r, "signInTime") != null;
    }

    JsonObject exam(JsonObject r) {
        return find("exams", e -> s(e, "examId").equals(s(r, "examId")));
    }

    String subject(JsonObject r) {
        JsonObject sub = find("subjects", o -> s(o, "id").equals(s(r, "subjectId")));
        return sub == null ? "" : s(sub, "name");
    }

    JsonObject song(JsonObject o) {
        JsonObject e = copy(o, "id", "songName", "songAuthor", "level", "subjectId", "tenantId");
        StringBuilder urls = new StringBuilder();
        for (String f : s(o, "files").split(","))
            urls.append(urls.length() > 0 ? "," : "").append(baseUrl()).append("files/").append(f);
        e.addProperty("fileUrlList", urls.toString());
        return e;
    }

    /** Honest paging: rows [(page-1)*rows, page*rows), empty past the end. */
    static JsonObject page(Req q, List<JsonObject> all, java.util.function.Function<JsonObject, JsonObject> row) {
        int page = Math.max(1, num(q.f("page"), 1)), rows = Math.max(1, num(q.f("rows"), 10));
        JsonArray out = new JsonArray();
        for (int k = (page - 1) * rows; k < Math.min(all.size(), page * rows); k++) out.add(row.apply(all.get(k)));
        JsonObject o = new JsonObject();
        o.addProperty("pageNo", page);
        o.addProperty("limit", rows);
        o.addProperty("total", all.size());
        o.addProperty("totalPage", (all.size() + rows - 1) / rows);
        o.add("rows", out);
        return o;
    }

    List<JsonObject> list(String key) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : db.getAsJsonArray(key)) out.add(e.getAsJsonObject());
        return out;
    }

    List<JsonObject> all(String key, java.util.function.Predicate<JsonObject> p) {
        List<JsonObject> out = list(key);
        out.removeIf(p.negate());
        return out;
    }

    JsonObject find(String key, java.util.function.Predicate<JsonObject> p) {
        List<JsonObject> l = all(key, p);
        return l.isEmpty() ? null : l.get(0);
    }

    static JsonObject copy(JsonObject from, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) o.add(k, from.has(k) ? from.get(k).deepCopy() : null);
        return o;
    }

    static String s(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static int i(JsonObject o, String k) {
        return num(s(o, k), 0);
    }

    static int num(String v, int def) {
        try {
            return v == null ? def : Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    static boolean empty(String v) {
        return v == null || v.isEmpty();
    }

    static String nz(String v) {
        return v == null ? "" : v;
    }

    static String need(String v, String msg) {
        if (empty(v)) throw new Fail(500, msg);
        return v;
    }

    static long secondsTo(String time) {
        return Duration.between(LocalDateTime.now(), LocalDateTime.parse(time, TF)).getSeconds();
    }

    static String hex() {
        byte[] b = new byte[16];
        RND.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    // ---------------------------------------------------------------- generated files

    /** A PNG: the captcha (code with noise lines) or a placeholder page with its title. */
    static byte[] png(int w, int h, String text, boolean captcha) throws IOException {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(captcha ? new Color(230, 240, 250) : Color.WHITE);
        g.fillRect(0, 0, w, h);
        g.setColor(new Color(30, 30, 90));
        if (captcha) {
            for (int k = 0; k < 6; k++) g.drawLine(RND.nextInt(w), RND.nextInt(h), RND.nextInt(w), RND.nextInt(h));
            g.setFont(new Font(Font.MONOSPACED, Font.BOLD, 30));
            for (int k = 0; k < text.length(); k++) g.drawString(text.substring(k, k + 1), 12 + k * 26, 32 + RND.nextInt(6) - 3);
        } else {
            g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, w / 15));
            g.drawString(text, w / 10, h / 10);
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /** A one-page PDF written by hand, showing the title. */
    static byte[] pdf(String title) {
        String c = "BT /F1 24 Tf 72 760 Td (" + title.replaceAll("[()\\\\]", "") + ") Tj ET\n";
        String[] objs = {"<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Resources << /Font << /F1 4 0 R >> >> /Contents 5 0 R >>",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>",
                "<< /Length " + c.length() + " >>\nstream\n" + c + "endstream"};
        StringBuilder p = new StringBuilder("%PDF-1.4\n");
        int[] off = new int[objs.length];
        for (int k = 0; k < objs.length; k++) {
            off[k] = p.length();
            p.append(k + 1).append(" 0 obj\n").append(objs[k]).append("\nendobj\n");
        }
        int xref = p.length();
        p.append("xref\n0 ").append(objs.length + 1).append("\n0000000000 65535 f \n");
        for (int o : off) p.append(String.format("%010d 00000 n \n", o));
        p.append("trailer\n<< /Size ").append(objs.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return p.toString().getBytes(StandardCharsets.ISO_8859_1);
    }
}
