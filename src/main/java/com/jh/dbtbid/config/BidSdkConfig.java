package com.jh.dbtbid.config;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import com.jh.dbtbid.core.AppContext;
import com.weltaria.ad.AdsContantReader;
import com.weltaria.common.utils.DeviceUtil;

import java.util.Locale;
import java.util.TimeZone;

/**
 * What a bid request says about the app and the device, and where the bidding server is. The
 * server's root URL and AES key come from the settings file; device facts from Android.
 */
public class BidSdkConfig {

    /**
     * Exchange rate from the bid price to the reported eCPM; the last bid platform configured sets it.
     */
    public static double rate = 1.0;

    /**
     * One shared instance made at class load; it keeps no state, and every getter reads fresh
     * values.
     */
    private static final BidSdkConfig INSTANCE = new BidSdkConfig();

    public static BidSdkConfig getInstance() {
        return INSTANCE;
    }

    /**
     * This is null until AppContext.init has run, so every device getter needs init first or
     * throws NullPointerException.
     */
    private Context ctx() {
        return AppContext.getAppContext();
    }

    public String getBidRootUrl() {
        // Key "bidServerUrl" of the settings file, with "" passed as the default.
        return AdsContantReader.getAdsContantValueString("bidServerUrl", "");
    }

    public String getAes() {
        return AdsContantReader.getAdsContantValueString("bidAesKey", "");
    }

    public String getCurrency() {
        return "USD";
    }

    public int getBidType() {
        return 1;
    }

    public double getApiVer() {
        return 0;
    }

    public String getAppPkgName() {
        return ctx().getPackageName();
    }

    public String getAppName() {
        return ctx().getApplicationInfo().loadLabel(ctx().getPackageManager()).toString();
    }

    public String getVersionCode() {
        // Any failure here, such as the package lookup throwing, gives "" instead of an exception.
        try {
            PackageInfo info = ctx().getPackageManager().getPackageInfo(ctx().getPackageName(), 0);
            return String.valueOf(info.versionCode);
        } catch (Exception e) {
            return "";
        }
    }

    public boolean isLandscape() {
        // An undefined or square orientation counts as not landscape.
        return ctx().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public String getUa() {
        // Gives "" when the system property is not set.
        return System.getProperty("http.agent", "");
    }

    public int getScreenHeight() {
        return ctx().getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Pixels of the current display metrics, so width and height swap when the screen rotates.
     */
    public int getScreenWith() {
        return ctx().getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * OpenRTB connection type: 0 unknown, 1 ethernet, 2 wifi, 3 cellular.
     */
    public int getConnectionType() {
        // No ConnectivityManager, no active network, or one not yet connected all give 0. Other
        // types, such as VPN or Bluetooth, give 0 too.
        ConnectivityManager cm = (ConnectivityManager) ctx().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return 0;
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_ETHERNET:
                return 1;
            case ConnectivityManager.TYPE_WIFI:
                return 2;
            case ConnectivityManager.TYPE_MOBILE:
                return 3;
            default:
                return 0;
        }
    }

    public String getRegion() {
        // This can be "" when the default locale carries no country.
        return Locale.getDefault().getCountry();
    }

    /**
     * OpenRTB device type: 5 tablet, 4 phone.
     */
    public int getDeviceType() {
        return DeviceUtil.isTablet(ctx()) ? 5 : 4;
    }

    public String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public String getAndroidId() {
        // This can be null when the setting is absent.
        return Settings.Secure.getString(ctx().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public String getTimeZone() {
        // An id such as "Europe/Berlin", not an offset.
        return TimeZone.getDefault().getID();
    }

    /**
     * The advertising ids and the IMEI need services this app does not carry, so they are empty.
     */
    public String getOAID() {
        return "";
    }

    public String getGAID() {
        return "";
    }

    public String getIMEI() {
        return "";
    }

    /**
     * 1 when the device has an H.265 encoder, else 0.
     */
    public int isH265EncoderSupport() {
        // Only regular codecs are scanned. The first encoder listing video/hevc, compared without
        // regard to case, ends the search.
        for (MediaCodecInfo info : new MediaCodecList(MediaCodecList.REGULAR_CODECS).getCodecInfos()) {
            if (!info.isEncoder()) {
                continue;
            }
            for (String type : info.getSupportedTypes()) {
                if ("video/hevc".equalsIgnoreCase(type)) {
                    return 1;
                }
            }
        }
        return 0;
    }
}
