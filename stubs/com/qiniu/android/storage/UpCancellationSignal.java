/*
 * Replacement for the Qiniu upload SDK's UpCancellationSignal: only the type of an UploadOptions
 * argument, which the app passes as null; nothing here cancels an upload.
 */
package com.qiniu.android.storage;

/**
 * This interface is empty here, whereas the SDK's interface declares boolean isCancelled().
 */
public interface UpCancellationSignal {
}
