// Stand-in for the mirobex infrared library's client (not served by any registry) of the vendor's
// infrared-code server: on a thread of its own it posts its request (JSON) to http://HOST/ircode,
// through the cloud setting (OkHttpHelper.serverUrl, so the stand-in cloud's /ircode answers while
// vstc.server is set), and hands the JSON answer to the callback; no answer, no callback.
package com.mirobex.infrasevercheck;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import vstc.HTDFD.net.okhttp.OkHttpHelper;
import vstc.HTDFD.utilss.LogTools;

public class InfraTcpClient {
    public interface InfraCallback {
        void getData(JSONObject result);
    }

    private final String host;
    private JSONObject cmd;
    private InfraCallback callback;

    public InfraTcpClient(String host) {
        this.host = host;
    }

    public void setCmd(JSONObject cmd, InfraCallback callback) {
        this.cmd = cmd;
        this.callback = callback;
    }

    public void start() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection c = (HttpURLConnection) new URL(OkHttpHelper.serverUrl("http://" + host + "/ircode")).openConnection();
                    c.setConnectTimeout(10000);
                    c.setReadTimeout(10000);
                    c.setDoOutput(true);
                    try (OutputStream out = c.getOutputStream()) {
                        out.write(cmd.toString().getBytes(StandardCharsets.UTF_8));
                    }
                    String answer = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
                    callback.getData(new JSONObject(answer));
                } catch (IOException | JSONException e) {
                    LogTools.d("InfraTcpClient", "no answer from " + host + ": " + e);
                }
            }
        }, "InfraTcpClient").start();
    }
}
