/*
 * Reports a download's outcome: onStart first, then either the saved file's path or a failure
 * message.
 */
package cn.tellazo.coupon.base.callback;

/**
 * Follows a file download: its start, the path of the finished file, or the failure.
 */
public interface DownloadCallback {

    void onStart();

    void onSuccess(String filePath);

    void onFailure(String message);
}
