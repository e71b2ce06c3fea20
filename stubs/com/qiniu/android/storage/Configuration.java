/*
 * Replacement for the Qiniu upload SDK's Configuration (the served SDK cannot be pointed at this
 * machine): the upload host and the response timeout in seconds, made by Configuration.Builder.
 */
package com.qiniu.android.storage;

public final class Configuration {

    /** Qiniu's upload host. */
    public static final String DEFAULT_UPLOAD_HOST = "https://upload.qiniup.com";

    public final String uploadHost;
    public final int responseTimeout;

    private Configuration(Builder builder) {
        this.uploadHost = DEFAULT_UPLOAD_HOST;
        this.responseTimeout = builder.responseTimeout;
    }

    public static class Builder {
        private int responseTimeout = 60;

        public Builder responseTimeout(int seconds) {
            this.responseTimeout = seconds;
            return this;
        }

        public Configuration build() {
            return new Configuration(this);
        }
    }
}
