package com.lidroid.xutils.http;

import okhttp3.Call;

/** Stand-in for xUtils 2 (no registry serves it): a running request. */
public class HttpHandler<T> {
    /**
     * No cancel here, unlike xUtils' handler.
     */
    final Call call;

    public HttpHandler(Call call) {
        this.call = call;
    }
}
