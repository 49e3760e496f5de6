/*
 * Caches one preference value in memory and loads it lazily from SharedPreferences that may still
 * be loading behind a Future. getValue calls readValue only while the cache is null; setValue
 * updates the cache first and then writes through writeValue. Both lock on the Future object, so
 * store reads and writes do not interleave. Subclasses override readValue, writeValue and
 * getDefaultValue for non-string types.
 */
package com.weltaria.common.newstatistic.storage;

import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

abstract class PersistedValue<T> {
    protected T value;
    private final Future<SharedPreferences> preferencesFuture;
    final String key;

    PersistedValue(@NonNull Future<SharedPreferences> preferencesFuture, @NonNull String key) {
        this.preferencesFuture = preferencesFuture;
        this.key = key;
    }

    void writeValue(@NonNull final SharedPreferences.Editor editor, @NonNull T value) {
        // The default write casts the value to String, so it fits only String-typed subclasses;
        // the others override it.
        editor.putString(key, (String) value);
        editor.apply();
    }

    void readValue(@NonNull final SharedPreferences preferences) {
        final String value = preferences.getString(key, null);
        if (value == null) {
            // A missing key takes the default and writes it back through setValue, so the default
            // is persisted on first read.
            this.setValue(getDefaultValue());
        } else {
            this.value = (T) value;
        }
    }

    @Nullable
    public T getValue() {
        // The null check runs outside the lock; while the value stays null, as with a null
        // default, every call reads the store again.
        if (value == null) {
            synchronized (preferencesFuture) {
                SharedPreferences sharedPreferences = null;
                try {
                    sharedPreferences = preferencesFuture.get();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (ExecutionException e) {
                    e.printStackTrace();
                }
                readValue(sharedPreferences);
            }
        }

        return value;
    }

    public void setValue(@Nullable T value) {
        this.value = value;
        synchronized (preferencesFuture) {
            writeValue(openEditor(), this.value);
        }
    }

    @Nullable
    private SharedPreferences.Editor openEditor() {
        SharedPreferences sharedPreferences = null;
        try {
            sharedPreferences = preferencesFuture.get();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }

        return sharedPreferences.edit();
    }

    @Nullable
    T getDefaultValue() {
        return null;
    }
};
