/*
 * Sends a GET or POST over HttpURLConnection and returns the whole response body, read into memory
 * and wrapped in an HttpResponse. Status codes are not kept, so a 4xx or 5xx answer returns its
 * error body just as a success returns its body. Any exception, from a bad URL to a timeout, is
 * logged and turned into null, so every caller must check for null.
 */
package com.jh.dbtbid.http.client;

import com.jh.utils.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * A small HTTP client over HttpURLConnection. A request that cannot be made returns null.
 */
public class HttpClient {

    /**
     * Connect timeout in milliseconds; left at 0, HttpURLConnection waits for the connection
     * without limit.
     */
    private int mConnectionTimeout;

    public static HttpClient createHttpsClient() {
        return new HttpClient();
    }

    public void setConnectionTimeout(int timeoutMs) {
        mConnectionTimeout = timeoutMs;
    }

    public HttpResponse post(String url, String contentType, byte[] body) {
        return request("POST", url, contentType, body, null);
    }

    public HttpResponse get(String url, Map<String, String> headers) {
        return request("GET", url, null, null, headers);
    }

    private HttpResponse request(String method, String url, String contentType, byte[] body, Map<String, String> headers) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(mConnectionTimeout);
            conn.setRequestMethod(method);
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    conn.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            // Only a non-null body turns on output and sets Content-Type, so get never sends
            // either.
            if (body != null) {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", contentType);
                OutputStream out = conn.getOutputStream();
                out.write(body);
                out.close();
            }
            int code = conn.getResponseCode();
            // A status of 400 or above is read from the error stream, which can be null; in that
            // case the returned body is empty.
            InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            if (in != null) {
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) > 0; ) {
                    data.write(buf, 0, n);
                }
                in.close();
            }
            return new HttpResponse(data.toByteArray());
        } catch (Exception e) {
            LogUtil.LogDByDebug("HttpClient-" + method + " " + url + " failed: " + e);
            return null;
        } finally {
            if (conn != null) {
                // The connection is released on every path, including after a failure.
                conn.disconnect();
            }
        }
    }
}
