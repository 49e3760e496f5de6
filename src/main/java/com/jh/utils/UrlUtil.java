/*
 * Form-encodes text as UTF-8, so "a b&c" becomes "a+b%26c"; null becomes an empty string.
 */
package com.jh.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class UrlUtil {

    /** UTF-8 URL 编码，null 为 "" */
    public static String toURLEncoded(String value) {
        if (value == null) {
            return "";
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }
}
