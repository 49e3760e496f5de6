/*
 * Decodes Base64 with the platform default charset; malformed input throws
 * IllegalArgumentException.
 */
package com.jh.utils;

import android.util.Base64;

public class Base64Util {

    /** 普通 Base64 解码 */
    public static String getBase64Decode(String str) {
        return new String(Base64.decode(str, Base64.DEFAULT));
    }
}
