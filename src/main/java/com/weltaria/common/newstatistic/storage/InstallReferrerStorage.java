/*
 * Persists an install referrer string under a fixed key, using the base class's string read and
 * write with a null default.
 */
package com.weltaria.common.newstatistic.storage;

import android.content.SharedPreferences;
import android.support.annotation.NonNull;

import java.util.concurrent.Future;

public class InstallReferrerStorage extends PersistedValue<String> {
    public InstallReferrerStorage(@NonNull Future<SharedPreferences> preferencesFuture) {
        super(preferencesFuture,"StorageInstallReferreString");
    }
}
