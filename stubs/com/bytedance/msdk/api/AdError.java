/*
 * Carries a failure's code and message.
 */
package com.bytedance.msdk.api;

/** Stand-in for GroMore's (com.bytedance.msdk) load/show error. */
public class AdError {
    public static final int ERROR_CODE_NO_AD = 20005;
    public static final int ERROR_CODE_NOT_READY = 20006;

    public int code;
    public String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
