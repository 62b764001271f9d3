// Stand-in for Tencent's QQ SDK (not served by any registry): the signed-in user's QQ profile,
// which only Tencent's servers give. Plain stand-in: the request ends in an error.
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public class UserInfo {
    public UserInfo(Context context, QQToken token) {
    }

    public void getUserInfo(IUiListener listener) {
        listener.onError(new UiError(-1, "QQ profile service is not reachable", null));
    }
}
