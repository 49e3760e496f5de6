/*
 * Persists an on/off flag as a boolean preference under a fixed key, replacing the base class's
 * string read and write.
 */
package com.weltaria.common.newstatistic.storage;

import android.content.SharedPreferences;
import android.support.annotation.NonNull;

import java.util.concurrent.Future;

public class EnableFlagStorage extends PersistedValue<Boolean> {

    public EnableFlagStorage(@NonNull Future<SharedPreferences> preferencesFuture) {
        super(preferencesFuture, "enableFlag");
    }

    @Override
    protected void writeValue(@NonNull SharedPreferences.Editor editor, @NonNull Boolean value) {
        editor.putBoolean(key, value);
        editor.apply();
    }

    @Override
    protected void readValue(@NonNull SharedPreferences preferences) {
        // An absent key reads as true, so the flag counts as enabled until false is written;
        // unlike the base class, the default is not written back.
        value = preferences.getBoolean(key, true);
    }
}
