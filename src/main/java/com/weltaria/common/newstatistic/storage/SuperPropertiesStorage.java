/*
 * Keeps a JSON object of properties persisted as its string form, overriding the base class to
 * parse on read and serialize on write.
 */
package com.weltaria.common.newstatistic.storage;

import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.concurrent.Future;

import org.json.JSONException;
import org.json.JSONObject;

public class SuperPropertiesStorage extends PersistedValue<JSONObject> {
    public SuperPropertiesStorage(@NonNull Future<SharedPreferences> preferencesFuture) {
        super(preferencesFuture, "superProperties");
    }

    @Nullable
    JSONObject newEmptyProperties() {
        return new JSONObject();
    }

    void writeJsonValue(@NonNull SharedPreferences.Editor editor, @Nullable JSONObject jsonValue) {
        // Null is stored as a null string, which SharedPreferences treats as removing the key.
        final String value = (jsonValue == null) ? null : jsonValue.toString();
        editor.putString(key, value);
        editor.apply();
    }

    @Override
    void writeValue(@NonNull SharedPreferences.Editor editor, @NonNull JSONObject value) {
        writeJsonValue(editor, value);
    }

    @Override
    void readValue(@NonNull SharedPreferences preferences) {
        final String props = preferences.getString(key, null);
        if (props == null) {
            // A missing key seeds a new empty object and persists it, so later reads find "{}".
            setValue(newEmptyProperties());
        } else {
            try {
                value = new JSONObject(props);
            } catch (final JSONException e) {
                // On unparsable text the cached value stays null, so the next getValue parses the
                // stored string again.
                e.printStackTrace();
            }
        }
    }

    @Nullable
    @Override
    JSONObject getDefaultValue() {
        return newEmptyProperties();
    }
}
