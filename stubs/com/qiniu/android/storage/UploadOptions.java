/*
 * Replacement for the Qiniu upload SDK's UploadOptions: extra form fields (names starting "x:"),
 * the file's MIME type (application/octet-stream when null), whether to send the file's CRC32
 * ("crc32" field), the progress handler and the cancellation signal; any of them may be null.
 */
package com.qiniu.android.storage;

import java.util.Map;

public final class UploadOptions {

    final Map<String, String> params;
    final String mimeType;
    final boolean checkCrc;
    final UpProgressHandler progressHandler;
    final UpCancellationSignal cancellationSignal;

    public UploadOptions(Map<String, String> params, String mimeType, boolean checkCrc,
                         UpProgressHandler progressHandler, UpCancellationSignal cancellationSignal) {
        this.params = params;
        this.mimeType = mimeType;
        this.checkCrc = checkCrc;
        this.progressHandler = progressHandler;
        this.cancellationSignal = cancellationSignal;
    }
}
