package com.telrovex.stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.management.ManagementFactory;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.locks.LockSupport;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.management.JMException;
import javax.management.MBeanServer;
import javax.management.ObjectName;
import javax.management.StandardMBean;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stands in for the app's HTTPS backend at https://&lt;host&gt;:7007/prod-api/ (accounts with SMS-code login,
 * public and private tobaccos, label templates and the default choice, typefaces, app package, agreements,
 * uploads and files under profile/). Answers {code, msg, data[, total]} with code 0 for success; keeps
 * everything in memory and starts from /stubserver/data.json. The SMS service is this process's stdout.
 * The system property stubserver.file.pause (ms per 8 KB) makes file downloads slow; stubserver.hold holds requests.
 */
public final class StubServer implements HttpHandler {

    public static final int PORT = 7007;
    /** Failure text of a second add of the same barcode (the app's string without_repetition). */
    public static final String DUPLICATE = "该条码已存在，请勿重复添加";
    private static final String MBEAN = "com.telrovex.stubserver:type=StubServer";
    private static StubServer instance;

    private final Map<String, String> codes = new ConcurrentHashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<Long, JSONObject> accounts = new HashMap<>();
    private final Map<Long, List<JSONObject>> tobaccos = new HashMap<>();
    private final Map<Long, List<JSONObject>> templates = new HashMap<>();
    private final Map<Long, JSONObject> defaults = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private JSONObject data;
    private List<JSONObject> catalogue;
    private List<JSONObject> publicTemplates;
    private long nextUserId = 1;
    private long nextId = 10001;

    /**
     * Starts the server once per JVM (also across Robolectric sandboxes, which load this class again) on
     * daemon threads. A later call from another class loader returns a handle that does not serve;
     * lastCode reaches the serving one from any of them through the platform MBean server.
     */
    public static StubServer start() {
        MBeanServer beans = ManagementFactory.getPlatformMBeanServer();
        synchronized (beans) {
            if (instance == null) {
                StubServer server = new StubServer();
                try {
                    ObjectName name = new ObjectName(MBEAN);
                    if (!beans.isRegistered(name)) {
                        server.serve();
                        beans.registerMBean(new StandardMBean((Codes) server.codes::get, Codes.class), name);
                    }
                } catch (Exception e) {
                    throw new IllegalStateException("stub server failed to start", e);
                }
                instance = server;
            }
            return instance;
        }
    }

    /** The last SMS code made for this phone number and not yet used, or null. */
    public static String lastCode(String phone) {
        try {
            return (String) ManagementFactory.getPlatformMBeanServer().invoke(new ObjectName(MBEAN), "lastCode",
                    new Object[]{phone}, new String[]{String.class.getName()});
        } catch (JMException e) {
            return null;
        }
    }

    /** The view of the SMS codes that every class loader in this JVM can call. */
    public interface Codes {
        String lastCode(String phone);
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        System.out.println("[stubserver] listening on https://localhost:" + PORT + "/prod-api/");
        new CountDownLatch(1).await();
    }

