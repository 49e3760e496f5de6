/*
 * Checks SystemPropertiesReader.getInt against a property set through Robolectric's
 * ShadowSystemProperties.
 */
package com.weltaria.common.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemProperties;

@RunWith(RobolectricTestRunner.class)
public class SystemPropertiesReaderTest {

    @Test
    public void getIntReadsSetPropertyElseDefault() {
        ShadowSystemProperties.override("debug.kxfbt.level", "7");
        assertEquals(7, SystemPropertiesReader.getInt("debug.kxfbt.level", 3));
        // A property that was never set returns the given default, 3.
        assertEquals(3, SystemPropertiesReader.getInt("debug.kxfbt.unknown", 3));
    }
}
