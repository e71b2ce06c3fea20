/*
 * Replacement for the Qiniu upload SDK's Configuration (the served SDK cannot be pointed at this
 * machine): the response timeout in seconds, made by Configuration.Builder. Uploads go to Qiniu's
 * upload host.
 */
package com.qiniu.android.storage;

public final class Configuration {

    final String uploadHost = "https://upload.qiniup.com";
    final int responseTimeout;

    private Configuration(Builder builder) {
        this.responseTimeout = builder.responseTimeout;
    }

    public static class Builder {
        /**
         * If responseTimeout is never called, this stays 0 and the read has no limit, whereas the
         * SDK defaults to 60 seconds.
         */
        private int responseTimeout;

        public Builder responseTimeout(int seconds) {
            this.responseTimeout = seconds;
            return this;
        }

        public Configuration build() {
            return new Configuration(this);
        }
    }
}
