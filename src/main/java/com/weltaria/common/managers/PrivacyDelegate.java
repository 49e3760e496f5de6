package com.weltaria.common.managers;

/**
 * Told when a privacy flow ends, with its result code and message.
 */
public interface PrivacyDelegate {
    /**
     * Gets the finished privacy flow's result; the implementing manager defines each code.
     */
    void onComplete(int code, String msg);
}
