package com.sb.common.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a picked or taken photo and scales it to fit the given box, keeping its proportions.
 */
public class ImageLoadingUtils {

	private final Context context;

	public ImageLoadingUtils(Context context) {
		this.context = context;
	}

	/**
	 * Throws IllegalStateException when the picture cannot be read.
	 */
	public Bitmap compress(Uri uri, float maxWidth, float maxHeight) {
		Bitmap bitmap;
		InputStream stream = null;
		try {
			stream = context.getContentResolver().openInputStream(uri);
			bitmap = BitmapFactory.decodeStream(stream);
		} catch (IOException e) {
			throw new IllegalStateException("Cannot read " + uri, e);
		} finally {
			if (stream != null) try { stream.close(); } catch (IOException ignored) { }
		}
		if (bitmap == null) {
			throw new IllegalStateException("Not a picture: " + uri);
		}
		float ratio = Math.min(1f, Math.min(maxWidth / bitmap.getWidth(), maxHeight / bitmap.getHeight()));
		if (ratio == 1f) return bitmap;
		return Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * ratio), Math.round(bitmap.getHeight() * ratio), true);
	}
}
