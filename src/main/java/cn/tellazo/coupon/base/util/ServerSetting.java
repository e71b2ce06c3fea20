/*
 * open keeps no state and reads the property on every call, so setting or clearing "coupon.server"
 * takes effect from the next connection on. The returned connection has not connected yet, so
 * callers can still set timeouts and other options.
 */
package cn.tellazo.coupon.base.util;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The one place that decides where the app's own network code connects.
 * When the system property "coupon.server" holds a base address (for example
 * "http://127.0.0.1:1234"), every request goes to that address with the URL's path and query,
 * whatever host the URL names, and the header "X-Original-Host" tells the server the host the URL
 * named. When the property is not set, the URL is opened as it is.
 */
public class ServerSetting {

    private static final String SERVER_PROPERTY = "coupon.server";
    private static final String ORIGINAL_HOST_HEADER = "X-Original-Host";

    public static HttpURLConnection open(String url) throws IOException {
        URL target = new URL(url);
        String server = System.getProperty(SERVER_PROPERTY);
        // A property that is blank or only whitespace counts as unset.
        if (server == null || server.trim().isEmpty()) {
            return (HttpURLConnection) target.openConnection();
        }
        String base = server.trim();
        while (base.endsWith("/")) {
            base = base.substring(0, base.length() - 1);
        }
        // getFile() is the path with its query
        String pathAndQuery = target.getFile();
        // A URL with no path, such as one with only scheme and host, has an empty getFile; using
        // "/" keeps the joined URL valid.
        if (pathAndQuery.isEmpty()) {
            pathAndQuery = "/";
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(base + pathAndQuery).openConnection();
        // getHost gives the host without a port, and getFile leaves out any fragment, so neither
        // reaches the base address.
        connection.setRequestProperty(ORIGINAL_HOST_HEADER, target.getHost());
        return connection;
    }
}
