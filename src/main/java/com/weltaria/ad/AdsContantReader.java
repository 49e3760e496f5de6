/*
 * Lazily loads AdsContant.properties from the app's assets into one shared Properties object and
 * answers string and int lookups with defaults.
 */
package com.weltaria.ad;

import com.weltaria.common.UserApp;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Reads the app's settings from assets/AdsContant.properties, loaded once.
 */
public class AdsContantReader {

    private static final String FILE_NAME = "AdsContant.properties";
    private static Properties properties;

    /**
     * Synchronized so concurrent first calls load the file once; it needs UserApp.onCreate to have
     * run, since assets are opened through UserApp.curApp().
     */
    private static synchronized Properties getProperties() {
        if (properties == null) {
            Properties props = new Properties();
            try (InputStream in = UserApp.curApp().getAssets().open(FILE_NAME)) {
                props.load(in);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Even after a read failure the empty or partly filled set is cached, so the file is
            // not retried and lookups fall back to their defaults.
            properties = props;
        }
        return properties;
    }

    public static String getAdsContantValueString(String key, String defValue) {
        return getProperties().getProperty(key, defValue);
    }

    public static int getAdsContantValueInt(String key, int defValue) {
        String value = getProperties().getProperty(key);
        if (value == null) {
            return defValue;
        }
        // Spaces are trimmed, so " 5 " gives 5, but a present non-numeric value throws
        // NumberFormatException instead of returning defValue.
        return Integer.parseInt(value.trim());
    }
}
