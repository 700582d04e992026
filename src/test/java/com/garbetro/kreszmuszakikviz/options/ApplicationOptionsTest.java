/*
 * Checks, under Robolectric, the values ApplicationOptions reports after initApplicationOptions
 * runs on a fresh test application with no saved options.
 */
package com.garbetro.kreszmuszakikviz.options;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ApplicationOptionsTest {

    @Test
    public void defaultsWhenNothingIsStored() {
        ApplicationOptions options = new ApplicationOptions(RuntimeEnvironment.getApplication());
        // The getters are read only after this call, so the test pins down the defaults that
        // initialization yields when storage is empty, not the getters alone.
        options.initApplicationOptions();
        assertTrue(options.isSoundEnabled());
        assertFalse(options.isVibrationEnabled());
        assertTrue(options.isHintsEnabled());
        assertFalse(options.getHasDeclinedLogin());
        assertTrue(options.isAdsEnabled());
        assertEquals(30, options.getCountdownTime());
        assertEquals(20, options.getHintsCount());
    }
}
