package com.sb.common.utils;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;

/**
 * Loads fonts from the assets once and hands out the cached Typeface, because every screen asks
 * for the same few fonts on each bind.
 */
public class FontManager {

	private static FontManager instance;
	private final Context context;
	private final HashMap<String, Typeface> fonts = new HashMap<String, Typeface>();

	private FontManager(Context context) {
		this.context = context.getApplicationContext();
	}

	public static synchronized FontManager getInstance(Context context) {
		if (instance == null) {
			instance = new FontManager(context);
		}
		return instance;
	}

	public Typeface loadFont(String assetPath) {
		Typeface typeface = fonts.get(assetPath);
		if (typeface == null) {
			typeface = Typeface.createFromAsset(context.getAssets(), assetPath);
			fonts.put(assetPath, typeface);
		}
		return typeface;
	}
}
