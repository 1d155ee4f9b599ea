/*
 * Stand-in for the school's backend (the server behind ServiceFactory's common, parent/, teacher/ and
 * video/ services), which can't be had here. A small HTTP server on a loopback port that answers every
 * path from the seed data file (stubs/server/seed.json) with the {"error": 0, ...} envelope the app
 * reads. Login checks phone and password against the seed accounts and hands out a token that later
 * calls must carry (error 99 otherwise). What the app posts is kept in memory by path: a "mutation" in
 * the seed file names the list a create, edit or delete path changes, so the change shows in that list.
 * Uploaded files (multipart file parts, or a PUT to /files/<name>) are stored and served back under
 * /files/. Seed format: "accounts", "public" (paths callable without token), "smsCode", "routes" (answer
 * by path; "path@phone" for one account, "path?param=value" for one request value), "alias" (a path that
 * shares another path's stored answer), "paged" (list emptied for page > 1) and "mutations" (see mutate;
 * "path?param=value" for one request value, as for routes). A route may also be stored for two request
 * values ("path?a=1&b=2", names in order), which comes before one.
 * It also plays the IM server for the app's MobileIMSDK replacement (paths im/relay/, see relay): what
 * one account sends is passed on to its recipients, live to an online session, else kept as the
 * recipient's offline messages for im/off/msg/list until im/off/msg/syn/ack. A GET of /pages/<key>
 * shows the stored route "pages/<key>" (a title and sections of text and picture) as a web page.
 *
 * Run alone: java -cp <test class path> schoolserver.SchoolServer [port]
 */
package schoolserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

public class SchoolServer {
    private static SchoolServer shared;

    private final Gson gson = new GsonBuilder().serializeNulls().create();
    private final JsonObject seed;
    /** The seed's accounts as loaded (logins may change passwords and phones). */
    private final JsonArray accounts;
    /** Answers by path, copied from the seed and changed by mutations. */
    private final Map<String, JsonElement> routes = new HashMap<>();
    /** token -> account phone */
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final AtomicInteger ids = new AtomicInteger(100000);
    /** IM: account id -> its offline messages (each with its "seq"); session key -> online session. */
    private final Map<String, JsonArray> imOffline = new HashMap<>();
    private final Map<String, ImSession> imSessions = new HashMap<>();
    private long imSeq;
    private HttpServer http;

    public SchoolServer(JsonObject seed) {
        this.seed = seed;
        this.accounts = seed.getAsJsonArray("accounts").deepCopy();
        reset();
    }

