/*
 * Static device facts for reports: Android ID, model, root check, tablet check, language and time
 * zone; the IMEI, IMSI and MAC getters return empty strings.
 */
package com.weltaria.common.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.weltaria.common.UserApp;

import java.io.File;
import java.util.TimeZone;

/**
 * 上报用的设备信息。IMEI、IMSI、MAC 系统不再提供给应用，为空
 */
public class DeviceInfoUtil {

    /** 设备id：Android ID */
    public static String getDeviceId(boolean encode) {
        // The encode flag is ignored; the plain Android ID is returned.
        return getAndroidId();
    }

    /** 是否已 root（存在 su） */
    public static boolean isBroken() {
        // Only these three fixed paths are checked; the first that exists gives true.
        for (String path : new String[]{"/system/bin/su", "/system/xbin/su", "/sbin/su"}) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    public static String getAndroidId() {
        // Needs the app created, since it reads through UserApp.curApp(); a null setting becomes
        // "".
        String id = Settings.Secure.getString(UserApp.curApp().getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getImei() {
        return "";
    }

    public static String getImsi() {
        return "";
    }

    public static String getMacAddress(Context context) {
        return "";
    }

    public static boolean isTablet(Context context) {
        return DeviceUtil.isTablet(context);
    }

    public static String getLanguage(Context context) {
        // Language of the resources' configured locale, for example "en".
        return context.getResources().getConfiguration().locale.getLanguage();
    }

    public static String getTimeZone(Context context) {
        // The context is not used; this is the JVM's default zone id.
        return TimeZone.getDefault().getID();
    }
}
