// Stand-in for the mirobex infrared library's client (not served by any registry) of the
// vendor's infrared-code server, which cannot be had here. Plain stand-in: the request is kept
// and no library comes back, so the callback is not called.
package com.mirobex.infrasevercheck;

import org.json.JSONObject;

public class InfraTcpClient {
    public interface InfraCallback {
        void getData(JSONObject result);
    }

    public InfraTcpClient(String host) {
    }

    public void setCmd(JSONObject cmd, InfraCallback callback) {
    }

    public void start() {
    }
}
