/*
 * Tests PropertieHandlerUtil's three getProperty overloads against the app's properties through a
 * Robolectric Context: a plain lookup, a lookup split on a separator into strings, and one split
 * into ints.
 */
package com.garbetro.kreszmuszakikviz.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PropertieHandlerUtilTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void readsValuesAndSplitsThemIntoStringAndIntLists() {
        assertEquals("kreszmuszakikviz", PropertieHandlerUtil.getProperty("DATABASE_NAME", context));
        // An absent key yields null, not an exception.
        assertNull(PropertieHandlerUtil.getProperty("NO_SUCH_KEY", context));
        // Pieces keep inner spaces, such as "10 mp", so splitting happens only at ";".
        assertArrayEquals(new String[]{"10 mp", "20 mp", "30 mp", "60 mp"},
                PropertieHandlerUtil.getProperty("AVAIBLE_TIMELEFT", context, ";"));
        // Passing null as the fourth argument selects the overload that returns an int array, one
        // entry per ";"-separated part.
        assertArrayEquals(new int[]{10, 20, 30, 60},
                PropertieHandlerUtil.getProperty("AVAIBLE_TIMELEFT_INT", context, ";", null));
    }
}
