// Stand-in for the smartlife helper library (not served by any registry): the JSON requests to
// the infrared-code server and the library text in its answer.
package com.example.smartlife.util;

import org.json.JSONException;
import org.json.JSONObject;

public class AirJson {
    private final String user;
    private final String password;

    public AirJson(String user, String password) {
        this.user = user;
        this.password = password;
    }

    public JSONObject getSupportBrandModelLib(String did, String remoteType, String cmd, String factory, String libNumber) {
        return request(did, remoteType, cmd, "factory", factory, "libid", libNumber);
    }

    public JSONObject getBrandCMD(String did, String remoteType, String cmd, String brand, String index) {
        return request(did, remoteType, cmd, "brand", brand, "index", index);
    }

    private JSONObject request(String did, String remoteType, String cmd, String k1, String v1, String k2, String v2) {
        JSONObject o = new JSONObject();
        try {
            o.put("user", user).put("pwd", password).put("did", did).put("type", remoteType)
                    .put("cmd", cmd).put(k1, v1).put(k2, v2);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return o;
    }

    // The library text of a successful answer ("result" 0), else null.
    public String parse(JSONObject result) {
        if (result == null || result.optInt("result", -1) != 0)
            return null;
        return result.optString("content", null);
    }
}
