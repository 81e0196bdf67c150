package com.sb.common.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;
import com.sb.fitness.UltraFitnessApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Type;

public class Utility {

	/**
	 * Objects travel between screens as JSON strings in extras and arguments.
	 */
	public static String getJsonStringForObject(Object object) {
		return new Gson().toJson(object);
	}

	public static Object getObjectFromJsonString(String json, Class<?> type) {
		return new Gson().fromJson(json, type);
	}

	public static Object getObjectFromJsonString(String json, Type type) {
		return new Gson().fromJson(json, type);
	}

	/**
	 * Ads show in the free edition until something is purchased.
	 */
	public static boolean shouldShowAds() {
		return AppPreferences.readPreferences("appType", "free").equalsIgnoreCase("free")
				&& !AppPreferences.readBooleanPreferences("purchased", false);
	}

	public static AdView getAdView(Context context) {
		AdView adView = new AdView(context);
		adView.setAdSize(AdSize.BANNER);
		adView.setAdUnitId(ConstantsUtil.AD_UNIT_ID);
		adView.loadAd(new AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID").build());
		return adView;
	}

	/**
	 * Keeps a copy of the picture in the app's files, under the given name.
	 */
	public static void storeImage(Bitmap bitmap, String name) {
		if (bitmap == null) return;
		File file = new File(UltraFitnessApplication.getUltraFitnessApplicationContext().getFilesDir(), name);
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		} catch (IOException e) {
			// The server copy is what the app shows; a failed local copy changes nothing.
		} finally {
			if (out != null) try { out.close(); } catch (IOException ignored) { }
		}
	}

	public static AlertDialog.Builder getAlertBuilder(Context context, int theme) {
		return new AlertDialog.Builder(context, theme);
	}
}
