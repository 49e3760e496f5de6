/*
 * Eager singleton reading strings from the app's default SharedPreferences, giving defValue when
 * the key is missing.
 */
package com.weltaria.common.utils;

import android.content.Context;
import android.preference.PreferenceManager;

public class SharedPreferencesUtil {

    private static final SharedPreferencesUtil instance = new SharedPreferencesUtil();

    public static SharedPreferencesUtil getInstance() {
        return instance;
    }

    public String getString(Context context, String key, String defValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, defValue);
    }
}
