/*
 * Static wrappers over the app's default SharedPreferences, reached through the application
 * context, plus the key names stored there. Each call looks up the preferences again and writes
 * with apply(). apply() updates memory at once and saves to disk in the background, so a read
 * right after a save sees the new value. A key must be read with the same type it was saved with:
 * SharedPreferences throws ClassCastException when, for example, a string key is read with
 * readIntegerPreferences.
 */
package com.sb.common.utils;

import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.preference.PreferenceManager;

import com.sb.fitness.UltraFitnessApplication;

public class AppPreferences {

	public static final String IS_LOGGED_IN = "IsLoggedIn";
	public static final String IS_FB_LOGGED_IN = "IsFacebookLoggedIn";
	public static final String TRAINEE = "trainee";
	public static final String USER_ID = "userId";
	public static final String AUTH_TOKEN = "AuthToken";
	public static final String APP_TYPE = "appType";
	/**
	 * These two are values, not keys, for APP_TYPE. AnalyticsManager compares the stored app type
	 * with "free", ignoring case.
	 */
	public static final String APP_TYPE_FREE = "free";
	public static final String APP_TYPE_PRO = "pro";
	/**
	 * Read as a boolean by AnalyticsManager. When true, it outranks APP_TYPE in choosing the
	 * screen name prefix.
	 */
	public static final String PURCHASED = "purchased";
	public static final String APP_START_COUNT = "appstartcount";
	public static final String FIRST_NAME = "FirstName";
	public static final String USERNAME = "userName";
	public static final String PASSWORD = "password";
	public static final String SECRET_TOKEN = "SecretToken";
	public static final String PROFILE_IMAGE = "profileImage";
	public static final String FACEBOOK_PROFILE_IMAGE = "facebookProfileImage";
	public static final String TEMP_PROFILE_IMAGE = "tempProfileImage";
	public static final String UPDATED_PROFILE_IMAGE = "updatedProfileImage";
	public static final String GENDER = "gender";
	public static final String WEIGHT = "weight";
	public static final String GCM_TOKEN = "gcmToken";
	public static final String SELECTED_EXERCISE_ENTRY_ID = "selectedExerciseEntryId";
	public static final String SELECTED_EXERCISE_NAME = "selectedExerciseName";
	public static final String SELECTED_EXERCISE_TYPE = "selectedExerciseType";
	public static final String FAVOURITES = "favourites";
	public static final String MEAL_PLAN_TYPE = "mealPlanType";
	public static final String MEAL_PLAN_WEIGHT = "mealPlanWeight";
	public static final String UNIT_SYSTEM = "unitSystem";
	public static final String ACTIVE_RECOVERY_STARTED = "activeRecoveryStarted";
	public static final String WORKOUT_SELECTED_GENDER = "workoutSelectedGender";

	/**
	 * Saving a null value removes the key, so a later read returns its default.
	 */
	public static void savePreferences(String key, String value) {
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(UltraFitnessApplication.getUltraFitnessApplicationContext());
		Editor editor = sharedPreferences.edit();
		editor.putString(key, value);
		editor.apply();
	}

	/**
	 * Returns defaultValue when the key was never saved or has been removed.
	 */
	public static String readPreferences(String key, String defaultValue) {
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(UltraFitnessApplication.getUltraFitnessApplicationContext());
		return sharedPreferences.getString(key, defaultValue);
	}

	public static void saveIntegerPreferences(String key, int value) {
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(UltraFitnessApplication.getUltraFitnessApplicationContext());
		Editor editor = sharedPreferences.edit();
		editor.putInt(key, value);
		editor.apply();
	}

	public static int readIntegerPreferences(String key, int defaultvalue) {
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(UltraFitnessApplication.getUltraFitnessApplicationContext());
		return sharedPreferences.getInt(key, defaultvalue);
	}

	/**
	 * putBoolean unboxes value, so value must be non-null.
	 */
	public static void saveBooleanToPreferences(String key, Boolean value) {
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(UltraFitnessApplication.getUltraFitnessApplicationContext());
		Editor editor = sharedPreferences.edit();
		editor.putBoolean(key, value);
		editor.apply();
	}

	/**
	 * A null default is turned into false before the lookup, and the result is boxed from a
	 * primitive, so this never returns null. For example, readBooleanPreferences(PURCHASED, null)
	 * with nothing stored gives false.
	 */
	public static Boolean readBooleanPreferences(String key, Boolean defaultValue) {
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(UltraFitnessApplication.getUltraFitnessApplicationContext());
		return sharedPreferences.getBoolean(key, defaultValue != null && defaultValue);
	}

	/**
	 * Removing a key that is not there has no effect, and reads of it then return their defaults.
	 */
	public static void removePreferences(String key) {
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(UltraFitnessApplication.getUltraFitnessApplicationContext());
		Editor editor = sharedPreferences.edit();
		editor.remove(key);
		editor.apply();
	}
}
