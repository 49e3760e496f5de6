/*
 * Static HTTP shortcuts that build a fresh HTTPS client per call with the given connection
 * timeout.
 */
package com.jh.dbtbid.http.util;

import com.jh.dbtbid.http.client.HttpClient;
import com.jh.dbtbid.http.client.HttpResponse;

import java.nio.charset.Charset;

public class HttpHelper {
    public static HttpResponse post(String url,int outtime, String data) {
        HttpClient client = HttpClient.createHttpsClient();
        client.setConnectionTimeout(outtime);
        // The body is sent as UTF-8 bytes; a null data string throws before any request is made.
        return client.post(url, "application/x-www-form-urlencoded;charset=UTF-8", data.getBytes(Charset.forName("UTF-8")));
    }

    public static HttpResponse get( String url,int outtime) {

        HttpClient client = HttpClient.createHttpsClient();
        client.setConnectionTimeout(outtime);
        return client.get(url, null);
    }
}
