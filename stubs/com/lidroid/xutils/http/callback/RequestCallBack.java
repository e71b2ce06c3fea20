/*
 * Replacement for xUtils 2's RequestCallBack (library not served by any registry). HttpUtils calls
 * every method on the main thread: onStart before the request, then onSuccess or onFailure.
 */
package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

/**
 * xUtils 2 also reports progress through onLoading, which this stub lacks.
 */
public abstract class RequestCallBack<T> {

    public void onStart() {
    }

    public abstract void onSuccess(ResponseInfo<T> responseInfo);

    public abstract void onFailure(HttpException error, String msg);
}
