/*
 * Callback that receives a single integer result code when an operation ends.
 */
package com.weltaria.common.utils;

public interface CompletionCallback {
    void onComplete(int resultCode);
}