    /** Back to the seed: stored answers and accounts as loaded, no sessions. */
    public synchronized void reset() {
        routes.clear();
        tokens.clear();
        imOffline.clear();
        imSessions.clear();
        seed.add("accounts", accounts.deepCopy());
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("routes").entrySet()) {
            routes.put(e.getKey(), e.getValue().deepCopy());
        }
        if (seed.has("alias")) {
            for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("alias").entrySet()) {
                routes.put(e.getKey(), routes.get(e.getValue().getAsString()));
            }
        }
    }

    /**
     * Loads stubs/server/seed.json and then each stubs/server/seed-*.json (in name order) over it:
     * their routes, aliases, paged lists and mutations are added or replace those of the same path,
     * their public paths and accounts are added. Read from the working folder, else (seed.json
     * alone) from the class path.
     */
    public static JsonObject loadSeed() throws IOException {
        File dir = new File("stubs/server");
        File[] parts = dir.listFiles((d, name) -> name.startsWith("seed-") && name.endsWith(".json"));
        InputStream in = new File(dir, "seed.json").exists() ? Files.newInputStream(new File(dir, "seed.json").toPath())
                : SchoolServer.class.getResourceAsStream("/seed.json");
        JsonObject seed = read(in);
        if (parts != null) {
            java.util.Arrays.sort(parts);
            for (File part : parts) {
                JsonObject more = read(Files.newInputStream(part.toPath()));
                for (Map.Entry<String, JsonElement> e : more.entrySet()) {
                    JsonElement mine = seed.get(e.getKey());
                    if (mine != null && mine.isJsonObject() && e.getValue().isJsonObject()) {
                        for (Map.Entry<String, JsonElement> f : e.getValue().getAsJsonObject().entrySet()) {
                            mine.getAsJsonObject().add(f.getKey(), f.getValue());
                        }
                    } else if (mine != null && mine.isJsonArray() && e.getValue().isJsonArray()) {
                        mine.getAsJsonArray().addAll(e.getValue().getAsJsonArray());
                    } else {
                        seed.add(e.getKey(), e.getValue());
                    }
                }
            }
        }
        return seed;
    }

    private static JsonObject read(InputStream in) throws IOException {
        try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(r).getAsJsonObject();
        }
    }

    /**
     * One server for the whole JVM, started on a free loopback port; sets the system property
     * api.base.url so that ServiceFactory talks to it.
     */
    public static synchronized SchoolServer startShared() throws IOException {
        if (shared == null) {
            shared = new SchoolServer(loadSeed());
            shared.start(0);
            System.setProperty("api.base.url", shared.baseUrl());
            System.setProperty("api.v1.url", "http://127.0.0.1:" + shared.port() + "/v1/");
            System.setProperty("js.upload.url", "http://127.0.0.1:" + shared.port() + "/mfcard/fileupload/ajax/");
        }
        return shared;
    }

    public void start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public void stop() {
        http.stop(0);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/v2/";
    }

    public JsonObject seed() {
        return seed;
    }

    public static void main(String[] args) throws IOException {
        SchoolServer server = new SchoolServer(loadSeed());
        server.start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("school server stand-in at " + server.baseUrl());
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/files/") && "PUT".equals(ex.getRequestMethod())) {
                synchronized (this) {
                    files.put(path.substring("/files/".length()), readAll(ex.getRequestBody()));
                }
                send(ex, 200, new byte[0], "text/plain");
                return;
            }
            if (path.startsWith("/pages/")) {
                page(ex, path.substring(1));
                return;
            }
            if (path.startsWith("/files/")) {
                byte[] body = files.get(path.substring("/files/".length()));
                send(ex, body == null ? 404 : 200, body == null ? new byte[0] : body, "application/octet-stream");
                return;
            }
            Map<String, String> params = new HashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), params);
            byte[] body = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/form-data")) {
                parseMultipart(body, type.substring(type.indexOf("boundary=") + 9).split(";")[0].trim(), params);
            } else if (body.length > 0) {
                parseForm(new String(body, StandardCharsets.UTF_8), params);
            }
            String key = path.startsWith("/v2/") ? path.substring(4) : path.substring(1);
            if (key.endsWith("/")) {
                key = key.substring(0, key.length() - 1);
            }
            JsonElement answer;
            synchronized (this) {
                answer = answer(key, params);
            }
            send(ex, 200, gson.toJson(answer).getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, String.valueOf(e).getBytes(StandardCharsets.UTF_8), "text/plain");
        }
    }

    /** The answer to one call; key is the path under /v2/ (e.g. "login", "teacher/notice/list"). */
    JsonElement answer(String key, Map<String, String> params) {
        String plain = key.replaceFirst("^(parent|teacher|video|v1)/", "");
        switch (plain) {
            case "login":
                return login(account(params.get("phone")), params.get("password"), true);
            case "login/auto":
                return login(account(params.get("phone")), null, tokens.containsKey(params.get("token")));
            default:
                break;
        }
        if (plain.startsWith("im/relay/")) {
            return relay(plain.substring("im/relay/".length()), params);
        }
        JsonObject account = null;
        if (!isPublic(key, plain)) {
            String phone = tokens.get(params.get("token"));
            if (phone == null) {
                return error(99, "登录已失效，请重新登录");
            }
            account = account(phone);
        }
        switch (plain) {
            case "logout/die":
                seed.getAsJsonArray("accounts").remove(account);
                tokens.values().removeIf(str(account, "phone")::equals);
                return ok();
            case "logout":
                tokens.remove(params.get("token"));
                return ok();
            case "relation/bind":
            case "relation/unbind":
                JsonElement refused = relation(account, params);
                if (refused != null) {
                    return refused;
                }
                break;
            case "password/find":
                return passwordFind(params);
            case "password/update":
                return passwordUpdate(account, params);
            case "relation/change/login":
                return changeLogin(account, params.get("rid"));
            case "phone/update":
                return phoneUpdate(account, params);
            case "im/off/msg/list":
                return offlineMessages(key, account);
            case "im/off/msg/syn/ack":
                return offlineAck(account, params.get("synTag"));
            default:
                break;
        }
        JsonObject mutations = seed.has("mutations") ? seed.getAsJsonObject("mutations") : new JsonObject();
        JsonElement mutation = null;
        for (String name : new java.util.TreeSet<>(params.keySet())) {
            if (mutation == null) {
                mutation = mutations.get(key + "?" + name + "=" + params.get(name));
            }
        }
        if (mutation == null) {
            mutation = mutations.get(key);
        }
        if (mutation != null) {
            String id = String.valueOf(ids.incrementAndGet());
            JsonElement result = ok();
            if (key.equals("teacher/ext/habit/save")) {
                habitPoints(params);
            }
            for (JsonElement m : mutation.isJsonArray() ? mutation.getAsJsonArray() : single(mutation)) {
                JsonElement r = mutate(m.getAsJsonObject(), params, account, id);
                if (m.getAsJsonObject().has("answer")) {
                    result = r;
                }
            }
            return result;
        }
        JsonElement stored = account != null ? route(key + "@" + str(account, "phone")) : null;
        stored = stored != null ? stored : routeOfTwo(key, params);
        for (String name : new java.util.TreeSet<>(params.keySet())) {
            if (stored == null) {
                stored = route(key + "?" + name + "=" + params.get(name));
            }
        }
        if (stored == null) {
            stored = route(key);
        }
        if (stored == null) {
            return ok();
        }
        JsonElement copy = fill(stored, params, account, "");
        String pagedAt = seed.has("paged") && seed.getAsJsonObject("paged").has(key)
                ? seed.getAsJsonObject("paged").get(key).getAsString() : null;
        String page = params.get("page");
        if (pagedAt != null && page != null && page.matches("\\d+") && Integer.parseInt(page) > 1) {
            JsonElement list = at(copy, pagedAt);
            if (list != null && list.isJsonArray()) {
                Iterator<JsonElement> it = list.getAsJsonArray().iterator();
                while (it.hasNext()) {
                    it.next();
                    it.remove();
                }
            }
        }
        return copy;
    }

    /** The stored answer of a key; an aliased path (with any "@" or "?" suffix) reads its target's. */
    private JsonElement route(String key) {
        JsonElement stored = routes.get(key);
        int cut = key.replace('@', '?').indexOf('?');
        String path = cut < 0 ? key : key.substring(0, cut);
        if (stored == null && seed.has("alias") && seed.getAsJsonObject("alias").has(path)) {
            stored = routes.get(seed.getAsJsonObject("alias").get(path).getAsString() + key.substring(path.length()));
        }
        return stored;
    }

    private boolean isPublic(String key, String plain) {
        for (JsonElement p : seed.getAsJsonArray("public")) {
            if (p.getAsString().equals(key) || p.getAsString().equals(plain)) {
                return true;
            }
        }
        return false;
    }

    private JsonObject account(String phone) {
        if (phone == null) {
            return null;
        }
        for (JsonElement a : seed.getAsJsonArray("accounts")) {
            if (phone.equals(str(a.getAsJsonObject(), "phone"))) {
                return a.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonElement login(JsonObject account, String password, boolean allowed) {
        if (account == null) {
            return error(1, "账号不存在");
        }
        if (password != null && !password.equals(str(account, "password"))) {
            return error(2, "密码错误");
        }
        if (!allowed) {
            return error(99, "登录已失效，请重新登录");
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, str(account, "phone"));
        JsonObject resp = ok();
        resp.addProperty("token", token);
        JsonObject shown = account.getAsJsonObject("account").deepCopy();
        resp.add("account", shown);
        return resp;
    }

    private JsonElement changeLogin(JsonObject account, String rid) {
        if (account != null && account.has("relations")) {
            for (JsonElement r : account.getAsJsonArray("relations")) {
                JsonObject rel = r.getAsJsonObject();
                if (str(rel, "rid").equals(rid)) {
                    return login(account(str(rel, "phone")), null, true);
                }
            }
        }
        return error(3, "关联账号不存在");
    }

    private JsonElement passwordFind(Map<String, String> params) {
        JsonObject account = account(params.get("phone"));
        if (account == null) {
            return error(1, "账号不存在");
        }
        if (!str(seed, "smsCode").equals(params.get("checkcode"))) {
            return error(4, "验证码错误");
        }
        account.addProperty("password", params.get("password"));
        return ok();
    }

    private JsonElement passwordUpdate(JsonObject account, Map<String, String> params) {
        // An account still on its initial password sets the first one without the old password.
        boolean initPwd = "true".equals(str(account.getAsJsonObject("account"), "initPwd"));
        if (!initPwd && !str(account, "password").equals(params.get("oldPassword"))) {
            return error(2, "原密码错误");
        }
        account.getAsJsonObject("account").addProperty("initPwd", false);
        account.addProperty("password", params.get("password"));
        return ok();
    }

    private JsonElement phoneUpdate(JsonObject account, Map<String, String> params) {
        if (!str(seed, "smsCode").equals(params.get("checkcode"))) {
            return error(4, "验证码错误");
        }
        if (!str(account, "password").equals(params.get("oldPassword"))) {
            return error(2, "密码错误");
        }
        if (account(params.get("phone")) != null) {
            return error(5, "手机号已被使用");
        }
        String old = str(account, "phone");
        account.addProperty("phone", params.get("phone"));
        account.getAsJsonObject("account").addProperty("phone", params.get("phone"));
        if (params.get("password") != null && !params.get("password").isEmpty()) {
            account.addProperty("password", params.get("password"));
        }
        for (Map.Entry<String, String> t : tokens.entrySet()) {
            if (t.getValue().equals(old)) {
                t.setValue(params.get("phone"));
            }
        }
        return ok();
    }

    private static JsonArray single(JsonElement e) {
        JsonArray a = new JsonArray();
        a.add(e);
        return a;
    }

    /**
     * Applies a mutation (a path's mutation may be one object or an array of them, sharing one new
     * id): "list" names the route it changes (a template), "at" the array in it (dotted path, array
     * indexes as numbers); "add" is an item template appended (or, with "match", replacing the item
     * whose "match" field equals the param named by "param", else by "match"; "first": true puts it
     * first), "remove" removes items whose field equals the param named by "param". When "at" names
     * an object, "add" is merged into it. "set" (with "list") stores the filled template as the whole
     * route. "answer" (a template) is returned, else the default envelope. "at" is a template; a part
     * "field=value" of it picks the array item (or keeps the object) whose field has that value
     * ("data.list.studentId=${studentIds}"); with "create": true, an "add" makes that item when it is
     * missing.
     * See each, eachAt, lookup, inc and sort for "each", "*" in "at", "lookup", "inc" and "sort".
     */
    private JsonElement mutate(JsonObject m, Map<String, String> params, JsonObject account, String id) {
        if (m.has("each")) {
            return each(m, params, account, id);
        }
        if (m.has("lookup")) {
            lookup(m.get("lookup"), params, account, id);
        }
        JsonArray list = null;
        String listKey = m.has("list") ? fill(m.get("list"), params, account, id).getAsString() : null;
        String at = m.has("at") ? fill(m.get("at"), params, account, id).getAsString() : "";
        if (listKey != null && at.contains("*")) {
            return eachAt(m, listKey, at, params, account, id);
        }
        if (listKey != null && m.has("set")) {
            routes.put(listKey, fill(m.get("set"), params, account, id));
        }
        if (listKey != null) {
            JsonElement route = route(listKey);
            JsonElement found = route == null ? null : find(route, at, m.has("add") && m.has("create"));
            if (found != null && found.isJsonObject() && m.has("add")) {
                for (Map.Entry<String, JsonElement> e : fill(m.get("add"), params, account, id).getAsJsonObject().entrySet()) {
                    found.getAsJsonObject().add(e.getKey(), e.getValue());
                }
            }
            if (found != null && found.isJsonObject() && m.has("inc")) {
                inc(found.getAsJsonObject(), m.get("inc"), params, account, id);
            }
            list = found != null && found.isJsonArray() ? found.getAsJsonArray() : null;
            sort(m, list);
        }
        if (list != null && m.has("remove")) {
            String field = str(m, "remove");
            String value = params.get(m.has("param") ? str(m, "param") : field);
            Iterator<JsonElement> it = list.iterator();
            while (it.hasNext()) {
                JsonElement item = it.next();
                if (item.isJsonObject() && value != null && value.equals(str(item.getAsJsonObject(), field))) {
                    it.remove();
                }
            }
        }
        if (list != null && m.has("add")) {
            JsonElement item = fill(m.get("add"), params, account, id);
            boolean replaced = false;
            if (m.has("match")) {
                String field = str(m, "match");
                String value = params.get(m.has("param") ? str(m, "param") : field);
                for (int i = 0; value != null && i < list.size(); i++) {
                    JsonElement old = list.get(i);
                    if (old.isJsonObject() && value.equals(str(old.getAsJsonObject(), field))) {
                        JsonObject merged = old.getAsJsonObject();
                        for (Map.Entry<String, JsonElement> e : item.getAsJsonObject().entrySet()) {
                            merged.add(e.getKey(), e.getValue());
                        }
                        replaced = true;
                    }
                }
            }
            if (!replaced) {
                if (m.has("first") && m.get("first").getAsBoolean()) {
                    JsonArray copy = new JsonArray();
                    copy.add(item);
                    copy.addAll(list);
                    while (list.size() > 0) {
                        list.remove(0);
                    }
                    list.addAll(copy);
                } else {
                    list.add(item);
                }
            }
        }
        return m.has("answer") ? fill(m.get("answer"), params, account, id) : ok();
    }

    // Records that reach several stored answers: one per pupil, names looked up, points added up.

    /**
     * The element at a dotted path, as at() finds it, where a part "field=value" picks the first
     * element of an array (or keeps an object) whose field (its stored template filled) equals value;
     * with create (a mutation's "add"), an element {field: value} is added to an array when none does.
     */
    private JsonElement find(JsonElement root, String dotted, boolean create) {
        JsonElement cur = root;
        for (String part : dotted.isEmpty() ? new String[0] : dotted.split("\\.")) {
            int eq = part.indexOf('=');
            if (eq < 0) {
                cur = at(cur, part);
                continue;
            }
            if (cur == null) {
                return null;
            }
            String field = part.substring(0, eq);
            String value = part.substring(eq + 1);
            JsonElement hit = null;
            for (JsonElement e : cur.isJsonArray() ? cur.getAsJsonArray() : single(cur)) {
                JsonElement v = e.isJsonObject() ? e.getAsJsonObject().get(field) : null;
                if (hit == null && v != null && v.isJsonPrimitive() && value.equals(fill(v, new HashMap<>(), null, "").getAsString())) {
                    hit = e;
                }
            }
            if (hit == null && create && cur.isJsonArray()) {
                JsonObject o = new JsonObject();
                o.addProperty(field, value);
                cur.getAsJsonArray().add(o);
                hit = o;
            }
            cur = hit;
        }
        return cur;
    }

    /**
     * "inc": a field name (or an array of them) whose number in the object at "at" goes up by one,
     * or an object of field names and templates of the amounts they go up by.
     */
    private void inc(JsonObject found, JsonElement fields, Map<String, String> params, JsonObject account, String id) {
        JsonObject amounts = new JsonObject();
        if (fields.isJsonObject()) {
            amounts = fill(fields, params, account, id).getAsJsonObject();
        } else {
            for (JsonElement f : fields.isJsonArray() ? fields.getAsJsonArray() : single(fields)) {
                amounts.addProperty(f.getAsString(), 1);
            }
        }
        for (Map.Entry<String, JsonElement> e : amounts.entrySet()) {
            JsonElement old = found.get(e.getKey());
            old = old == null ? null : fill(old, params, account, id);
            long base = old != null && old.isJsonPrimitive() && old.getAsString().matches("-?\\d+") ? old.getAsLong() : 0;
            found.addProperty(e.getKey(), base + e.getValue().getAsLong());
        }
    }

    /** "sort": field orders the array "at" names by that number, highest first; "rank": field numbers them from 0. */
    private static void sort(JsonObject m, JsonArray list) {
        if (!m.has("sort") || list == null) {
            return;
        }
        String field = str(m, "sort");
        java.util.List<JsonElement> items = new java.util.ArrayList<>();
        list.forEach(items::add);
        items.sort((a, b) -> Long.compare(number(b, field), number(a, field)));
        while (list.size() > 0) {
            list.remove(0);
        }
        for (int i = 0; i < items.size(); i++) {
            list.add(items.get(i));
            if (m.has("rank") && items.get(i).isJsonObject()) {
                items.get(i).getAsJsonObject().addProperty(str(m, "rank"), i);
            }
        }
    }

    private static long number(JsonElement item, String field) {
        JsonElement v = item.isJsonObject() ? item.getAsJsonObject().get(field) : null;
        return v != null && v.isJsonPrimitive() && v.getAsJsonPrimitive().isNumber() ? v.getAsLong() : 0;
    }

    /** With a field, gives each object element of the array that lacks it (or holds null) a new id there. */
    private JsonElement newIds(JsonElement json, String field) {
        if (field != null && json.isJsonArray()) {
            for (JsonElement e : json.getAsJsonArray()) {
                if (e.isJsonObject() && (!e.getAsJsonObject().has(field) || e.getAsJsonObject().get(field).isJsonNull())) {
                    e.getAsJsonObject().addProperty(field, String.valueOf(ids.incrementAndGet()));
                }
            }
        }
        return json;
    }

    /**
     * Habit scoring (teacher/ext/habit/save): the chosen items (itemIds, of type typeId) as the
     * stored lists of add and deduct items (config/type/list?t=) hold them, each worth its score,
     * added for an item of t 0 and taken away for any other t, as the scoring screen counts. Sets
     * the params "items" (JSON [{id, name, point}]), "points" (their sum), "pointAdd" and
     * "pointSub" (what they add and what they take away).
     */
    private void habitPoints(Map<String, String> params) {
        JsonArray items = new JsonArray();
        int add = 0;
        int sub = 0;
        for (String itemId : String.valueOf(params.get("itemIds")).split(",")) {
            JsonElement def = null;
            for (Map.Entry<String, JsonElement> r : routes.entrySet()) {
                if (def == null && r.getKey().startsWith("teacher/ext/habit/config/type/list?t=")) {
                    def = find(r.getValue(), "data.id=" + params.get("typeId") + ".list.id=" + itemId, false);
                }
            }
            if (def == null || !def.isJsonObject()) {
                continue;
            }
            int score = def.getAsJsonObject().get("score").getAsInt();
            int point = def.getAsJsonObject().get("t").getAsInt() == 0 ? score : -score;
            JsonObject item = new JsonObject();
            item.addProperty("id", itemId);
            item.addProperty("name", str(def.getAsJsonObject(), "name"));
            item.addProperty("point", point);
            items.add(item);
            add += Math.max(point, 0);
            sub += Math.max(-point, 0);
        }
        params.put("items", gson.toJson(items));
        params.put("points", String.valueOf(add - sub));
        params.put("pointAdd", String.valueOf(add));
        params.put("pointSub", String.valueOf(sub));
    }

    /**
     * Replaces "${name}" in strings: a request param, or new (a fresh id), now, today, millis, base
     * (this server's URL), day:N (the date N days from today), time:N:HH:mm (epoch ms then), ms:param
     * (a date param as epoch ms), month (this month as yyyy-MM),
     * account.x (a field of the caller's account); "a|b" takes the first non-empty of a and b.
     * A whole string "${int:name}" becomes a number, "${json:name}" the JSON the param holds ("${json:name:field}":
     * with a new id in that field of each element lacking one), "${bool:name}" true for a param of 1 or true, "${account}" the caller's account object and
     * "${list:param}" / "${list:param:field}" the comma-separated param as an array of strings /
     * of objects {field: part} ("${list:param:a-b}": each part "x-y" as {a: x, b: y};
     * "${list:param:a,b}": {a: part, b: part}). route:key:dotted is a value of another stored answer.
     * Array items with a "?" key: see kept; "${rows:prefix}", "${count:name}" (the number of
     * comma-separated parts, or of a JSON array's items), "${name*}" and "${name#n}" (the n-th comma-separated part): see rows and parts.
     */
    private JsonElement fill(JsonElement template, Map<String, String> params, JsonObject account, String id) {
        if (template.isJsonObject()) {
            JsonObject out = new JsonObject();
            for (Map.Entry<String, JsonElement> e : template.getAsJsonObject().entrySet()) {
                if (!e.getKey().equals("?")) {
                    out.add(e.getKey(), fill(e.getValue(), params, account, id));
                }
            }
            return out;
        }
        if (template.isJsonArray()) {
            JsonArray out = new JsonArray();
            for (JsonElement e : template.getAsJsonArray()) {
                if (kept(e, params, account, id)) {
                    out.add(fill(e, params, account, id));
                }
            }
            return out;
        }
        if (template.isJsonPrimitive() && template.getAsJsonPrimitive().isString()) {
            String s = template.getAsString();
            if (s.equals("${account}")) {
                return account == null ? JsonNull.INSTANCE : account.get("account").deepCopy();
            }
            if (s.matches("\\$\\{list:[^}]+}")) {
                String[] spec = s.substring(7, s.length() - 1).split(":");
                String v = value(spec[0], params, account, id);
                JsonArray out = new JsonArray();
                for (String part : v == null ? new String[0] : v.split(",")) {
                    if (part.isEmpty()) {
                        continue;
                    }
                    if (spec.length > 1) {
                        JsonObject o = new JsonObject();
                        String[] fields = spec[1].split("[-,]");
                        String[] pieces = spec[1].contains("-") ? part.split("-") : new String[] {part};
                        for (int f = 0; f < fields.length && (pieces.length == 1 || f < pieces.length); f++) {
                            o.addProperty(fields[f], pieces[pieces.length > 1 ? f : 0]);
                        }
                        out.add(o);
                    } else {
                        out.add(part);
                    }
                }
                return out;
            }
            if (s.matches("\\$\\{rows:[^}]+}")) {
                return rows(s.substring(7, s.length() - 1), params);
            }
            if (s.matches("\\$\\{count:[^}]+}")) {
                String v = value(s.substring(8, s.length() - 1), params, account, id);
                return new JsonPrimitive(v == null ? 0 : v.startsWith("[") ? JsonParser.parseString(v).getAsJsonArray().size()
                        : v.replaceAll("[^,]", "").length() + (v.isEmpty() ? 0 : 1));
            }
            if (s.matches("\\$\\{json:[^}]+}")) {
                String[] spec = s.substring(7, s.length() - 1).split(":");
                String v = value(spec[0], params, account, id);
                return v == null || v.isEmpty() ? JsonNull.INSTANCE : newIds(JsonParser.parseString(v), spec.length > 1 ? spec[1] : null);
            }
            if (s.matches("\\$\\{bool:[^}]+}")) {
                String v = value(s.substring(7, s.length() - 1), params, account, id);
                return new JsonPrimitive("1".equals(v) || "true".equalsIgnoreCase(v));
            }
            if (s.matches("\\$\\{int:[^}]+}")) {
                String v = value(s.substring(6, s.length() - 1), params, account, id);
                return v != null && v.matches("-?\\d+") ? new JsonPrimitive(Long.parseLong(v)) : new JsonPrimitive(0);
            }
            StringBuilder sb = new StringBuilder();
            int i = 0;
            while (i < s.length()) {
                int open = s.indexOf("${", i);
                int close = open < 0 ? -1 : s.indexOf('}', open);
                if (close < 0) {
                    sb.append(s.substring(i));
                    break;
                }
                sb.append(s, i, open);
                String v = value(s.substring(open + 2, close), params, account, id);
                sb.append(v == null ? "" : v);
                i = close + 1;
            }
            return new JsonPrimitive(sb.toString());
        }
        return template.deepCopy();
    }

    private String value(String name, Map<String, String> params, JsonObject account, String id) {
        if (name.contains("|")) {
            for (String alt : name.split("\\|")) {
                String v = value(alt, params, account, id);
                if (v != null && !v.isEmpty()) {
                    return v;
                }
            }
            return null;
        }
        if (name.endsWith("*")) {
            return parts(name.substring(0, name.length() - 1), params);
        }
        if (name.matches(".+#\\d+")) {
            String[] v = String.valueOf(params.get(name.substring(0, name.lastIndexOf('#')))).split(",");
            int n = Integer.parseInt(name.substring(name.lastIndexOf('#') + 1));
            return n <= v.length ? v[n - 1] : null;
        }
        if (name.startsWith("ms:")) {
            String v = params.get(name.substring(3));
            for (String f : new String[] {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"}) {
                try {
                    return String.valueOf(new SimpleDateFormat(f).parse(v).getTime());
                } catch (java.text.ParseException | RuntimeException e) {
                    // try the next form
                }
            }
            return v;
        }
        if (name.startsWith("route:")) {
            String[] spec = name.split(":", 3);
            JsonElement stored = route(spec[1]);
            return stored == null ? null : text(find(stored, spec.length > 2 ? spec[2] : "", false));
        }
        if (name.startsWith("day:") || name.startsWith("time:")) {
            String[] spec = name.split(":", 3);
            java.util.Calendar c = java.util.Calendar.getInstance();
            c.add(java.util.Calendar.DAY_OF_MONTH, Integer.parseInt(spec[1]));
            if (spec.length < 3) {
                return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
            }
            String[] hm = spec[2].split(":");
            c.set(java.util.Calendar.HOUR_OF_DAY, Integer.parseInt(hm[0]));
            c.set(java.util.Calendar.MINUTE, Integer.parseInt(hm[1]));
            c.set(java.util.Calendar.SECOND, 0);
            c.set(java.util.Calendar.MILLISECOND, 0);
            return String.valueOf(c.getTimeInMillis());
        }
        switch (name) {
            case "new":
                return id;
            case "millis":
                return String.valueOf(System.currentTimeMillis());
            case "base":
                return "http://127.0.0.1:" + port() + "/";
            case "now":
                return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
            case "today":
                return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
            case "month":
                return new SimpleDateFormat("yyyy-MM").format(new Date());
            default:
                if (name.startsWith("account.") && account != null) {
                    JsonElement v = at(account.getAsJsonObject("account"), name.substring(8));
                    return v == null || v.isJsonNull() ? null : v.getAsString();
                }
                return params.get(name);
        }
    }

    /** An online IM session: its account, the messages waiting for its next poll, its last poll. */
    private static final class ImSession {
        final String accountId;
        final JsonArray waiting = new JsonArray();
        long seen = System.currentTimeMillis();

        ImSession(String accountId) {
            this.accountId = accountId;
        }
    }

    /**
     * The IM server's paths: "login" (the app's token and its account's id; a new login of the
     * account ends its older session) answers a session key; "send" (session, to, group 1/0, fp,
     * content) passes the data on, for a group to every member but the sender (the members of the
     * group of that objId in the contacts lists); "recv" (session) hands over and drops what waits
     * for the session; "logout" (session) ends it. A session not asked for 30 s has ended too. What
     * an ended session had not taken, and what is sent to an account with no session, is kept as
     * the account's offline messages.
     */
    private JsonElement relay(String op, Map<String, String> params) {
        long now = System.currentTimeMillis();
        endSessions(s -> now - s.seen > 30000);
        if (op.equals("login")) {
            JsonObject account = account(tokens.get(params.get("token")));
            if (account == null) {
                return error(99, "登录已失效，请重新登录");
            }
            String id = str(account.getAsJsonObject("account"), "id");
            if (!id.equals(params.get("userId"))) {
                return error(5, "账号不符");
            }
            endSessions(s -> s.accountId.equals(id));
            String session = UUID.randomUUID().toString();
            imSessions.put(session, new ImSession(id));
            JsonObject resp = ok();
            resp.addProperty("session", session);
            return resp;
        }
        ImSession session = imSessions.get(params.get("session"));
        if (session == null) {
            return error(99, "未登录");
        }
        session.seen = now;
        switch (op) {
            case "send":
                boolean group = "1".equals(params.get("group"));
                java.util.Set<String> to = new java.util.LinkedHashSet<>();
                if (group) {
                    to.addAll(groupMembers(params.get("to")));
                    to.remove(session.accountId);
                } else {
                    to.add(params.get("to"));
                }
                for (String recipient : to) {
                    JsonObject message = new JsonObject();
                    message.addProperty("id", params.get("fp"));
                    message.addProperty("fromUser", session.accountId);
                    message.addProperty("group", group);
                    message.addProperty("content", params.get("content"));
                    ImSession online = null;
                    for (ImSession s : imSessions.values()) {
                        online = s.accountId.equals(recipient) ? s : online;
                    }
                    if (online != null) {
                        online.waiting.add(message);
                    } else {
                        keepOffline(recipient, message);
                    }
                }
                return ok();
            case "recv":
                JsonObject resp = ok();
                resp.add("msgs", session.waiting.deepCopy());
                while (session.waiting.size() > 0) {
                    session.waiting.remove(0);
                }
                return resp;
            case "logout":
                endSessions(s -> s == session);
                return ok();
            default:
                return error(404, "未知路径");
        }
    }

    /** Ends the sessions that match, keeping what they had not taken as offline messages. */
    private void endSessions(java.util.function.Predicate<ImSession> ended) {
        for (Iterator<ImSession> it = imSessions.values().iterator(); it.hasNext(); ) {
            ImSession s = it.next();
            if (ended.test(s)) {
                it.remove();
                keepOffline(s);
            }
        }
    }

    private void keepOffline(ImSession ended) {
        for (JsonElement message : ended.waiting) {
            keepOffline(ended.accountId, message.getAsJsonObject());
        }
    }

    /** Adds to the account's offline messages with the next sequence number. */
    private void keepOffline(String accountId, JsonObject message) {
        message.addProperty("seq", ++imSeq);
        imOffline.computeIfAbsent(accountId, k -> new JsonArray()).add(message);
    }

    /** The ids of the accounts in the group of that objId in every contacts list. */
    private java.util.Set<String> groupMembers(String groupId) {
        java.util.Set<String> members = new java.util.LinkedHashSet<>();
        for (Map.Entry<String, JsonElement> route : routes.entrySet()) {
            JsonElement groups = route.getKey().split("[@?]")[0].endsWith("contacts") ? at(route.getValue(), "datas") : null;
            for (JsonElement g : groups != null && groups.isJsonArray() ? groups.getAsJsonArray() : new JsonArray()) {
                if (g.isJsonObject() && str(g.getAsJsonObject(), "objId").equals(groupId) && g.getAsJsonObject().has("accounts")) {
                    for (JsonElement a : g.getAsJsonObject().getAsJsonArray("accounts")) {
                        members.add(str(a.getAsJsonObject(), "id"));
                    }
                }
            }
        }
        return members;
    }

    /**
     * The stored answer of the path (the seed's, for the account or for all) with the account's
     * offline messages added; synTag is then the last one's sequence number.
     */
    private JsonElement offlineMessages(String key, JsonObject account) {
        JsonElement stored = route(key + "@" + str(account, "phone"));
        JsonObject resp = (stored != null ? stored : route(key)).deepCopy().getAsJsonObject();
        JsonArray mine = imOffline.get(str(account.getAsJsonObject("account"), "id"));
        if (mine != null && mine.size() > 0) {
            resp.getAsJsonObject("data").getAsJsonArray("msgs").addAll(mine.deepCopy());
            resp.getAsJsonObject("data").addProperty("synTag", mine.get(mine.size() - 1).getAsJsonObject().get("seq").getAsString());
        }
        return resp;
    }

    /** Drops the account's offline messages up to the synTag's sequence number. */
    private JsonElement offlineAck(JsonObject account, String synTag) {
        JsonArray mine = imOffline.get(str(account.getAsJsonObject("account"), "id"));
        long upTo = synTag != null && synTag.matches("\\d+") ? Long.parseLong(synTag) : 0;
        for (Iterator<JsonElement> it = mine == null ? new JsonArray().iterator() : mine.iterator(); it.hasNext(); ) {
            if (it.next().getAsJsonObject().get("seq").getAsLong() <= upTo) {
                it.remove();
            }
        }
        return ok();
    }

    private static JsonElement at(JsonElement root, String dotted) {
        JsonElement cur = root;
        if (dotted == null || dotted.isEmpty()) {
            return cur;
        }
        for (String part : dotted.split("\\.")) {
            if (cur != null && cur.isJsonArray() && part.matches("\\d+")) {
                cur = Integer.parseInt(part) < cur.getAsJsonArray().size() ? cur.getAsJsonArray().get(Integer.parseInt(part)) : null;
                continue;
            }
            if (cur == null || !cur.isJsonObject()) {
                return null;
            }
            cur = cur.getAsJsonObject().get(part);
        }
        return cur;
    }

    private static String str(JsonObject o, String name) {
        JsonElement e = o == null ? null : o.get(name);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static JsonObject ok() {
        return error(0, "");
    }

    private static JsonObject error(int code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("error", code);
        o.addProperty("errorMessage", message);
        return o;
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

    private static void parseForm(String form, Map<String, String> params) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            try {
                String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                params.put(k, v);
            } catch (java.io.UnsupportedEncodingException | IllegalArgumentException e) {
                // a malformed pair is skipped
            }
        }
    }

    /** Text parts become params; file parts are stored and their URL becomes the param. */
    private void parseMultipart(byte[] body, String boundary, Map<String, String> params) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String delimiter = "--" + boundary;
        int pos = text.indexOf(delimiter);
        while (pos >= 0) {
            int start = pos + delimiter.length();
            if (text.startsWith("--", start)) {
                break;
            }
            int headerEnd = text.indexOf("\r\n\r\n", start);
            int next = text.indexOf("\r\n" + delimiter, headerEnd);
            if (headerEnd < 0 || next < 0) {
                break;
            }
            String headers = text.substring(start, headerEnd);
            String name = attribute(headers, "name");
            String filename = attribute(headers, "filename");
            byte[] content = new byte[next - headerEnd - 4];
            System.arraycopy(body, headerEnd + 4, content, 0, content.length);
            for (int n = 2; name != null && params.containsKey(name); n++) {
                name = attribute(headers, "name") + n;
            }
            if (name != null) {
                if (filename != null) {
                    String stored = ids.incrementAndGet() + "_" + filename.replaceAll("[^A-Za-z0-9._-]", "_");
                    files.put(stored, content);
                    params.put(name, "http://127.0.0.1:" + port() + "/files/" + stored);
                } else {
                    params.put(name, new String(content, StandardCharsets.UTF_8));
                }
            }
            pos = next + 2;
        }
    }

    private static String attribute(String headers, String name) {
        String marker = " " + name + "=\"";
        int i = headers.indexOf(marker);
        if (i < 0) {
            marker = ";" + name + "=\"";
            i = headers.indexOf(marker);
        }
        if (i < 0) {
            return null;
        }
        int end = headers.indexOf('"', i + marker.length());
        return new String(headers.substring(i + marker.length(), end).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange ex, int status, byte[] body, String type) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    // ---- Joins between stored answers: two-value routes, lookups, repeated steps, merges ----

    /** The route stored for two of the request's values ("path?a=1&b=2", names in order), or null. */
    private JsonElement routeOfTwo(String key, Map<String, String> params) {
        String[] names = new java.util.TreeSet<>(params.keySet()).toArray(new String[0]);
        for (int i = 0; i < names.length; i++) {
            for (int j = i + 1; j < names.length; j++) {
                JsonElement stored = routes.get(key + "?" + names[i] + "=" + params.get(names[i]) + "&" + names[j] + "=" + params.get(names[j]));
                if (stored != null) {
                    return stored;
                }
            }
        }
        return null;
    }

    /**
     * A mutation's "lookup" (one object or an array of them) reads another stored answer, as it is
     * answered, before the step: "from" (a template) names the route, "at" the array (or object) in it, as for a mutation's "at", "where" the field
     * whose value must be one of "is" (a template, comma-separated; without "where" every item
     * matches). The matches become params for this and the later steps: "as" (a JSON array),
     * "as.count", "as.0" (the first, as JSON) and "as.field" (the field's values joined by commas;
     * an object field's own fields also as "as.field.x"). With a "field=value" part in "at" it reads
     * just the first item that matches.
     */
    private void lookup(JsonElement spec, Map<String, String> params, JsonObject account, String id) {
        for (JsonElement s : spec.isJsonArray() ? spec.getAsJsonArray() : single(spec)) {
            JsonObject l = s.getAsJsonObject();
            JsonElement stored = route(fill(l.get("from"), params, account, id).getAsString());
            JsonElement found = stored == null ? null : find(fill(stored, params, account, id), l.has("at") ? fill(l.get("at"), params, account, id).getAsString() : "", false);
            JsonArray items = found == null || found.isJsonNull() ? new JsonArray() : found.isJsonArray() ? found.getAsJsonArray() : single(found);
            java.util.List<String> wanted = l.has("where") ? java.util.Arrays.asList(fill(l.get("is"), params, account, id).getAsString().split(",")) : null;
            JsonArray matches = new JsonArray();
            Map<String, java.util.List<String>> fields = new java.util.LinkedHashMap<>();
            for (JsonElement item : items) {
                if (wanted != null && !(item.isJsonObject() && wanted.contains(text(item.getAsJsonObject().get(str(l, "where")))))) {
                    continue;
                }
                matches.add(item);
                if (item.isJsonObject()) {
                    fields("", item.getAsJsonObject(), fields);
                }
            }
            String as = str(l, "as");
            params.put(as, matches.toString());
            params.put(as + ".count", String.valueOf(matches.size()));
            params.put(as + ".0", matches.size() > 0 ? matches.get(0).toString() : "");
            for (Map.Entry<String, java.util.List<String>> f : fields.entrySet()) {
                params.put(as + "." + f.getKey(), String.join(",", f.getValue()));
            }
        }
    }

    /** Each field's value as text under prefix + its name, an object's fields also as name.field. */
    private static void fields(String prefix, JsonObject item, Map<String, java.util.List<String>> fields) {
        for (Map.Entry<String, JsonElement> e : item.entrySet()) {
            fields.computeIfAbsent(prefix + e.getKey(), k -> new java.util.ArrayList<>()).add(text(e.getValue()));
            if (e.getValue().isJsonObject()) {
                fields(prefix + e.getKey() + ".", e.getValue().getAsJsonObject(), fields);
            }
        }
    }

    /**
     * A mutation with "each" (a param name) runs once per value of that param (comma-separated, or a
     * JSON array), all runs sharing the request's new id. Each run has the value as params "item" and
     * in place of the param itself; an object value's fields are also params, as
     * "item.field" and as "field". A step with "do" runs those mutations in turn, in place of itself.
     */
    private JsonElement each(JsonObject m, Map<String, String> params, JsonObject account, String id) {
        JsonObject step = m.deepCopy();
        step.remove("each");
        String name = str(m, "each");
        String values = params.get(name);
        JsonArray items = new JsonArray();
        if (values != null && values.trim().startsWith("[")) {
            items = JsonParser.parseString(values).getAsJsonArray();
        } else if (values != null) {
            for (String part : values.split(",")) {
                if (!part.isEmpty()) {
                    items.add(part);
                }
            }
        }
        for (JsonElement item : items) {
            Map<String, String> one = new HashMap<>(params);
            one.put("item", text(item));
            one.put(name, text(item));
            for (Map.Entry<String, JsonElement> e : item.isJsonObject() ? item.getAsJsonObject().entrySet() : new JsonObject().entrySet()) {
                one.put("item." + e.getKey(), text(e.getValue()));
                one.put(e.getKey(), text(e.getValue()));
            }
            for (JsonElement run : step.has("do") ? step.getAsJsonArray("do") : single(step)) {
                mutate(run.getAsJsonObject(), one, account, id);
            }
        }
        return step.has("answer") ? fill(step.get("answer"), params, account, id) : ok();
    }

    /** A value as text: a primitive's string, "" for none, else its JSON. */
    private static String text(JsonElement e) {
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static boolean isOn(String v) {
        return !v.isEmpty() && !"0".equals(v) && !"false".equals(v);
    }

    // Pages, linked accounts and the template features of the contacts, circle and news areas.

    /** "at" with "*" parts: the mutation applied at each item of the array at the "*" (the answer of the last). */
    private JsonElement eachAt(JsonObject m, String listKey, String at, Map<String, String> params, JsonObject account, String id) {
        int star = at.indexOf('*');
        JsonElement route = route(listKey);
        JsonElement items = route == null ? null : at(route, star == 0 ? "" : at.substring(0, star - 1));
        JsonElement result = ok();
        for (int i = 0; items != null && items.isJsonArray() && i < items.getAsJsonArray().size(); i++) {
            JsonObject one = m.deepCopy();
            one.addProperty("list", listKey);
            one.addProperty("at", at.substring(0, star) + i + at.substring(star + 1));
            result = mutate(one, params, account, id);
        }
        return result;
    }

    /**
     * An array item that is an object with a "?" key is kept only when the value it names is not
     * empty, 0 or false ("name"), or equals the given one ("name=value").
     */
    private boolean kept(JsonElement item, Map<String, String> params, JsonObject account, String id) {
        if (!item.isJsonObject() || !item.getAsJsonObject().has("?")) {
            return true;
        }
        String[] spec = item.getAsJsonObject().get("?").getAsString().split("=", 2);
        String v = value(spec[0], params, account, id);
        return spec.length > 1 ? spec[1].equals(v) : v != null && isOn(v);
    }

    /**
     * "${rows:prefix}": the params named prefix + field + "_" + number as an array of objects, one
     * per number (in number order) holding its fields; e.g. sec_info_1, sec_pic_1, sec_info_2 give
     * [{"info", "pic"}, {"info"}].
     */
    private static JsonArray rows(String prefix, Map<String, String> params) {
        java.util.TreeMap<Integer, JsonObject> rows = new java.util.TreeMap<>();
        for (Map.Entry<String, String> p : params.entrySet()) {
            java.util.regex.Matcher m = java.util.regex.Pattern.compile(java.util.regex.Pattern.quote(prefix) + "(\\w+?)_(\\d+)").matcher(p.getKey());
            if (m.matches()) {
                rows.computeIfAbsent(Integer.parseInt(m.group(2)), n -> new JsonObject()).addProperty(m.group(1), p.getValue());
            }
        }
        JsonArray out = new JsonArray();
        rows.values().forEach(out::add);
        return out;
    }

    /** "${name*}": the params name, name2, name3... (repeated multipart parts) joined with commas. */
    private static String parts(String name, Map<String, String> params) {
        StringBuilder sb = new StringBuilder(params.getOrDefault(name, ""));
        for (int n = 2; params.containsKey(name + n); n++) {
            sb.append(sb.length() > 0 ? "," : "").append(params.get(name + n));
        }
        return sb.toString();
    }

    /**
     * relation/bind links the account named by the posted account and password to the caller's
     * relations (which relation/change/login switches to) under a new rid, handed to the seed's
     * mutation as the param "rid"; relation/unbind drops the posted rid. Null when the seed's
     * mutation may go on, else the refusal.
     */
    private JsonElement relation(JsonObject account, Map<String, String> params) {
        if (!account.has("relations")) {
            account.add("relations", new JsonArray());
        }
        JsonArray relations = account.getAsJsonArray("relations");
        if (!params.containsKey("account")) {
            relations.remove(find(relations, "rid=" + params.get("rid"), false));
            return null;
        }
        JsonObject other = account(params.get("account"));
        if (other == null || !str(other, "password").equals(params.get("password"))) {
            return error(2, "账号或密码错误");
        }
        JsonObject rel = new JsonObject();
        rel.addProperty("rid", "r" + ids.incrementAndGet());
        rel.addProperty("phone", str(other, "phone"));
        relations.add(rel);
        params.put("rid", str(rel, "rid"));
        return null;
    }

    /** A stored page ({"title", "sections": [{"info", "pic"}]}) as HTML. */
    private void page(HttpExchange ex, String key) throws IOException {
        JsonElement stored;
        synchronized (this) {
            stored = routes.get(key);
        }
        if (stored == null || !stored.isJsonObject()) {
            send(ex, 404, new byte[0], "text/plain");
            return;
        }
        StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>")
                .append(escape(str(stored.getAsJsonObject(), "title"))).append("</title></head><body><h1>")
                .append(escape(str(stored.getAsJsonObject(), "title"))).append("</h1>");
        JsonArray sections = stored.getAsJsonObject().has("sections") ? stored.getAsJsonObject().getAsJsonArray("sections") : new JsonArray();
        for (JsonElement section : sections) {
            String info = str(section.getAsJsonObject(), "info");
            String pic = str(section.getAsJsonObject(), "pic");
            html.append(info.isEmpty() ? "" : "<p>" + escape(info) + "</p>")
                    .append(pic.isEmpty() ? "" : "<img src=\"" + escape(pic) + "\">");
        }
        send(ex, 200, html.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8");
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
