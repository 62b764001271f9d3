package server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for two of the vendor's servers, joined to {@link CloudServer}: the cloud's parts, the
 * infrared remotes bound to an account's camera ({@link #add}; /2/device/parts/show gives a camera's
 * to its signed-in account), and the infrared-code server (/ircode, where InfraTcpClient posts),
 * which answers GetInfraLib (remote type, brand, index) and GetInfraLibByLibID (type, factory,
 * library id) with a key library a run gives: the text of the file TYPE/BRAND/NUMBER.txt in the
 * folder of the system property ircode.libs (default target/ircode-libs), "code;" a key in key
 * order, "-1" for a key the library lacks.
 */
public class Remotes {
    private final CloudServer server;
    private final Map<CloudServer.Account, List<JSONObject>> parts = new LinkedHashMap<>();

    Remotes(CloudServer server) {
        this.server = server;
        server.on("/2/device/parts/show", this::show);
        server.on("/ircode", this::library);
    }

    /**
     * A remote of the account's camera uid, named TYPE:BRAND:NUMBER: its library is the brand's
     * index {@code mum}, or, with mum "-1", the library id {@code libid}.
     */
    public void add(CloudServer.Account account, String uid, String type, String brand, String mum, String libid) throws JSONException {
        synchronized (server) {
            parts.computeIfAbsent(account, k -> new ArrayList<>()).add(new JSONObject().put("uid", uid).put("type", type)
                    .put("name", type + ":" + brand + ":" + ("-1".equals(mum) ? libid : mum)).put("mum", mum).put("libid", libid));
        }
    }

    private CloudServer.Reply show(String path, JSONObject r) throws JSONException {
        for (Map.Entry<CloudServer.Account, List<JSONObject>> e : parts.entrySet()) {
            if (r.optString("authkey").equals(e.getKey().authkey)) {
                JSONArray list = new JSONArray();
                for (JSONObject part : e.getValue()) {
                    if (part.getString("uid").equals(r.optString("uid")) && e.getKey().devices.containsKey(part.getString("uid"))) {
                        list.put(part);
                    }
                }
                return new CloudServer.Reply(200, new JSONObject().put("ret", 1).put("errcode", 0).put("list", list));
            }
        }
        return new CloudServer.Reply(401, "{}");
    }

    private CloudServer.Reply library(String path, JSONObject r) throws JSONException {
        boolean byIndex = "GetInfraLib".equals(r.optString("cmd"));
        if (!byIndex && !"GetInfraLibByLibID".equals(r.optString("cmd"))) {
            return new CloudServer.Reply(400, new JSONObject().put("result", 2));
        }
        File lib = new File(System.getProperty("ircode.libs", "target/ircode-libs"), r.optString("type") + "/"
                + r.optString(byIndex ? "brand" : "factory") + "/" + r.optString(byIndex ? "index" : "libid") + ".txt");
        try {
            String content = new String(Files.readAllBytes(lib.toPath()), StandardCharsets.UTF_8).trim();
            return new CloudServer.Reply(200, new JSONObject().put("result", 0).put("content", content));
        } catch (IOException e) {
            return new CloudServer.Reply(200, new JSONObject().put("result", 1));
        }
    }
}
