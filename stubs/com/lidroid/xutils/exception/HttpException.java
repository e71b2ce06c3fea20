/*
 * Replacement for xUtils 2's HttpException (library not served by any registry): a failed request,
 * with its cause when one was thrown.
 */
package com.lidroid.xutils.exception;

/**
 * Only this constructor exists here, whereas xUtils 2's HttpException also has others and
 * getExceptionCode().
 */
public class HttpException extends Exception {

    public HttpException(String message, Throwable cause) {
        super(message, cause);
    }
}
