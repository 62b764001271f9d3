package vstc2.nativecaller;

import android.util.Log;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the cameras' own web servers (their CGI over HTTP, port 81 on a real camera): each
 * camera of NativeCaller answers on 127.0.0.1 and a free port of its own (a camera is told apart
 * by its address), from the same parameters as its P2P side. A wrong admin password (pwd3) gets
 * "Auth Failed"; get_wifi_scan_result.cgi lists the networks of SDCARD/DID/wifi.txt. A camera put
 * in hotspot mode ({@link #hotspot}) is off the LAN and off P2P until set_wifi.cgi gives it a
 * network.
 */
public class CameraHttp {
    private static final String TAG = "CameraHttp";
    private static final Map<String, HttpServer> servers = new ConcurrentHashMap<>();

    /** The port of the camera's web server on 127.0.0.1, started when first asked for. */
    public static int port(String did) {
        return servers.computeIfAbsent(did, id -> {
            try {
                HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
                http.createContext("/", exchange -> answer(NativeCaller.device(id), exchange));
                http.start();
                return http;
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }).getAddress().getPort();
    }

    /** Puts the camera in hotspot mode (not yet on a Wi-Fi) and gives its web server's address, host:port. */
    public static String hotspot(String did) {
        NativeCaller.device(did).hotspot = true;
        return "127.0.0.1:" + port(did);
    }

    public static void stop() {
        for (HttpServer http : servers.values()) {
            http.stop(0);
        }
        servers.clear();
    }

    private static void answer(NativeCaller.Device d, HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().replace("/", "");
        Map<String, String> args = new LinkedHashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        for (String kv : (query == null ? "" : query).split("&")) {
            int eq = kv.indexOf('=');
            if (eq > 0) {
                args.put(kv.substring(0, eq), URLDecoder.decode(kv.substring(eq + 1), "UTF-8"));
            }
        }
        Log.d(TAG, d.did + " " + name);
        String pwd = args.containsKey("pwd") ? args.get("pwd") : args.get("loginpas");
        byte[] body;
        if (pwd == null || !d.get("pwd3", pwd).equals(pwd)) {
            body = "var result=\"Auth Failed\";\r\n".getBytes();
        } else if (name.equals("get_wifi_scan_result.cgi")) {
            body = wifiScanResult(d).getBytes(StandardCharsets.UTF_8);
        } else {
            body = NativeCaller.cgi(d, name, args).data;
            if (name.equals("set_wifi.cgi") && !d.get("ssid", "").isEmpty()) {
                d.hotspot = false;
            }
        }
        exchange.getResponseHeaders().set("Content-Type", name.equals("snapshot.cgi") ? "image/jpeg" : "text/plain");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** ap_number, then per network ap_ssid, ap_mac, ap_security, ap_dbm0, ap_dbm1, ap_mode, ap_channel. */
    private static String wifiScanResult(NativeCaller.Device d) {
        List<String> aps = NativeCaller.wifiNetworks(d);
        StringBuilder sb = new StringBuilder("var ap_number=" + aps.size() + ";\r\n");
        for (int i = 0; i < aps.size(); i++) {
            Object[] values = {"ssid", "\"" + aps.get(i) + "\"", "mac", "\"" + NativeCaller.mac(aps.get(i)) + "\"",
                    "security", 4, "dbm0", 80, "dbm1", 0, "mode", 0, "channel", 6};
            for (int k = 0; k < values.length; k += 2) {
                sb.append("var ap_").append(values[k]).append('[').append(i).append("]=").append(values[k + 1]).append(";\r\n");
            }
        }
        return sb.toString();
    }
}
