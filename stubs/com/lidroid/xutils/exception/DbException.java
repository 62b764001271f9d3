package com.lidroid.xutils.exception;

/** Stand-in for xUtils 2 (no registry serves it): a failed database operation. */
public class DbException extends Exception {
    public DbException(Throwable cause) {
        super(cause);
    }
}
