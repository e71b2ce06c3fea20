/*
 * Replacement for the Qiniu upload SDK's ResponseInfo: the outcome of an upload. statusCode is the
 * HTTP status, or a negative code when no answer came (NETWORK_ERROR, INVALID_FILE); error is null
 * on success.
 */
package com.qiniu.android.http;

import java.net.HttpURLConnection;

public final class ResponseInfo {

    public static final int NETWORK_ERROR = -1;
    public static final int INVALID_FILE = -3;

    /**
     * These fields are private here, whereas the SDK exposes them as public final fields.
     */
    private final int statusCode;
    private final String error;

    public ResponseInfo(int statusCode, String error) {
        this.statusCode = statusCode;
        this.error = error;
    }

    public boolean isOK() {
        return statusCode == HttpURLConnection.HTTP_OK && error == null;
    }

    @Override
    public String toString() {
        return "{ResponseInfo: statusCode=" + statusCode + ", error=" + error + "}";
    }
}
