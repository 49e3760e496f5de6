/*
 * Interface for reading one string online parameter by its key.
 */
package com.weltaria.common.managers;

/**
 * Firebase 在线参数
 */
public interface FireconfigManager {
    String getFireConfigValue(String key);
}
