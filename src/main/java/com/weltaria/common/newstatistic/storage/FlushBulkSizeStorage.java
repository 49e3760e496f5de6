/*
 * Persists an integer flush batch size as an int preference, overriding the base string read and
 * write so no cast to String happens.
 */
package com.weltaria.common.newstatistic.storage;

import android.content.SharedPreferences;
import android.support.annotation.NonNull;

import java.util.concurrent.Future;

public class FlushBulkSizeStorage extends PersistedValue<Integer> {
    private final int defaultValue;
    public FlushBulkSizeStorage(@NonNull Future<SharedPreferences> preferencesFuture, int defaultValue) {
        super(preferencesFuture,"flushBulkSize");
        this.defaultValue = defaultValue;
    }

    @Override
    void writeValue(@NonNull SharedPreferences.Editor editor, @NonNull Integer value) {
        editor.putInt(key, value);
        editor.apply();
    }

    @Override
    void readValue(@NonNull SharedPreferences preferences) {
        // A missing key yields the constructor's default without writing it back, so a later
        // change to that default still takes effect.
        value = preferences.getInt(key, defaultValue);
    }
}
