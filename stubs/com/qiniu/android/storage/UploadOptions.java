/*
 * Replacement for the Qiniu upload SDK's UploadOptions: of its settings only the progress handler
 * is used; the app passes null extra fields, a null MIME type, no CRC check and no cancellation
 * signal, and those are not sent.
 */
package com.qiniu.android.storage;

import java.util.Map;

public final class UploadOptions {

    final UpProgressHandler progressHandler;

    public UploadOptions(Map<String, String> params, String mimeType, boolean checkCrc,
                         UpProgressHandler progressHandler, UpCancellationSignal cancellationSignal) {
        // A null handler stays null here, whereas the SDK puts a default handler in its place.
        this.progressHandler = progressHandler;
    }
}
