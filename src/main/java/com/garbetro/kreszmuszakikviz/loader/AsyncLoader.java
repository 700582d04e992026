/*
 * Decodes a drawable resource at a reduced size off the UI thread and shows it in an ImageView.
 * The resource id is the first argument to execute; doInBackground hands it, with the requested
 * width and height, to ImageLoader, which picks a power-of-two sample size, and onPostExecute sets
 * the resulting bitmap on the UI thread.
 */
package com.garbetro.kreszmuszakikviz.loader;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

/**
 * Asynchronous loader of an image resource, which sets the image to the specified ImageView.
 */
public class AsyncLoader extends AsyncTask<Integer, Void, Bitmap> {
	private Resources resources;
	private ImageView imageView;
	private int imageWidth;
	private int imageHeight;

	public AsyncLoader(Resources resources, ImageView imageView, int reqWidth, int reqHeight) {
		this.resources = resources;
		this.imageView = imageView;
		imageWidth = reqWidth;
		imageHeight = reqHeight;
	}

	@Override
	protected Bitmap doInBackground(Integer... params) {
		// Only params[0] is read, so any extra ids are ignored and calling execute with no id
		// throws ArrayIndexOutOfBoundsException.
		return ImageLoader.decodeSampledBitmapFromResource(resources, params[0], imageWidth, imageHeight);
	}
	
	@Override
	protected void onPostExecute(Bitmap result) {
		imageView.setImageBitmap(result);
	}

}
