/*
 * Signs report parameters with an MD5 digest of their UTF-8 bytes.
 */
package com.weltaria.common.utils;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SignUtil {

    /** 上报参数的签名：参数串的 MD5（32 位十六进制大写） */
    public static String getSign(String params) throws NoSuchAlgorithmException {
        byte[] md5 = MessageDigest.getInstance("MD5").digest(params.getBytes(StandardCharsets.UTF_8));
        // %032X zero-pads to 32 upper-case digits; signum 1 keeps a high first byte from reading
        // as negative.
        return String.format("%032X", new BigInteger(1, md5));
    }
}
