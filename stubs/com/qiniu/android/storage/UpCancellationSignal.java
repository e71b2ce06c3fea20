/*
 * Replacement for the Qiniu upload SDK's UpCancellationSignal: asked while the file is sent; true
 * stops the upload, which then completes with ResponseInfo.CANCELLED.
 */
package com.qiniu.android.storage;

public interface UpCancellationSignal {
    boolean isCancelled();
}
