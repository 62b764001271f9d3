package com.lidroid.xutils.http;

/** Stand-in for xUtils 2 (no registry serves it): the result of a finished request. */
public class ResponseInfo<T> {
    public final int statusCode;
    public final T result;

    public ResponseInfo(int statusCode, T result) {
        this.statusCode = statusCode;
        this.result = result;
    }
}
