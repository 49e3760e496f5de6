package com.weltaria.common.utils;

/**
 * Encodes a win/loss report for its form field, the same way a bid request is encoded.
 */
public class DataEncoder {

    public static String encode(String data) {
        // Same encoding as a bid request, and "" if encoding fails.
        return EncodeUtil.encode(data);
    }
}
