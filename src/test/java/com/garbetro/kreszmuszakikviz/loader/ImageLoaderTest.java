/*
 * Checks ImageLoader.calculateInSampleSize, which picks a power-of-two downscale factor from a
 * bitmap's bounds and the size it is asked for.
 */
package com.garbetro.kreszmuszakikviz.loader;

import static org.junit.Assert.assertEquals;

import android.graphics.BitmapFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {

    /**
     * Only outWidth and outHeight are set, as a bounds-only decode would fill them.
     */
    private static BitmapFactory.Options size(int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.outWidth = width;
        options.outHeight = height;
        return options;
    }

    @Test
    public void downscalesOnlyWhatDoesNotFitAndByAPowerOfTwo() {
        // 80x60 already fits within 100x100, so the factor stays 1.
        assertEquals(1, ImageLoader.calculateInSampleSize(size(80, 60), 100, 100));
        // Halves stay at least as large as asked: 1000x800 -> 125x100 at 8.
        assertEquals(8, ImageLoader.calculateInSampleSize(size(1000, 800), 100, 100));
    }
}
