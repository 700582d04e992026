package com.garbetro.kreszmuszakikviz.loader;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class ImageLoader {

	public static int calculateInSampleSize (BitmapFactory.Options options, int reqWidth, int reqHeight){
		// Raw height and width of the image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        // Stays 1 when the image already fits in both dimensions, so small images are decoded at
        // full size.
        if (height > reqHeight || width > reqWidth){
        	// Half of the raw height and width
        	final int halfHeight = height / 2;
        	final int halfWidth = width / 2;

        	// Calculate the largest inSampleSize value that is a power of 2 and keeps both
        	// height and width larger than the requested height and width.
        	while((halfHeight / inSampleSize) >= reqHeight && (halfWidth / inSampleSize) >= reqWidth){
        		inSampleSize *= 2;
        	}
        }
        return inSampleSize;
	}
	
	public static Bitmap decodeSampledBitmapFromResource (Resources res, int resourceId, int reqWidth, int reqHeight){
		// First decode with inJustDecodeBounds=true to check dimensions
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// With inJustDecodeBounds set, only outWidth and outHeight are filled and no pixels are
		// allocated.
		BitmapFactory.decodeResource(res, resourceId, options);
		
		// Calculate inSampleSize
		options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
		
		// Decode bitmap with inSampleSize set
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeResource(res, resourceId, options);
	}
}
