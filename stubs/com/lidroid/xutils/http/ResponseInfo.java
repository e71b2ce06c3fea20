/*
 * Replacement for xUtils 2's ResponseInfo (library not served by any registry): the outcome of a
 * successful request; for a download, result is the written file.
 */
package com.lidroid.xutils.http;

public final class ResponseInfo<T> {

    public final T result;
    public final int statusCode;

    public ResponseInfo(T result, int statusCode) {
        this.result = result;
        this.statusCode = statusCode;
    }
}
