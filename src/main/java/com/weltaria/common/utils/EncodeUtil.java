package com.weltaria.common.utils;

import android.util.Base64;

import java.net.URLEncoder;

/**
 * Encodes a bid request for its form field: Base64 of the UTF-8 text, then URL-encoded.
 */
public class EncodeUtil {

    public static String encode(String data) {
        try {
            // NO_WRAP keeps line breaks out: "hi" becomes "aGk=" and then "aGk%3D". Null data
            // gives "".
            String base64 = Base64.encodeToString(data.getBytes("UTF-8"), Base64.NO_WRAP);
            return URLEncoder.encode(base64, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
