// Stand-in for Tencent's QQ sign-in SDK (not served by any registry): told how a QQ request ended.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError e);

    void onCancel();
}
