/*
 * Holds a response body as raw bytes and decodes it as UTF-8 text each time getBodyAsString is
 * called.
 */
package com.jh.dbtbid.http.client;

import java.nio.charset.Charset;

/**
 * The body of an HTTP answer.
 */
public class HttpResponse {

    private final byte[] mBody;

    public HttpResponse(byte[] body) {
        mBody = body;
    }

    public String getBodyAsString() {
        return new String(mBody, Charset.forName("UTF-8"));
    }
}
