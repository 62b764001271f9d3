package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stands in for the vendor cloud: sign-in, the account's device list (add, update, delete), user
 * info and password, push tokens and MQTT init, the app's update check, and the public-IP and
 * IP-to-country lookups the push set-up makes, on 127.0.0.1 and a free port. It keeps the accounts it is given
 * and what the app sends (in memory) and answers from that, in the shapes the app parses. Other
 * endpoints are added with {@link #on}; the app is pointed here by the system property vstc.server.
 */
public class CloudServer {

    /** One endpoint: the request's path and its JSON body (a GET's query joins the body). */
    public interface Endpoint {
        Reply answer(String path, JSONObject request) throws JSONException;
    }

    public static class Reply {
        public final int code;
        public final String body;
        /** A file's bytes, answered instead of a JSON body. */
        public final byte[] data;

        public Reply(int code, Object body) {
            this.code = code;
            this.body = String.valueOf(body);
            this.data = null;
        }

        public Reply(int code, byte[] data) {
            this.code = code;
            this.body = "";
            this.data = data;
        }
    }

    public static class Account {
        public final String userid;
        public final String name;
        String pwdMd5;
        public final JSONObject info = new JSONObject();
        public String authkey;
        public String clientName = "";
        public String clientUuid = "";
        public String lastTime = "";
        public int deviceMark;
        /** did to {did, type, info, time, activation_time}, in the order added. */
        public final Map<String, JSONObject> devices = new LinkedHashMap<>();
        public final Map<String, String> pushTokens = new HashMap<>();

        Account(String userid, String name, String pwdMd5) {
            this.userid = userid;
            this.name = name;
            this.pwdMd5 = pwdMd5;
        }
    }

    private final Map<String, Endpoint> endpoints = new HashMap<>();
    private final Map<String, Account> accounts = new LinkedHashMap<>();
    /** The MQTT token MQTT init gave each device. */
    private final Map<String, String> mqttTokens = new HashMap<>();
    private final int mqttPort;
    private HttpServer http;
    /** The cameras' cloud storage: recordings, timeline, addresses, files. */
    public final CloudStorage storage;
    /** The alarms the account's cameras reported, with their pictures. */
    public final AlarmLogs alarms;
    /** The MQTT push: messages to an account's MQTT token, and the confirms. */
    public final MqttPush mqtt;
    /** The remotes bound to the cameras, and the infrared-code server's key libraries. */
    public final Remotes remotes;
    /** The country the IP lookup places callers in ("CN" takes the app's China push path). */
    public String country = "US";
    /** A model's description sections that /device/details names (digits 1 to 6: appearance, specification, app and PC manuals, questions, installation). */
    public final Map<String, String> descriptions = new HashMap<>();
    /** The app's latest version that the update check names (x.y.z); the run sets it. */
    public String latestApp = "";

    /** @param mqttPort the port of the MQTT broker on 127.0.0.1 that MQTT init names */
    public CloudServer(int mqttPort) {
        this.mqttPort = mqttPort;
        on("/user/summary", (p, r) -> {
            Account a = account(r.optString("name"));
            return a == null ? new Reply(404, "{}") : new Reply(200, new JSONObject().put("userid", a.userid).put("name", a.name));
        });
        on("/user/register", (p, r) -> account(r.optString("name")) != null ? new Reply(403, "{}")
                : new Reply(200, new JSONObject().put("userid", register(r.optString("name"), r.optString("password").toLowerCase()).userid)));
        on("/login/common", this::login);
        on("/login/auto", (p, r) -> {
            Account a = signedIn(r);
            return a == null ? loggedOut(r) : new Reply(200, new JSONObject().put("authkey", a.authkey).put("userid", a.userid).put("device_mark", "" + a.deviceMark));
        });
        on("/logout", (p, r) -> {
            Account a = signedIn(r);
            if (a == null) return loggedOut(r);
            a.authkey = null;
            return new Reply(200, "{}");
        });
        on("/user/show", (p, r) -> {
            Account a = signedIn(r);
            return a == null ? loggedOut(r) : new Reply(200, new JSONObject(a.info.toString()).put("name", a.name));
        });
        on("/user/update/realname", (p, r) -> {
            Account a = signedIn(r);
            if (a == null) return loggedOut(r);
            a.info.put("realname", r.optString("realname"));
            return new Reply(200, "{}");
        });
        on("/user/update/password", (p, r) -> {
            Account a = signedIn(r);
            if (a == null) return loggedOut(r);
            if (!a.pwdMd5.equalsIgnoreCase(r.optString("oldPassword"))) return new Reply(403, new JSONObject().put("error", "password"));
            a.pwdMd5 = r.optString("newPassword").toLowerCase();
            return new Reply(200, "{}");
        });
        // type "1": the app compares the version with its own; there is no file to download
        on("/app/update/", (p, r) -> new Reply(200, new JSONObject().put("version", latestApp).put("type", "1")));
        on("/device/add", this::addDevice);
        on("/device/v2/add", this::addDevice);
        on("/device/update", this::updateDevice);
        on("/device/v2/update", this::updateDevice);
        on("/device/delete", this::deleteDevice);
        on("/device/v2/delete", this::deleteDevice);
        on("/device/show", this::showDevices);
        on("/device/v2/show", this::showDevices);
        on("/device/v2/public", (p, r) -> {
            Account a = signedIn(r);
            if (a == null) return loggedOut(r);
            JSONObject d = a.devices.get(did(r));
            return d == null ? new Reply(550, "{}") : new Reply(200, new JSONObject(d.getJSONObject("info").toString())
                    .put("did", d.get("did")).put("activation_time", d.get("activation_time")));
        });
        // the device-type descriptions the settings page offers: one per model of a camera held here
        on("/device/details", (p, r) -> {
            JSONArray list = new JSONArray();
            JSONObject listed = new JSONObject();
            for (Account a : accounts.values()) {
                for (JSONObject d : a.devices.values()) {
                    String model = d.getJSONObject("info").optString("model");
                    if (descriptions.containsKey(model) && !listed.has(model)) {
                        listed.put(model, true);
                        list.put(new JSONObject().put("DT", model).put("DT_scan", model)
                                .put("Summary_en", descriptions.get(model)).put("Summary_cn", descriptions.get(model)));
                    }
                }
            }
            return new Reply(200, list);
        });
        on("/push/token", (p, r) -> {
            Account a = signedIn(r);
            if (a == null) return loggedOut(r);
            for (Iterator<String> it = r.keys(); it.hasNext(); ) {
                String k = it.next();
                if (k.startsWith("push_token_")) a.pushTokens.put(k, r.getString(k));
            }
            return new Reply(200, "{}");
        });
        // every caller reaches this server over loopback
        on("/cityjson", (p, r) -> new Reply(200, "var returnCitySN = {\"cip\": \"127.0.0.1\", \"cname\": \"\"};"));
        on("/json/", (p, r) -> new Reply(200, new JSONObject().put("status", "success").put("countryCode", country)
                .put("query", p.substring("/json/".length()))));
        // a device (its uuid, app and model) keeps its token
        on("/mqtt/init", (p, r) -> new Reply(200, new JSONObject().put("ip", "127.0.0.1").put("port", this.mqttPort)
                .put("token", mqttTokens.computeIfAbsent(r.optString("client_uuid") + "/" + r.optString("package_name")
                        + "/" + r.optString("client_Model"), k -> UUID.randomUUID().toString()))));
        storage = new CloudStorage(this);
        alarms = new AlarmLogs(this);
        mqtt = new MqttPush(this);
        remotes = new Remotes(this);
    }

    /** Adds or replaces the endpoint for {@code path}; a path ending in "/" takes every path below it. */
    public synchronized void on(String path, Endpoint endpoint) {
        endpoints.put(path, endpoint);
    }

    public synchronized Account addAccount(String name, String password) {
        return register(name, md5(password));
    }

    private Account register(String name, String pwdMd5) {
        Account a = new Account(String.valueOf(10001 + accounts.size()), name, pwdMd5);
        try {
            a.info.put("realname", name).put("email", name.contains("@") ? name : "").put("bindtel", "").put("avatar", "").put("binding", "");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        accounts.put(a.userid, a);
        return a;
    }

    /** The account with this user id or name. */
    public synchronized Account account(String idOrName) {
        for (Account a : accounts.values()) {
            if (a.userid.equals(idOrName) || a.name.equals(idOrName)) return a;
        }
        return null;
    }

    /** The account of the request when its authkey is that account's current one, else null. */
    public synchronized Account signedIn(JSONObject request) {
        Account a = account(request.optString("userid"));
        return a != null && a.authkey != null && a.authkey.equals(request.optString("authkey")) ? a : null;
    }

    /** The answer to a request whose session is gone: who holds the account now, and since when. */
    public synchronized Reply loggedOut(JSONObject request) throws JSONException {
        Account a = account(request.optString("userid"));
        return new Reply(401, new JSONObject().put("client_name", a == null ? "" : a.clientName)
                .put("client_uuid", a == null ? "" : a.clientUuid).put("last_time", a == null ? "" : a.lastTime));
    }

    private Reply login(String path, JSONObject r) throws JSONException {
        Account a = account(r.optString("userid"));
        if (a == null) return new Reply(404, "{}");
        if (!a.pwdMd5.equalsIgnoreCase(r.optString("pwd"))) return new Reply(401, new JSONObject().put("error", "password"));
        a.authkey = UUID.randomUUID().toString().replace("-", "");
        a.clientName = r.optString("client_name");
        a.clientUuid = r.optString("client_uuid");
        a.lastTime = now();
        return new Reply(200, new JSONObject().put("authkey", a.authkey).put("userid", a.userid).put("device_mark", "" + a.deviceMark));
    }

    private static String did(JSONObject r) {
        return r.has("did") ? r.optString("did") : r.optString("uid");
    }

    private Reply addDevice(String path, JSONObject r) throws JSONException {
        Account a = signedIn(r);
        if (a == null) return loggedOut(r);
        String did = did(r);
        if (a.devices.containsKey(did)) return new Reply(403, "{}");
        JSONObject info = new JSONObject(r.toString());
        for (String k : new String[]{"authkey", "userid", "did", "uid", "type"}) info.remove(k);
        String time = now();
        a.devices.put(did, new JSONObject().put("did", did).put("type", r.optString("type")).put("info", info)
                .put("time", time).put("activation_time", "" + System.currentTimeMillis()));
        a.deviceMark++;
        return new Reply(200, new JSONObject().put("device_mark", "" + a.deviceMark)
                .put("activation_time", a.devices.get(did).get("activation_time")));
    }

    private Reply updateDevice(String path, JSONObject r) throws JSONException {
        Account a = signedIn(r);
        if (a == null) return loggedOut(r);
        JSONObject d = a.devices.get(did(r));
        if (d == null) return new Reply(550, "{}");
        JSONObject info = d.getJSONObject("info");
        JSONObject changes = r.optJSONObject("info");
        if (changes == null) {
            // the first form names one field: "name" and "DevPwd" are the nickname and password given when added
            String key = r.optString("key");
            changes = new JSONObject().put("name".equals(key) ? "nickname" : "DevPwd".equals(key) ? "password" : key, r.optString("value"));
        }
        for (Iterator<String> it = changes.keys(); it.hasNext(); ) {
            String k = it.next();
            info.put(k, changes.get(k));
        }
        a.deviceMark++;
        return new Reply(200, new JSONObject().put("device_mark", "" + a.deviceMark));
    }

    private Reply deleteDevice(String path, JSONObject r) throws JSONException {
        Account a = signedIn(r);
        if (a == null) return loggedOut(r);
        if (a.devices.remove(did(r)) == null) return new Reply(550, "{}");
        a.deviceMark++;
        return new Reply(200, new JSONObject().put("device_mark", "" + a.deviceMark));
    }

    /** v2: {did, type, info, time}; the first form: flat {uid, dev_type, nickname, password, time}. */
    private Reply showDevices(String path, JSONObject r) throws JSONException {
        Account a = signedIn(r);
        if (a == null) return loggedOut(r);
        JSONArray list = new JSONArray();
        for (JSONObject d : a.devices.values()) {
            if (path.contains("/v2/")) {
                list.put(new JSONObject(d.toString()).put("dev_type", d.get("type")));
            } else {
                list.put(new JSONObject(d.getJSONObject("info").toString()).put("uid", d.get("did"))
                        .put("dev_type", d.get("type")).put("time", d.get("time")));
            }
        }
        return new Reply(200, list);
    }

    /** Starts on 127.0.0.1 and a free port; returns the base URL to give vstc.server. */
    public String start() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::handle);
        http.start();
        return url();
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        if (http != null) http.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        Reply reply;
        String path = ex.getRequestURI().getPath();
        try {
            String text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
            JSONObject request = text.startsWith("{") ? new JSONObject(text) : new JSONObject();
            String query = ex.getRequestURI().getRawQuery();
            if (query != null) {
                for (String pair : query.split("&")) {
                    String[] kv = pair.split("=", 2);
                    request.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
                }
            }
            Endpoint endpoint = endpoint(path);
            synchronized (this) {
                reply = endpoint == null ? new Reply(404, "{\"error\":\"no endpoint " + path + "\"}") : endpoint.answer(path, request);
            }
        } catch (JSONException e) {
            reply = new Reply(400, "{\"error\":\"" + e.getMessage().replace("\"", "'") + "\"}");
        }
        byte[] bytes = reply.data != null ? reply.data : reply.body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", reply.data != null ? "application/octet-stream" : "application/json; charset=utf-8");
        ex.sendResponseHeaders(reply.code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private synchronized Endpoint endpoint(String path) {
        String best = null;
        for (String p : endpoints.keySet()) {
            if ((p.equals(path) || p.endsWith("/") && path.startsWith(p)) && (best == null || p.length() > best.length())) best = p;
        }
        return best == null ? null : endpoints.get(best);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS").format(new Date());
    }

    static String md5(String text) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, d));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