    private void serve() throws Exception {
        try (InputStream in = StubServer.class.getResourceAsStream("/stubserver/data.json")) {
            data = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        catalogue = data.getJSONArray("cigarettes").toJavaList(JSONObject.class);
        publicTemplates = data.getJSONArray("templates").toJavaList(JSONObject.class);
        files.put("tobacco/modelyancao1.0.xlsx", StubExcel.model());
        int[] colours = {0xFFF8E1, 0xE3F2FD, 0xE8F5E9, 0xFCE4EC};
        for (int i = 0; i < publicTemplates.size(); i++) {
            JSONObject t = publicTemplates.get(i);
            int w = t.getIntValue("templateWidth") * 8, h = t.getIntValue("templateHeight") * 8;
            files.put(t.getString("templateBackgroundImage"), png(w, h, colours[i % colours.length]));
            files.put(t.getString("templatePreviewImage"), png(w, h, colours[i % colours.length] - 0x303030));
        }
        HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl()));
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stubserver");
            t.setDaemon(true);
            return t;
        }));
        server.createContext("/prod-api/", this);
        // The dispatcher thread takes its daemon flag from the thread that starts it.
        Thread starter = new Thread(server::start);
        starter.setDaemon(true);
        starter.start();
        starter.join();
    }

    private static SSLContext ssl() throws Exception {
        String name = System.getProperty("stubserver.keystore");
        File file = name == null ? null : new File(name);
        for (String dir : new String[]{".", ".."}) {
            File f = new File(dir, "stubs/server/keystore.jks");
            if (file == null && f.isFile()) {
                file = f;
            }
        }
        if (file == null) {
            throw new FileNotFoundException("stubs/server/keystore.jks");
        }
        char[] password = "changeit".toCharArray();
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(KeyStore.getInstance(file, password), password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        return context;
    }

    private static byte[] png(int w, int h, int rgb) throws IOException {
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        int[] pixels = new int[w * h];
        Arrays.fill(pixels, rgb);
        image.setRGB(0, 0, w, h, pixels, 0, w);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        // "stubserver.hold" set: requests wait (a test starting an activity, as a device, handles no answer
        // before the launch is over).
        while (Boolean.getBoolean("stubserver.hold")) {
            LockSupport.parkNanos(5000000);
        }
        String path = ex.getRequestURI().getPath().substring("/prod-api/".length());
        byte[] body = ex.getRequestBody().readAllBytes();
        if (path.startsWith("profile/") && ex.getRequestMethod().equals("GET")) {
            file(ex, path.substring("profile/".length()));
            return;
        }
        int status = 200;
        JSONObject reply;
        try {
            synchronized (this) {
                reply = route(ex, ex.getRequestMethod() + " " + path, body, query(ex.getRequestURI().getRawQuery()));
            }
        } catch (Failure f) {
            status = f.status;
            reply = envelope(f.status == 200 ? 500 : f.status, f.getMessage(), null);
        } catch (RuntimeException e) {
            reply = envelope(500, "参数错误", null);
        }
        send(ex, status, "application/json;charset=utf-8",
                JSON.toJSONString(reply, SerializerFeature.WriteMapNullValue).getBytes(StandardCharsets.UTF_8), 0);
    }

    private JSONObject route(HttpExchange ex, String call, byte[] body, Map<String, String> q) {
        switch (call) {
            case "GET app/tobacco/appPackage/getPackage":
                return ok(data.getJSONObject("appPackage"));
            case "GET app/register/getRegisterProtocol":
                return ok(data.getString("registerProtocol"));
            case "GET app/register/getPrivacyPolicy":
                return ok(data.getString("privacyPolicy"));
            case "GET app/tobacco/typeface/list":
                return ok(data.getJSONArray("typefaces"));
            case "POST app/register/sendCode": {
                String phone = json(body).getString("phoneNumber");
                checkPhone(phone);
                String code = String.format("%06d", random.nextInt(1000000));
                codes.put(phone, code);
                System.out.println("[stubserver] SMS code for " + phone + ": " + code);
                return ok(null);
            }
            case "POST app/register/loginByType": {
                JSONObject in = json(body);
                if (in.getIntValue("type") != 2) {
                    throw new Failure("不支持的登录方式");
                }
                String phone = in.getString("phoneNumber");
                checkCode(phone, in.getString("code"));
                JSONObject user = accountOf(phone);
                if (user == null) {
                    user = new JSONObject();
                    user.put("userId", nextUserId++);
                    user.put("phonenumber", phone);
                    accounts.put(user.getLong("userId"), user);
                }
                user.put("token", UUID.randomUUID().toString().replace("-", ""));
                return ok(user);
            }
            case "GET app/register/logout":
                user(ex).remove("token");
                return ok("退出成功");
            case "GET app/register/accountLogout": {
                long id = user(ex).getLongValue("userId");
                accounts.remove(id);
                tobaccos.remove(id);
                templates.remove(id);
                defaults.remove(id);
                return ok("注销成功");
            }
            case "PUT app/user/person/updatePhone": {
                JSONObject user = user(ex), in = json(body);
                String phone = in.getString("phoneNumber");
                checkPhone(phone);
                if (accountOf(phone) != null) {
                    throw new Failure("该手机号已被注册");
                }
                checkCode(phone, in.getString("code"));
                user.put("phonenumber", phone);
                return ok(user);
            }
            case "POST app/common/upload": {
                Map.Entry<String, byte[]> file = filePart(ex, body);
                String name = file.getKey(), ext = name.contains(".") ? name.substring(name.lastIndexOf('.')) : "";
                String saved = "upload/" + UUID.randomUUID().toString().replace("-", "") + ext;
                files.put(saved, file.getValue());
                return ok(saved);
            }
            case "POST app/tobacco/cigarette/listPage":
                return page(search(catalogue, json(body).getString("codeOrName")), q);
            case "GET app/privateCigarette/list":
                return page(search(list(tobaccos, user(ex)), q.get("codeOrName")), q);
            case "GET app/tobacco/cigarette/getInfo": {
                String code = q.get("barCode"), userId = q.getOrDefault("userId", "");
                JSONObject found = userId.matches("\\d+") ? byCode(tobaccos.get(Long.parseLong(userId)), code) : null;
                return ok(found != null ? found : byCode(catalogue, code));
            }
            case "POST app/privateCigarette/add": {
                JSONObject user = user(ex), t = checkTobacco(tobacco(json(body)));
                List<JSONObject> mine = list(tobaccos, user);
                if (byCode(mine, t.getString("barCode")) != null) {
                    throw new Failure(DUPLICATE);
                }
                return ok(String.valueOf(addTo(mine, t, user)));
            }
            case "PUT app/privateCigarette/update": {
                List<JSONObject> mine = list(tobaccos, user(ex));
                JSONObject in = json(body), t = checkTobacco(tobacco(in));
                JSONObject same = byCode(mine, t.getString("barCode"));
                JSONObject old;
                try {
                    old = byId(mine, in.getLongValue("id"), "卷烟不存在");
                } catch (Failure f) {
                    // An id that names none of the user's tobaccos (the app sends 0) means the one with this barCode.
                    if (same == null) {
                        throw f;
                    }
                    old = same;
                }
                if (same != null && same != old) {
                    throw new Failure(DUPLICATE);
                }
                t.remove("id");
                t.remove("userId");
                old.putAll(t);
                return ok(null);
            }
            case "POST app/privateCigarette/batchAdd": {
                JSONObject user = user(ex);
                List<JSONObject> mine = list(tobaccos, user);
                JSONArray rows = JSON.parseArray(new String(body, StandardCharsets.UTF_8));
                List<Integer> accepted = new ArrayList<>();
                for (int i = 0; i < rows.size(); i++) {
                    JSONObject t = tobacco(rows.getJSONObject(i));
                    if (validTobacco(t) && byCode(mine, t.getString("barCode")) == null) {
                        addTo(mine, t, user);
                        accepted.add(i);
                    }
                }
                return ok(accepted);
            }
            case "POST app/tobacco/cigaretteExcel/import":
                return ok(excel(ex, body));
            case "POST app/privateCigarette/import": {
                JSONObject user = user(ex);
                List<JSONObject> mine = list(tobaccos, user);
                List<JSONObject> rows = excel(ex, body);
                for (JSONObject t : rows) {
                    JSONObject old = byCode(mine, t.getString("barCode"));
                    if (old == null) {
                        addTo(mine, t, user);
                    } else {
                        t.remove("id");
                        t.remove("userId");
                        old.putAll(t);
                    }
                }
                return ok("成功导入" + rows.size() + "条");
            }
            case "POST app/tobacco/template/list": {
                long after = json(body).getLongValue("id");
                List<JSONObject> list = new ArrayList<>();
                for (JSONObject t : publicTemplates) {
                    if (t.getLongValue("id") > after) {
                        list.add(t);
                    }
                }
                return ok(list);
            }
            case "GET app/privateTemplate/list":
                return ok(privateTemplates(user(ex), q));
            case "POST app/privateTemplate/add": {
                JSONObject user = user(ex), t = checkTemplate(template(json(body)));
                List<JSONObject> mine = list(templates, user);
                long cigaretteId = t.getLongValue("cigaretteId");
                for (JSONObject old : mine) {
                    if (cigaretteId != 0 && old.getLongValue("cigaretteId") == cigaretteId) {
                        old.putAll(t);
                        return ok(old.getLong("id"));
                    }
                }
                return ok(addTo(mine, t, user));
            }
            case "PUT app/privateTemplate/update": {
                List<JSONObject> mine = list(templates, user(ex));
                JSONObject in = json(body);
                byId(mine, in.getLongValue("id"), "模板不存在").putAll(checkTemplate(template(in)));
                return ok(null);
            }
            case "POST app/privateTemplate/batchAdd": {
                JSONObject user = user(ex);
                List<JSONObject> mine = list(templates, user);
                JSONArray rows = JSON.parseArray(new String(body, StandardCharsets.UTF_8));
                List<Integer> accepted = new ArrayList<>();
                for (int i = 0; i < rows.size(); i++) {
                    JSONObject t = template(rows.getJSONObject(i));
                    if (validTemplate(t)) {
                        addTo(mine, t, user);
                        accepted.add(i);
                    }
                }
                return ok(accepted);
            }
            case "PUT app/defaultTemplate/update": {
                JSONObject user = user(ex), in = json(body);
                long id = in.getLongValue("templateDefaultId");
                int type = in.getIntValue("type");
                byId(type == 1 ? publicTemplates : type == 2 ? list(templates, user) : null, id, "模板不存在");
                JSONObject choice = new JSONObject();
                choice.put("templateDefaultId", id);
                choice.put("type", type);
                defaults.put(user.getLong("userId"), choice);
                return ok(null);
            }
        }
        int slash = call.lastIndexOf('/');
        long id;
        try {
            id = Long.parseLong(call.substring(slash + 1));
        } catch (NumberFormatException e) {
            throw new Failure(404, "接口不存在");
        }
        switch (call.substring(0, slash + 1)) {
            case "GET app/tobacco/template/getInfo/":
                // Id 0 (no choice stored yet) asks for the default: the first public template.
                for (JSONObject t : publicTemplates) {
                    if (t.getLongValue("id") == id || id == 0) {
                        return ok(t);
                    }
                }
                return ok(null);
            case "DELETE app/privateCigarette/delete/": {
                List<JSONObject> mine = list(tobaccos, user(ex));
                mine.remove(byId(mine, id, "卷烟不存在"));
                return ok(null);
            }
            case "DELETE app/privateTemplate/delete/": {
                JSONObject user = user(ex);
                List<JSONObject> mine = list(templates, user);
                mine.remove(byId(mine, id, "模板不存在"));
                JSONObject choice = defaults.get(user.getLong("userId"));
                if (choice != null && choice.getIntValue("type") == 2 && choice.getLongValue("templateDefaultId") == id) {
                    defaults.remove(user.getLong("userId"));
                }
                return ok(null);
            }
            default:
                throw new Failure(404, "接口不存在");
        }
    }

    /**
     * With cigaretteIds: the templates made for those tobaccos, the public ones (one of them may be the
     * template selected on the device) and the user's private default; else one page.
     */
    @SuppressWarnings("unchecked")
    private List<JSONObject> privateTemplates(JSONObject user, Map<String, String> q) {
        List<JSONObject> mine = list(templates, user);
        if (!q.containsKey("cigaretteIds")) {
            return (List<JSONObject>) page(mine, q).get("data");
        }
        Set<String> ids = new HashSet<>(Arrays.asList(q.get("cigaretteIds").split(",")));
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject t : mine) {
            if (ids.contains(t.getString("cigaretteId"))) {
                list.add(t);
            }
        }
        list.addAll(publicTemplates);
        JSONObject choice = defaults.get(user.getLong("userId"));
        if (choice != null && choice.getIntValue("type") == 2) {
            for (JSONObject t : mine) {
                if (t.getLongValue("id") == choice.getLongValue("templateDefaultId") && !list.contains(t)) {
                    list.add(t);
                }
            }
        }
        return list;
    }

    private JSONObject user(HttpExchange ex) {
        String token = ex.getRequestHeaders().getFirst("Authorization");
        for (JSONObject user : accounts.values()) {
            if (token != null && token.equals(user.getString("token"))) {
                return user;
            }
        }
        throw new Failure(401, "登录已过期，请重新登录");
    }

    private JSONObject accountOf(String phone) {
        for (JSONObject user : accounts.values()) {
            if (user.getString("phonenumber").equals(phone)) {
                return user;
            }
        }
        return null;
    }

    private static void checkPhone(String phone) {
        if (phone == null || !phone.matches("1\\d{10}")) {
            throw new Failure("手机号码格式不正确");
        }
    }

    private void checkCode(String phone, String code) {
        if (phone == null || code == null || !code.equals(codes.get(phone))) {
            throw new Failure("验证码错误");
        }
        codes.remove(phone);
    }

    private static List<JSONObject> list(Map<Long, List<JSONObject>> store, JSONObject user) {
        return store.computeIfAbsent(user.getLong("userId"), k -> new ArrayList<>());
    }

    private long addTo(List<JSONObject> rows, JSONObject row, JSONObject user) {
        row.put("id", nextId++);
        row.put("userId", user.getLong("userId"));
        rows.add(row);
        return row.getLongValue("id");
    }

    private static JSONObject byId(List<JSONObject> rows, long id, String missing) {
        for (JSONObject row : rows == null ? new ArrayList<JSONObject>() : rows) {
            if (row.getLongValue("id") == id) {
                return row;
            }
        }
        throw new Failure(missing);
    }

    private static JSONObject byCode(List<JSONObject> rows, String code) {
        for (JSONObject row : rows == null ? new ArrayList<JSONObject>() : rows) {
            if (row.getString("barCode").equals(code)) {
                return row;
            }
        }
        return null;
    }

    private static List<JSONObject> search(List<JSONObject> rows, String key) {
        if (key == null || key.trim().isEmpty() || key.equals("null")) {
            return rows;
        }
        String k = key.trim().toLowerCase();
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject row : rows) {
            if (row.getString("barCode").contains(k) || row.getString("cigaretteName").toLowerCase().contains(k)) {
                found.add(row);
            }
        }
        return found;
    }

    private static JSONObject page(List<JSONObject> rows, Map<String, String> q) {
        int size = Math.max(1, number(q.getOrDefault("pageSize", "10")).intValue());
        int from = Math.min(rows.size(), Math.max(0, number(q.getOrDefault("pageNum", "1")).intValue() - 1) * size);
        JSONObject reply = ok(new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + size))));
        reply.put("total", rows.size());
        return reply;
    }

    /** A tobacco row with the TobaccoBean fields the app reads; numbers may come as text ("11mg"). */
    static JSONObject tobacco(JSONObject in) {
        JSONObject t = new JSONObject(true);
        t.put("id", 0L);
        t.put("userId", 0L);
        for (String key : StubExcel.KEYS) {
            String value = in.getString(key) == null ? "" : in.getString(key).trim();
            t.put(key, value);
        }
        t.put("retailPrice", number(t.getString("retailPrice")).doubleValue());
        t.put("tar", number(t.getString("tar")).intValue());
        t.put("cigaretteLevel", number(t.getString("cigaretteLevel")).intValue());
        return t;
    }

    private static boolean validTobacco(JSONObject t) {
        return t.getString("barCode").matches("\\d{1,20}") && !t.getString("cigaretteName").isEmpty()
                && t.getDoubleValue("retailPrice") >= 0;
    }

    private static JSONObject checkTobacco(JSONObject t) {
        if (!validTobacco(t)) {
            throw new Failure("条码和名称不能为空");
        }
        return t;
    }

    private static JSONObject template(JSONObject in) {
        JSONObject t = new JSONObject(true);
        for (String key : new String[]{"templateName", "templatePreviewImage", "templateBackgroundImage", "templateContent"}) {
            t.put(key, in.getString(key));
        }
        t.put("templateWidth", in.getIntValue("templateWidth"));
        t.put("templateHeight", in.getIntValue("templateHeight"));
        t.put("isTwoTone", "1".equals(in.getString("isTwoTone")) ? "1" : "0");
        t.put("publicTemplateId", in.getLongValue(in.containsKey("publicTemplateId") ? "publicTemplateId" : "parentId"));
        t.put("cigaretteId", in.getLongValue("cigaretteId"));
        return t;
    }

    private static boolean validTemplate(JSONObject t) {
        try {
            return t.getString("templateName") != null && t.getIntValue("templateWidth") > 0
                    && t.getIntValue("templateHeight") > 0 && JSON.parseArray(t.getString("templateContent")) != null;
        } catch (RuntimeException e) {
            return false;
        }
    }

    private static JSONObject checkTemplate(JSONObject t) {
        if (!validTemplate(t)) {
            throw new Failure("模板数据不完整");
        }
        return t;
    }

    private static List<JSONObject> excel(HttpExchange ex, byte[] body) {
        try {
            return StubExcel.parse(filePart(ex, body).getValue());
        } catch (Failure f) {
            throw f;
        } catch (Exception e) {
            throw new Failure("文件解析失败，请使用Excel模板文件");
        }
    }

    /** The part named "file" of a multipart/form-data body: its file name and bytes. */
    private static Map.Entry<String, byte[]> filePart(HttpExchange ex, byte[] body) {
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
        if (b.find()) {
            String all = new String(body, StandardCharsets.ISO_8859_1);
            for (String part : all.split(Pattern.quote("--" + b.group(1)))) {
                int end = part.indexOf("\r\n\r\n");
                if (end < 0 || !Pattern.compile("[; ]name=\"file\"").matcher(part.substring(0, end)).find()) {
                    continue;
                }
                Matcher name = Pattern.compile("filename=\"([^\"]*)\"").matcher(part.substring(0, end));
                String content = part.substring(end + 4);
                content = content.endsWith("\r\n") ? content.substring(0, content.length() - 2) : content;
                return new AbstractMap.SimpleEntry<>(name.find()
                        ? new String(name.group(1).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8) : "file",
                        content.getBytes(StandardCharsets.ISO_8859_1));
            }
        }
        throw new Failure("请选择文件");
    }

    private void file(HttpExchange ex, String name) throws IOException {
        byte[] bytes;
        synchronized (this) {
            bytes = files.get(name);
        }
        if (bytes == null && !name.contains("..")) {
            try (InputStream in = StubServer.class.getResourceAsStream("/stubserver/profile/" + name)) {
                bytes = in == null ? null : in.readAllBytes();
            }
        }
        if (bytes == null) {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8), 0);
            return;
        }
        // A resumed download asks for "bytes=N-".
        String range = String.valueOf(ex.getRequestHeaders().getFirst("Range"));
        int from = range.matches("bytes=\\d+-") ? Integer.parseInt(range.substring(6, range.length() - 1)) : 0;
        if (from > 0 && from < bytes.length) {
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (bytes.length - 1) + "/" + bytes.length);
        }
        String type = URLConnection.guessContentTypeFromName(name);
        send(ex, from > 0 && from < bytes.length ? 206 : 200, type == null ? "application/octet-stream" : type,
                bytes, from > 0 && from < bytes.length ? from : 0);
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes, int from) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == from ? -1 : bytes.length - from);
        // A slow link: "stubserver.file.pause" ms after each 8 KB of a file (not of a JSON answer).
        long pause = type.startsWith("application/json") ? 0 : Long.getLong("stubserver.file.pause", 0);
        try (OutputStream out = ex.getResponseBody()) {
            for (int at = from; at < bytes.length; at += 8192) {
                out.write(bytes, at, Math.min(8192, bytes.length - at));
                out.flush();
                LockSupport.parkNanos(pause * 1000000);
            }
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                q.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return q;
    }

    private static JSONObject json(byte[] body) {
        JSONObject in = body.length == 0 ? null : JSON.parseObject(new String(body, StandardCharsets.UTF_8));
        return in == null ? new JSONObject() : in;
    }

    private static Number number(String text) {
        String digits = text == null ? "" : text.replaceAll("[^0-9.]", "");
        try {
            return digits.isEmpty() ? 0 : Double.valueOf(digits);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static JSONObject ok(Object data) {
        return envelope(0, "操作成功", data);
    }

    private static JSONObject envelope(int code, String msg, Object data) {
        JSONObject reply = new JSONObject(true);
        reply.put("code", code);
        reply.put("msg", msg);
        reply.put("data", data);
        return reply;
    }

    /** An error answer: HTTP 200 with code 500 and the message, or the given HTTP status (401, 404). */
    private static final class Failure extends RuntimeException {
        final int status;

        Failure(String message) {
            this(200, message);
        }

        Failure(int status, String message) {
            super(message);
            this.status = status;
        }
    }
}
