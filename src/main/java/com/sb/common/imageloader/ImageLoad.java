package com.sb.common.imageloader;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.sb.common.webservices.base.VolleySingleton;
import com.sb.fitness.UltraFitnessApplication;

/**
 * Fetches a picture by URL through the app's Volley queue and puts it into an ImageView. A
 * recycled row may be asked for another URL before the first answer comes, so the view is tagged
 * with the URL it waits for.
 */
public class ImageLoad {

	private static ImageLoad imageLoader;

	public static synchronized ImageLoad getImageLoader() {
		if (imageLoader == null) {
			imageLoader = new ImageLoad();
		}
		return imageLoader;
	}

	public void loadImage(final String url, final ImageView imageView) {
		if (url == null || url.isEmpty() || imageView == null) return;
		imageView.setTag(url);
		ImageRequest request = new ImageRequest(url, new Response.Listener<Bitmap>() {
			@Override
			public void onResponse(Bitmap bitmap) {
				if (url.equals(imageView.getTag())) {
					imageView.setImageBitmap(bitmap);
				}
			}
		}, 0, 0, ImageView.ScaleType.CENTER_INSIDE, Bitmap.Config.RGB_565, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// The view keeps what it showed before.
			}
		});
		VolleySingleton.getInstance(UltraFitnessApplication.getUltraFitnessApplicationContext()).addToRequestQueue(request);
	}
}
