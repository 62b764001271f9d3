package com.lidroid.xutils.exception;

/** Stand-in for xUtils 2 (no registry serves it): a failed HTTP request, with its status when one came. */
public class HttpException extends Exception {
    private final int exceptionCode;

    public HttpException(int exceptionCode, String message) {
        super(message);
        this.exceptionCode = exceptionCode;
    }

    public int getExceptionCode() {
        return exceptionCode;
    }
}
