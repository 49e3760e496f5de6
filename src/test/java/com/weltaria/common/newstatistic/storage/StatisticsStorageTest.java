/*
 * Checks six statistics storage classes against one SharedPreferences file named stat. It covers
 * what a new instance returns when nothing is stored, and whether a value written through one
 * instance is read back by a separate new instance.
 */
package com.weltaria.common.newstatistic.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.SharedPreferences;

import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Future;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StatisticsStorageTest {

    /**
     * The storage constructors take a Future, so the preferences are wrapped in an already
     * completed one and get returns at once.
     */
    private final Future<SharedPreferences> prefs = CompletableFuture.completedFuture(
            RuntimeEnvironment.getApplication().getSharedPreferences("stat", Context.MODE_PRIVATE));

    /**
     * This test expects an empty store, so it relies on Robolectric giving each test a fresh
     * application with none of the other test's writes.
     */
    @Test
    public void defaultsAsTheCodeGivesThem() {
        assertEquals(true, new EnableFlagStorage(prefs).getValue());
        // The second argument is the default returned when nothing is stored. For example, 30
        // here, while the next test stores 15 and reads back 15, not 30.
        assertEquals(30, (int) new FlushIntervalStorage(prefs, 30).getValue());
        assertEquals(50, (int) new FlushBulkSizeStorage(prefs, 50).getValue());
        assertNull(new FirebaseTokenStorage(prefs).getValue());
        assertNull(new InstallReferrerStorage(prefs).getValue());
        // An empty store gives an empty JSONObject rather than null, unlike the token and referrer
        // storages above.
        assertEquals("{}", new SuperPropertiesStorage(prefs).getValue().toString());
    }

    @Test
    public void newInstanceReadsBackStoredValue() throws Exception {
        new EnableFlagStorage(prefs).setValue(false);
        new FlushIntervalStorage(prefs, 30).setValue(15);
        new FlushBulkSizeStorage(prefs, 50).setValue(20);
        new FirebaseTokenStorage(prefs).setValue("token1");
        new InstallReferrerStorage(prefs).setValue("utm_source=x");
        // JSONObject.put returns the same object, so the chained call stores {"level":3}.
        new SuperPropertiesStorage(prefs).setValue(new JSONObject().put("level", 3));

        // Every read uses a new instance, so the values must come from the preferences file and
        // not from the writer's fields.
        assertEquals(false, new EnableFlagStorage(prefs).getValue());
        assertEquals(15, (int) new FlushIntervalStorage(prefs, 30).getValue());
        assertEquals(20, (int) new FlushBulkSizeStorage(prefs, 50).getValue());
        assertEquals("token1", new FirebaseTokenStorage(prefs).getValue());
        assertEquals("utm_source=x", new InstallReferrerStorage(prefs).getValue());
        assertEquals(3, new SuperPropertiesStorage(prefs).getValue().getInt("level"));
    }
}
