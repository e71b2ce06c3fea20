/*
 * Replacement for xUtils 2's ResponseInfo (library not served by any registry): the outcome of a
 * successful request; for a download, result is the written file.
 */
package com.lidroid.xutils.http;

public final class ResponseInfo<T> {

    /**
     * Only result is kept here, whereas xUtils 2's ResponseInfo also carries statusCode and
     * headers.
     */
    public final T result;

    public ResponseInfo(T result) {
        this.result = result;
    }
}
