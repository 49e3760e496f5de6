/*
 * Parses and formats doubles for reports.
 */
package com.weltaria.common.utils;

import java.util.Locale;

public class TypeUtil {

    /** 解析失败或为空时返回 0 */
    public static double parseDouble(String value) {
        try {
            return Double.parseDouble(value);
        } catch (Exception e) {
            return 0;
        }
    }

    /** 保留两位小数，如 12.345 为 "12.35" */
    public static String formatDouble(double value) {
        // Locale.US keeps a dot as the decimal separator whatever the device locale.
        return String.format(Locale.US, "%.2f", value);
    }
}
