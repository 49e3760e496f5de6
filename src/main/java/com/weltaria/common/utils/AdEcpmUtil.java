package com.weltaria.common.utils;

import android.os.Build;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 价格（ecpm）与数字、文本之间的转换；解析失败时取默认值
 */
public class AdEcpmUtil {

    public static int toInt(String value, int defValue) {
        try {
            // Trims first, so " 7 " gives 7; null, decimals such as "7.5" and other text all fall
            // back to defValue.
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            return defValue;
        }
    }

    public static int toInt(String value) {
        return toInt(value, 0);
    }

    public static int toInt(double value) {
        // Casts toward zero: 2.9 gives 2 and -2.9 gives -2.
        return (int) value;
    }

    public static int parseInt(String value) {
        return toInt(value, 0);
    }

    public static double toDouble(String value) {
        try {
            // null or unparsable text gives 0.0; a value such as "1e3" parses to 1000.0.
            return Double.parseDouble(value.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /** 展示回调带回的 ecpm 文本，没有或解析失败为 0 */
    public static double getEcpmPrice(String showData) {
        return toDouble(showData);
    }

    public static double parseEcpm(String ecpm) {
        return toDouble(ecpm);
    }

    /** 保留两位小数，如 12.5 为 "12.50" */
    public static String formatEcpm(double ecpm) {
        // new BigDecimal(double) keeps the double's exact binary value, so rounding works on it:
        // 12.5 gives "12.50", but 2.675 is stored just below and gives "2.67".
        return new BigDecimal(ecpm).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    public static String format(double ecpm) {
        return formatEcpm(ecpm);
    }

    public static String doubleToString(double value) {
        return formatEcpm(value);
    }

    public static String intToString(int value) {
        return String.valueOf(value);
    }

    public static String valueToString(Object value) {
        return String.valueOf(value);
    }

    /** 竞价请求里的广告位标记：平台id的文本 */
    public static String getAdzTag(int platId) {
        return String.valueOf(platId);
    }

    /** 系统版本名，当前系统为其发行版本号，其他为 API 级别 */
    public static String getOsVersionName(int sdkInt) {
        // Only a level equal to the running device's gives its release string; any other level
        // comes back as its number, so 28 gives "28".
        return sdkInt == Build.VERSION.SDK_INT ? Build.VERSION.RELEASE : String.valueOf(sdkInt);
    }
}
