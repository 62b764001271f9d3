// Stand-in for Tencent's QQ sign-in SDK (not served by any registry): the session a sign-in gave.
package com.tencent.connect.auth;

public class QQToken {
    String accessToken;
    long expiresAt;
    String openId;

    public boolean isSessionValid() {
        return accessToken != null && openId != null && System.currentTimeMillis() < expiresAt;
    }

    public void setAccessToken(String token, String expiresInSeconds) {
        accessToken = token;
        expiresAt = System.currentTimeMillis() + Long.parseLong(expiresInSeconds) * 1000;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }
}
