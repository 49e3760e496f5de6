/*
 * Persists a token string under a fixed key through the base class's string read and write; an
 * absent key reads as null.
 */
package com.weltaria.common.newstatistic.storage;

import android.content.SharedPreferences;
import android.support.annotation.NonNull;

import java.util.concurrent.Future;

public class FirebaseTokenStorage extends PersistedValue<String> {
    public FirebaseTokenStorage(@NonNull Future<SharedPreferences> preferencesFuture) {
        super(preferencesFuture,"StorageFirebaseMessageToken");
    }
}
