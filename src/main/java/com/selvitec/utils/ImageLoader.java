package com.selvitec.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

/**
 * Loads an image from its URL off the main thread and sets it on the view; an empty or failing
 * URL leaves the view as it is.
 */
public class ImageLoader {

	public ImageLoader(Context context) {
	}

	public void DisplayImage(String url, ImageView imageView) {
		// A recycled row keeps only the image of the URL it asked for last.
		imageView.setTag(url);
		// The tag is set first, so a null or empty URL still cancels any earlier load for this
		// view and leaves its old image.
		if (url != null && url.length() > 0) {
			new imageTask(url, imageView).execute();
		}
	}

	private class imageTask extends AsyncTask<Void, Void, Bitmap> {
		private String url;
		private ImageView imageView;

		imageTask(String url, ImageView imageView) {
			this.url = url;
			this.imageView = imageView;
		}

		@Override
		protected Bitmap doInBackground(Void... args) {
			try {
				// Any failure, including a bad URL, logs and returns null, which onPostExecute
				// skips.
				InputStream is = new URL(url).openStream();
				try {
					return BitmapFactory.decodeStream(is);
				} finally {
					is.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			// Runs on the main thread; the tag check drops a result for a URL the view no longer
			// asks for.
			if (bitmap != null && url.equals(imageView.getTag())) {
				imageView.setImageBitmap(bitmap);
			}
		}
	}
}
